/*
 * Binds the fragment's vectorImages RecyclerView from the inflated view; unbind nulls that field
 * so the fragment stops holding the view, and a second unbind throws IllegalStateException.
 */
package com.dalredex.service_provider.createPostCard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalredex.service_provider.R;

public class OfferImageDialogFragment_ViewBinding implements Unbinder {
  private OfferImageDialogFragment target;

  public OfferImageDialogFragment_ViewBinding(OfferImageDialogFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks vectorImages or it is not a RecyclerView.
    target.vectorImages = Utils.findRequiredViewAsType(source, R.id.vectorImages, "field 'vectorImages'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OfferImageDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vectorImages = null;
  }
}
