/*
 * Grid adapter that loads each vector's image into an item_vector cell through Tools.displayImage,
 * and forwards a tap on the image to the VectorInterface registered with SetUp.
 */
package com.dalredex.service_provider.createPostCard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.responses.OffersBgColorResponse.Vectors;
import com.dalredex.service_provider.utils.Tools;

import java.util.List;

public class VectorImageAdapter extends RecyclerView.Adapter<VectorImageAdapter.VectorViewHolder> {

    List<Vectors> vectors;
    Context context;


    public interface VectorInterface{
        void VectorClick(Vectors vectors);
    }

    /**
     * Must be set before any tap, because the click handler calls it without a null check.
     */
    VectorInterface vectorInterface;

    public void SetUp(VectorInterface vectorInterface){

        this.vectorInterface=vectorInterface;
    }

    /**
     * Keeps the list by reference; in the offer dialog index 0 is the camera tile.
     */
    public VectorImageAdapter(List<Vectors> vectors, Context context){

        this.vectors=vectors;
        this.context=context;
    }

    @Override
    public VectorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vector, parent, false);
        return new VectorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VectorViewHolder holder, int position) {

        // Loading is left to Tools.displayImage with the adapter's context and the vector's image
        // string.
        Tools.displayImage(context, holder.iv_vector, vectors.get(position).getVector_image());
        // The listener is on the image, not the whole row, so only taps on the image report.
        holder.iv_vector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the entry at the position bound in onBindViewHolder.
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

        public VectorViewHolder(View itemView) {
            super(itemView);
            // Fills iv_vector through the generated holder binding.
            ButterKnife.bind(this, itemView);

        }
    }
}
