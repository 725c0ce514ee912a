/*
 * Turns a list of background colours into swatch cells, tinting each swatch image with that
 * entry's colour string. A tap on a cell reports the matching colour entry to an optional
 * listener. The list and context come from the constructor; the listener can be attached later
 * with setUp.
 */
package com.dalredex.service_provider.newTheme.activity.createPostOffers.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.responses.OffersBgColorResponse;

import java.util.List;

public class ColorPostOffersAdapter extends RecyclerView.Adapter<ColorPostOffersAdapter.MyColorHolder> {

    private Context context;
    List<OffersBgColorResponse.Colours> coloursList;
    private ColorPickInterface colorPickInterface;

    /**
     * Optional: without a listener, taps on swatches are ignored.
     */
    public void setUp(ColorPickInterface colorPickInterface) {
        this.colorPickInterface = colorPickInterface;
    }

    public ColorPostOffersAdapter(Context context, List<OffersBgColorResponse.Colours> coloursList) {
        this.context = context;
        this.coloursList = coloursList;
    }

    @NonNull
    @Override
    public MyColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_row_color_post_offers, parent, false);
        return new MyColorHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyColorHolder holder, int position) {
        // SRC_IN replaces the icon's pixels with the parsed colour but keeps its alpha, so the
        // icon's shape stays visible. parseColor throws IllegalArgumentException for strings it
        // cannot read, such as a missing "#", so the entries must hold values like "#FF5722".
        holder.tv_color.setColorFilter(Color.parseColor(coloursList.get(position).getBackgroundColor()), PorterDuff.Mode.SRC_IN);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (colorPickInterface != null) {
                    // Uses the position captured at bind time. If items move without being
                    // re-bound, a tap can report a different entry.
                    colorPickInterface.color(coloursList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is read directly, so changes to it only show after the adapter is notified.
        return coloursList.size();
    }

    class MyColorHolder extends RecyclerView.ViewHolder {
        ImageView tv_color;

        public MyColorHolder(@NonNull View itemView) {
            super(itemView);
            tv_color = itemView.findViewById(R.id.tv_color);
        }
    }

    public interface ColorPickInterface {
        void color(OffersBgColorResponse.Colours colours);
    }
}
