/*
 * Shows each vector as an image cell in a grid, loading the picture from the vector's image
 * address. A tap on the image reports that vector to the listener set with SetUp. The caller's
 * list is used as given, so it decides the order, including any leading special entries.
 */
package com.dalredex.service_provider.newTheme.activity.createPostOffers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.responses.OffersBgColorResponse;
import com.dalredex.service_provider.utils.Tools;

import java.util.List;

public class VectorOffersImageAdapter extends RecyclerView.Adapter<VectorOffersImageAdapter.VectorViewHolder> {
    List<OffersBgColorResponse.Vectors> vectors;
    Context context;
    VectorInterface vectorInterface;

    /**
     * Must be called before the first tap; the click handler calls the listener without a null
     * check.
     */
    public void SetUp(VectorInterface vectorInterface) {
        this.vectorInterface = vectorInterface;
    }

    public VectorOffersImageAdapter(List<OffersBgColorResponse.Vectors> vectors, Context context) {
        this.vectors = vectors;
        this.context = context;
    }

    @NonNull
    @Override
    public VectorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_row_vector, parent, false);
        return new VectorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VectorViewHolder holder, int position) {
        // Loading is delegated to the shared image helper, with the image address taken from the
        // vector at this position.
        Tools.displayImage(context, holder.iv_vector, vectors.get(position).getVector_image());

        holder.iv_vector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only taps on the image itself are reported, not taps on the rest of the cell.
                // The position is the one captured when the cell was bound.
                vectorInterface.VectorClick(vectors.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return vectors.size();
    }

    public class VectorViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_vector)
        ImageView iv_vector;

        public VectorViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills iv_vector from the row view once per holder, so recycled holders reuse the
            // same reference.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface VectorInterface{
        void VectorClick(OffersBgColorResponse.Vectors vectors);
    }
}
