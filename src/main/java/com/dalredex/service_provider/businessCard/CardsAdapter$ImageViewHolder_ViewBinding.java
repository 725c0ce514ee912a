/*
 * Sets a CardsAdapter.ImageViewHolder's ivCard from its item view and clears it on unbind. The
 * first unbind nulls target, so a second call throws IllegalStateException.
 */
package com.dalredex.service_provider.businessCard;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalredex.service_provider.R;

public class CardsAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private CardsAdapter.ImageViewHolder target;

  @UiThread
  public CardsAdapter$ImageViewHolder_ViewBinding(CardsAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    // Throws if the item layout has no ivCard view.
    target.ivCard = Utils.findRequiredViewAsType(source, R.id.ivCard, "field 'ivCard'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardsAdapter.ImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCard = null;
  }
}
