/*
 * Routes clicks on the ivBack view to target.ivBack() through a debouncing listener; unbind clears
 * the listener and both references, and a second unbind throws IllegalStateException.
 */
package com.dalredex.service_provider.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalredex.service_provider.R;

public final class ImageViewFragment_ViewBinding implements Unbinder {
  private ImageViewFragment target;

  private View ivBackView;

  public ImageViewFragment_ViewBinding(final ImageViewFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'ivBack'");
    ivBackView = view;
    // The debouncing listener drops repeat clicks that arrive before the current one is handled,
    // so a double tap runs ivBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivBack();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener stops the view from keeping the fragment reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
