/*
 * Fills the five view fields of CreatePostCardActivity that carry binding annotations, looking
 * each up by id in a source view, and sets them back to null on unbind. The one-argument
 * constructor uses the window's decor view as the source.
 */
package com.dalredex.service_provider.createPostCard;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalredex.service_provider.R;

public class CreatePostCardActivity_ViewBinding implements Unbinder {
  private CreatePostCardActivity target;

  public CreatePostCardActivity_ViewBinding(CreatePostCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreatePostCardActivity_ViewBinding(CreatePostCardActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under the source or the view is not of
    // the requested class.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.iv_offer_click = Utils.findRequiredViewAsType(source, R.id.iv_offer_click, "field 'iv_offer_click'", ImageView.class);
    target.iv_minus = Utils.findRequiredViewAsType(source, R.id.iv_minus, "field 'iv_minus'", ImageView.class);
    target.iv_plus = Utils.findRequiredViewAsType(source, R.id.iv_plus, "field 'iv_plus'", ImageView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
  }

  @Override
  public void unbind() {
    CreatePostCardActivity target = this.target;
    // unbind nulls target below, so calling it a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.iv_offer_click = null;
    target.iv_minus = null;
    target.iv_plus = null;
    target.tv_number = null;
  }
}
