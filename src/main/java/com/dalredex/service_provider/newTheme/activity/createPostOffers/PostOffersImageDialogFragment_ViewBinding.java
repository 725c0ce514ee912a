/*
 * Looks up the vector grid and the close icon in the bottom sheet's inflated view and assigns them
 * to the fragment's fields, then nulls them on unbind. The fragment binds them itself in
 * onCreateView, right after inflating the layout.
 */
package com.dalredex.service_provider.newTheme.activity.createPostOffers;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalredex.service_provider.R;

public class PostOffersImageDialogFragment_ViewBinding implements Unbinder {
  private PostOffersImageDialogFragment target;

  @UiThread
  public PostOffersImageDialogFragment_ViewBinding(PostOffersImageDialogFragment target,
      View source) {
    this.target = target;

    // Fails immediately if the layout has no view with this id or that view is not a RecyclerView.
    target.vectorImages = Utils.findRequiredViewAsType(source, R.id.vectorImages, "field 'vectorImages'", RecyclerView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    PostOffersImageDialogFragment target = this.target;
    // Guards against a second unbind, since the target reference is dropped on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vectorImages = null;
    target.imgClose = null;
  }
}
