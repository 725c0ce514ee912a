/*
 * Shows each colour from the list as a row_color image tinted with that colour, and reports a
 * tapped colour to the listener registered with setUp. The colour string is parsed on every bind
 * with Color.parseColor, which accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
 * IllegalArgumentException for anything it cannot read.
 */
package com.dalredex.service_provider.createPostCard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.responses.OffersBgColorResponse;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.MyColorHolder> {

    /**
     * Held by reference; the adapter reads it on each bind and count.
     */
    List<OffersBgColorResponse.Colours> coloursList;
    private Context context;
    private ColorPickInterface colorPickInterface;

    /**
     * Optional; taps are ignored while no listener is set.
     */
    public void setUp(ColorPickInterface colorPickInterface) {

        this.colorPickInterface = colorPickInterface;
    }

    public interface ColorPickInterface {

        void color(OffersBgColorResponse.Colours colours);
    }

    public ColorAdapter(Context context, List<OffersBgColorResponse.Colours> coloursList) {

        this.context = context;
        this.coloursList = coloursList;

    }

    @Override
    public MyColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_color, parent, false);
        return new MyColorHolder(view);
    }

    @Override
    public void onBindViewHolder(MyColorHolder holder, int position) {

        // SRC_IN keeps the image's shape and alpha but replaces its colour, so "#FF0000" paints
        // the opaque pixels red.
        holder.tv_color.setColorFilter(Color.parseColor(coloursList.get(position).getBackgroundColor()), PorterDuff.Mode.SRC_IN);

        // A new listener is set on each bind and reports the item at the position it was bound
        // with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (colorPickInterface != null) {
                    colorPickInterface.color(coloursList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return coloursList.size();
    }

    class MyColorHolder extends RecyclerView.ViewHolder {

        ImageView tv_color;

        public MyColorHolder(View itemView) {
            super(itemView);

            tv_color = itemView.findViewById(R.id.tv_color);
        }
    }
}
