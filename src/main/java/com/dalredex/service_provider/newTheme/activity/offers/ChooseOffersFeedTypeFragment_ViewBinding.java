/*
 * Fills and clears the three view fields of ChooseOffersFeedTypeFragment. The constructor looks
 * each id up in the inflated sheet view. unbind nulls those fields, so the fragment no longer
 * holds its views.
 */
package com.dalredex.service_provider.newTheme.activity.offers;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.utils.DalredexTextView;

public class ChooseOffersFeedTypeFragment_ViewBinding implements Unbinder {
  private ChooseOffersFeedTypeFragment target;

  public ChooseOffersFeedTypeFragment_ViewBinding(ChooseOffersFeedTypeFragment target,
      View source) {
    this.target = target;

    // Each lookup throws at bind time if the id is absent or the view has another type.
    target.lyt_upload_feed = Utils.findRequiredViewAsType(source, R.id.lyt_upload_feed, "field 'lyt_upload_feed'", LinearLayout.class);
    target.lyt_create_offer = Utils.findRequiredViewAsType(source, R.id.lyt_create_offer, "field 'lyt_create_offer'", LinearLayout.class);
    target.btn_close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", DalredexTextView.class);
  }

  @Override
  public void unbind() {
    ChooseOffersFeedTypeFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyt_upload_feed = null;
    target.lyt_create_offer = null;
    target.btn_close = null;
  }
}
