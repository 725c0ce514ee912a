/*
 * Binds the holder's iv_vector image from the row view; unbind nulls that field, and a second
 * unbind throws IllegalStateException.
 */
package com.dalredex.service_provider.createPostCard.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalredex.service_provider.R;

public class VectorImageAdapter$VectorViewHolder_ViewBinding implements Unbinder {
  private VectorImageAdapter.VectorViewHolder target;

  public VectorImageAdapter$VectorViewHolder_ViewBinding(VectorImageAdapter.VectorViewHolder target,
      View source) {
    this.target = target;

    // Throws if item_vector has no iv_vector view or it is not an ImageView, so a layout change
    // surfaces when the holder is created.
    target.iv_vector = Utils.findRequiredViewAsType(source, R.id.iv_vector, "field 'iv_vector'", ImageView.class);
  }

  @Override
  public void unbind() {
    VectorImageAdapter.VectorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_vector = null;
  }
}
