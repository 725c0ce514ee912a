/*
 * Binds the single image view of each vector grid cell to its holder field with ButterKnife, and
 * clears it on unbind. It runs once for each holder, from the holder's constructor.
 */
package com.dalredex.service_provider.newTheme.activity.createPostOffers.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalredex.service_provider.R;

public class VectorOffersImageAdapter$VectorViewHolder_ViewBinding implements Unbinder {
  private VectorOffersImageAdapter.VectorViewHolder target;

  @UiThread
  public VectorOffersImageAdapter$VectorViewHolder_ViewBinding(VectorOffersImageAdapter.VectorViewHolder target, View source) {
    this.target = target;

    // Throws if the row layout lacks this id or the view is not an ImageView.
    target.iv_vector = Utils.findRequiredViewAsType(source, R.id.iv_vector, "field 'iv_vector'", ImageView.class);
  }

  @Override
  public void unbind() {
    VectorOffersImageAdapter.VectorViewHolder target = this.target;
    // The target is cleared after the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_vector = null;
  }
}
