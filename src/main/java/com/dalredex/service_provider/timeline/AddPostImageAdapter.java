package com.dalredex.service_provider.timeline;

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
 * The images of the post being written, each with a button that hands it to the listener for
 * removal.
 */
public class AddPostImageAdapter extends RecyclerView.Adapter<AddPostImageAdapter.ViewHolder> {

    private final Context context;
    private final List<UpdateImageHelper> list;
    private RemoveListener removeListener;

    /**
     * isFirst (a new post rather than an edited one) changes nothing in how the images show.
     */
    public AddPostImageAdapter(Context context, List<UpdateImageHelper> list, boolean isFirst) {
        this.context = context;
        this.list = list;
    }

    public void setUpInterFace(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_add_post_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UpdateImageHelper item = list.get(position);
        Tools.displayImage(context, holder.image, item.getUrl());
        holder.remove.setOnClickListener(v -> {
            if (removeListener != null) {
                removeListener.remove(item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface RemoveListener {
        void remove(UpdateImageHelper item, int position);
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
