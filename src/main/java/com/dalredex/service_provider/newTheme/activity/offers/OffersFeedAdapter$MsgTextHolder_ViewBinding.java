/*
 * Connects the six view fields of OffersFeedAdapter.MsgTextHolder to views in a text feed row, and
 * later releases them. The constructor looks each id up in the row view and casts it to the field
 * type. unbind nulls those fields and drops the target, so the holder stops referencing its views.
 */
package com.dalredex.service_provider.newTheme.activity.offers;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.utils.DalredexTextView;
import com.dalredex.service_provider.utils.SeeMoreTextView;
import com.mikhaellopez.circularimageview.CircularImageView;

public class OffersFeedAdapter$MsgTextHolder_ViewBinding implements Unbinder {
  private OffersFeedAdapter.MsgTextHolder target;

  public OffersFeedAdapter$MsgTextHolder_ViewBinding(OffersFeedAdapter.MsgTextHolder target, View source) {
    this.target = target;

    target.cir_profile = Utils.findRequiredViewAsType(source, R.id.cir_profile, "field 'cir_profile'", CircularImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", DalredexTextView.class);
    // Here iv_more is an ImageView, unlike the image holder's RelativeLayout, so the text row
    // layout must declare it with that type.
    target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_more'", ImageView.class);
    target.tv_block_name = Utils.findRequiredViewAsType(source, R.id.tv_block_name, "field 'tv_block_name'", DalredexTextView.class);
    target.tv_msg_contain = Utils.findRequiredViewAsType(source, R.id.tv_msg_contain, "field 'tv_msg_contain'", SeeMoreTextView.class);
    target.tv_time_post = Utils.findRequiredViewAsType(source, R.id.tv_time_post, "field 'tv_time_post'", DalredexTextView.class);
  }

  @Override
  public void unbind() {
    OffersFeedAdapter.MsgTextHolder target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cir_profile = null;
    target.tv_user_name = null;
    target.iv_more = null;
    target.tv_block_name = null;
    target.tv_msg_contain = null;
    target.tv_time_post = null;
  }
}
