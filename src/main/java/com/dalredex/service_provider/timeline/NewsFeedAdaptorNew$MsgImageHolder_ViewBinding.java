/*
 * Connects each view field of a MsgImageHolder to its view inside the inflated row and later
 * detaches them. The constructor finds every id under the source view with
 * Utils.findRequiredViewAsType and casts it to the stated class. unbind drops the target reference
 * and nulls each field, so the holder no longer points at those views. This class and the holder's
 * @BindView fields must agree on ids and types, or the lookup fails when the row is created.
 */
package com.dalredex.service_provider.timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.utils.DalredexTextView;
import com.dalredex.service_provider.utils.HeightWrappingViewPager;
import com.dalredex.service_provider.utils.SeeMoreTextView;
import com.google.android.material.tabs.TabLayout;
import com.mikhaellopez.circularimageview.CircularImageView;

public class NewsFeedAdaptorNew$MsgImageHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as already cleared.
   */
  private NewsFeedAdaptorNew.MsgImageHolder target;

  public NewsFeedAdaptorNew$MsgImageHolder_ViewBinding(NewsFeedAdaptorNew.MsgImageHolder target,
      View source) {
    this.target = target;

    // The quoted text only names the field in the error raised when the id is absent from the row
    // or the view cannot be cast to the given class.
    target.linLayImageLayout = Utils.findRequiredViewAsType(source, R.id.linLayImageLayout, "field 'linLayImageLayout'", LinearLayout.class);
    target.cir_profile = Utils.findRequiredViewAsType(source, R.id.cir_profile, "field 'cir_profile'", CircularImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", DalredexTextView.class);
    // In this row iv_more is a RelativeLayout, while the text row binds the same id as an
    // ImageView; each holder's field type must match its own layout.
    target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_more'", RelativeLayout.class);
    target.tv_msg_contain = Utils.findRequiredViewAsType(source, R.id.tv_msg_contain, "field 'tv_msg_contain'", SeeMoreTextView.class);
    target.tv_time_post = Utils.findRequiredViewAsType(source, R.id.tv_time_post, "field 'tv_time_post'", DalredexTextView.class);
    target.sliderCount = Utils.findRequiredViewAsType(source, R.id.sliderCount, "field 'sliderCount'", DalredexTextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", DalredexTextView.class);
    target.tv_time_status_desc = Utils.findRequiredViewAsType(source, R.id.tv_time_status_desc, "field 'tv_time_status_desc'", DalredexTextView.class);
    // The slider for multi-image posts is looked up as HeightWrappingViewPager, so the layout must
    // declare that class for the cast to succeed.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", HeightWrappingViewPager.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    target.lyt_card = Utils.findRequiredViewAsType(source, R.id.lyt_card, "field 'lyt_card'", LinearLayout.class);
    target.card_post = Utils.findRequiredViewAsType(source, R.id.card_post, "field 'card_post'", CardView.class);
    target.iv_sp_logo = Utils.findRequiredViewAsType(source, R.id.iv_sp_logo, "field 'iv_sp_logo'", ImageView.class);
    target.tv_sp_name = Utils.findRequiredViewAsType(source, R.id.tv_sp_name, "field 'tv_sp_name'", DalredexTextView.class);
    target.iv_offer_img = Utils.findRequiredViewAsType(source, R.id.iv_offer_img, "field 'iv_offer_img'", ImageView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", DalredexTextView.class);
  }

  @Override
  public void unbind() {
    NewsFeedAdaptorNew.MsgImageHolder target = this.target;
    // A second unbind throws IllegalStateException rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled through the local copy, so any later
    // call sees the cleared state.
    this.target = null;

    target.linLayImageLayout = null;
    target.cir_profile = null;
    target.tv_user_name = null;
    target.iv_more = null;
    target.tv_msg_contain = null;
    target.tv_time_post = null;
    target.sliderCount = null;
    target.tv_status = null;
    target.tv_time_status_desc = null;
    target.viewPager = null;
    target.tab_layout = null;
    target.lyt_card = null;
    target.card_post = null;
    target.iv_sp_logo = null;
    target.tv_sp_name = null;
    target.iv_offer_img = null;
    target.tv_description = null;
  }
}
