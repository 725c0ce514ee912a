/*
 * Binds UploadOffersFeedDialogFragment's annotated fields and click methods for ButterKnife. The
 * constructor looks up each view by id in the source view, assigns it to the target's field and
 * throws if a required view is missing or has the wrong type. Four of those views get debouncing
 * click listeners that call the target's handler methods, and those views are kept so unbind can
 * remove the listeners. unbind nulls every bound field and is allowed only once.
 */
package com.dalredex.service_provider.newTheme.activity.offers;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.utils.DalredexTextView;
import com.mikhaellopez.circularimageview.CircularImageView;

public class UploadOffersFeedDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds it null and throws.
   */
  private UploadOffersFeedDialogFragment target;

  /**
   * Each of these four holds a view that received a click listener here, so unbind can detach it.
   */
  private View view7f0900a4;

  private View view7f09024b;

  private View view7f0900a3;

  private View view7f0901ef;

  @UiThread
  public UploadOffersFeedDialogFragment_ViewBinding(final UploadOffersFeedDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.cir_user_pic = Utils.findRequiredViewAsType(source, R.id.cir_user_pic, "field 'cir_user_pic'", CircularImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", DalredexTextView.class);
    target.tv_user_unit_name = Utils.findRequiredViewAsType(source, R.id.tv_user_unit_name, "field 'tv_user_unit_name'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", DalredexTextView.class);
    target.et_post = Utils.findRequiredViewAsType(source, R.id.et_post, "field 'et_post'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recy_img, "field 'recyclerView'", RecyclerView.class);
    // Fetched as a plain View first, then cast for the field, because the same view also gets the
    // listener.
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'bt_submit' and method 'bt_submit'");
    target.bt_submit = Utils.castView(view, R.id.bt_submit, "field 'bt_submit'", Button.class);
    view7f0900a4 = view;
    // The debouncing listener drops repeat clicks that come before the previous one has been
    // processed, so a quick double tap on submit calls bt_submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bt_submit();
      }
    });
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.rlMainLayout, "field 'mainLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_add_media, "field 'iv_add_media' and method 'iv_add_media'");
    target.iv_add_media = Utils.castView(view, R.id.iv_add_media, "field 'iv_add_media'", LinearLayout.class);
    view7f09024b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_add_media();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cancel, "field 'bt_cancel' and method 'bt_cancel'");
    target.bt_cancel = Utils.castView(view, R.id.bt_cancel, "field 'bt_cancel'", Button.class);
    view7f0900a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bt_cancel();
      }
    });
    target.iv_minus = Utils.findRequiredViewAsType(source, R.id.iv_minus, "field 'iv_minus'", ImageView.class);
    target.iv_plus = Utils.findRequiredViewAsType(source, R.id.iv_plus, "field 'iv_plus'", ImageView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.imgDelete, "field 'imgDelete'", LinearLayout.class);
    // imgBack has a handler but no field, so only the listener view is kept.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'imgBack'");
    view7f0901ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgBack();
      }
    });
  }

  @Override
  public void unbind() {
    UploadOffersFeedDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field stops the fragment from holding views after its layout is gone.
    target.cir_user_pic = null;
    target.tv_user_name = null;
    target.tv_user_unit_name = null;
    target.tvTitle = null;
    target.et_post = null;
    target.recyclerView = null;
    target.bt_submit = null;
    target.mainLayout = null;
    target.iv_add_media = null;
    target.bt_cancel = null;
    target.iv_minus = null;
    target.iv_plus = null;
    target.tv_number = null;
    target.imgDelete = null;

    // Removing the listeners drops the views' references to the target through the anonymous click
    // classes.
    view7f0900a4.setOnClickListener(null);
    view7f0900a4 = null;
    view7f09024b.setOnClickListener(null);
    view7f09024b = null;
    view7f0900a3.setOnClickListener(null);
    view7f0900a3 = null;
    view7f0901ef.setOnClickListener(null);
    view7f0901ef = null;
  }
}
