/*
 * Sets ChooseCardFragment's rvCards from the given root view and clears it on unbind. There is
 * only a two-argument constructor, so the caller supplies the root view. A second unbind throws
 * IllegalStateException because the first call nulls target.
 */
package com.dalredex.service_provider.businessCard;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalredex.service_provider.R;

public class ChooseCardFragment_ViewBinding implements Unbinder {
  private ChooseCardFragment target;

  @UiThread
  public ChooseCardFragment_ViewBinding(ChooseCardFragment target, View source) {
    this.target = target;

    target.rvCards = Utils.findRequiredViewAsType(source, R.id.rvCards, "field 'rvCards'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCards = null;
  }
}
