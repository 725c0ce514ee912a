/*
 * Draws each UpdateOffersImageHelper's url through Tools.displayImage and, when a remove icon is
 * tapped, passes that url and the row's position to the Clickdelete listener. The adapter never
 * changes the list itself; the listener's owner must remove the entry and notify the adapter for
 * the row to go.
 */
package com.dalredex.service_provider.newTheme.activity.offers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.utils.Tools;

import java.util.List;

/**
 * The images of the offer being written, each with a button that hands it to the listener for
 * removal.
 */
public class AddOffersPostImageAdapter extends RecyclerView.Adapter<AddOffersPostImageAdapter.ViewHolder> {

    private final Context context;
    private final List<UpdateOffersImageHelper> list;
    /**
     * Read at tap time, so it may be set after rows are bound; while it is null, remove taps do
     * nothing.
     */
    private UploadOffersFeedDialogFragment.Clickdelete clickdelete;

    /**
     * isFirst (a new offer rather than an edited one) changes nothing in how the images show.
     */
    public AddOffersPostImageAdapter(Context context, List<UpdateOffersImageHelper> list, boolean isFirst) {
        this.context = context;
        this.list = list;
    }

    public void setUpInterFace(UploadOffersFeedDialogFragment.Clickdelete clickdelete) {
        this.clickdelete = clickdelete;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_add_post_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The url is captured at bind time, while the position is read at tap time and may be
        // RecyclerView.NO_POSITION (-1) for a row already being removed, so the listener gets both
        // to find the entry.
        String url = list.get(position).getUrl();
        Tools.displayImage(context, holder.image, url);
        holder.remove.setOnClickListener(v -> {
            if (clickdelete != null) {
                clickdelete.click(url, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView remove;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_post_image);
            remove = itemView.findViewById(R.id.iv_remove_image);
        }
    }
}
