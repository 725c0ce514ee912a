/*
 * Connects the create-offers screen's Java fields to the views in its inflated layout using
 * ButterKnife, and releases them again. Binding must happen after the content view is set, and
 * unbind clears the references once the screen no longer needs them.
 */
package com.dalredex.service_provider.newTheme.activity.createPostOffers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalredex.service_provider.R;

public class CreatePostOffersActivity_ViewBinding implements Unbinder {
  private CreatePostOffersActivity target;

  @UiThread
  public CreatePostOffersActivity_ViewBinding(CreatePostOffersActivity target) {
    // With no source view given, lookups start from the window's decor view, so the activity's
    // content must already be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreatePostOffersActivity_ViewBinding(CreatePostOffersActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the requested
    // class. The quoted field name goes into that error message.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    target.iv_offer_click = Utils.findRequiredViewAsType(source, R.id.iv_offer_click, "field 'iv_offer_click'", ImageView.class);
    target.iv_minus = Utils.findRequiredViewAsType(source, R.id.iv_minus, "field 'iv_minus'", ImageView.class);
    target.iv_plus = Utils.findRequiredViewAsType(source, R.id.iv_plus, "field 'iv_plus'", ImageView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    CreatePostOffersActivity target = this.target;
    // Unbinding is one-shot: the target is cleared first, so a second call fails here instead of
    // silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.iv_offer_click = null;
    target.iv_minus = null;
    target.iv_plus = null;
    target.tv_number = null;
    target.imgBack = null;
  }
}
