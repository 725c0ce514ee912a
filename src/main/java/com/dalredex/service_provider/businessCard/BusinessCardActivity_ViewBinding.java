/*
 * Connects BusinessCardActivity's view fields and click handlers to a view tree, and later
 * disconnects them. The constructor looks up each required view by id and casts it into the
 * activity's field. For five views it installs a debouncing click listener that calls the
 * activity's method of the same name. It keeps those five views in its own fields so that unbind
 * can remove their listeners. unbind nulls target on its first call, so a second call throws
 * IllegalStateException.
 */
package com.dalredex.service_provider.businessCard;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalredex.service_provider.R;

public class BusinessCardActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null means the bindings were already cleared.
   */
  private BusinessCardActivity target;

  /**
   * This field and the four below it exist only so that unbind can reach the clickable views and
   * detach their listeners.
   */
  private View browseCardView;

  private View chooseLogoView;

  private View linVisitCardView;

  private View ivBackView;

  private View btnShareInTimelineView;

  @UiThread
  public BusinessCardActivity_ViewBinding(BusinessCardActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessCardActivity_ViewBinding(final BusinessCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.browseCard, "field 'browseCard' and method 'browseCard'");
    target.browseCard = Utils.castView(view, R.id.browseCard, "field 'browseCard'", LinearLayout.class);
    browseCardView = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession. A double
    // tap therefore runs browseCard() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.browseCard();
      }
    });
    target.linBForm = Utils.findRequiredViewAsType(source, R.id.lin_b_form, "field 'linBForm'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.chooseLogo, "field 'chooseLogo' and method 'chooseLogo'");
    target.chooseLogo = Utils.castView(view, R.id.chooseLogo, "field 'chooseLogo'", Button.class);
    chooseLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseLogo();
      }
    });
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'imgLogo'", ImageView.class);
    target.fileName = Utils.findRequiredViewAsType(source, R.id.fileName, "field 'fileName'", TextView.class);
    target.rlLogo = Utils.findRequiredViewAsType(source, R.id.rlLogo, "field 'rlLogo'", RelativeLayout.class);
    target.etFullName = Utils.findRequiredViewAsType(source, R.id.etFullName, "field 'etFullName'", EditText.class);
    target.etJobTitle = Utils.findRequiredViewAsType(source, R.id.etJobTitle, "field 'etJobTitle'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etCompanyName = Utils.findRequiredViewAsType(source, R.id.etCompanyName, "field 'etCompanyName'", EditText.class);
    target.etCompanyAddress = Utils.findRequiredViewAsType(source, R.id.etCompanyAddress, "field 'etCompanyAddress'", EditText.class);
    target.etCompanyWebsite = Utils.findRequiredViewAsType(source, R.id.etCompanyWebsite, "field 'etCompanyWebsite'", EditText.class);
    view = Utils.findRequiredView(source, R.id.lin_visit_card, "field 'lin_visit_card' and method 'lin_visit_card'");
    target.lin_visit_card = Utils.castView(view, R.id.lin_visit_card, "field 'lin_visit_card'", LinearLayout.class);
    linVisitCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lin_visit_card();
      }
    });
    target.activityBusinessCardBtnVisitCard = Utils.findRequiredViewAsType(source, R.id.activityBusinessCardBtnVisitCard, "field 'activityBusinessCardBtnVisitCard'", TextView.class);
    // ivBack has no field on the activity, only a click method. Only the listener is bound, and
    // the view is kept just for unbind.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'ivBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareInTimeline, "method 'btnShareInTimeline'");
    btnShareInTimelineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnShareInTimeline();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessCardActivity target = this.target;
    // Guards against a second unbind. target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set, so the activity no longer holds these views after
    // unbind.
    target.browseCard = null;
    target.linBForm = null;
    target.chooseLogo = null;
    target.imgLogo = null;
    target.fileName = null;
    target.rlLogo = null;
    target.etFullName = null;
    target.etJobTitle = null;
    target.etPhone = null;
    target.etEmail = null;
    target.etCompanyName = null;
    target.etCompanyAddress = null;
    target.etCompanyWebsite = null;
    target.lin_visit_card = null;
    target.activityBusinessCardBtnVisitCard = null;

    // Removing each listener drops the anonymous listener's reference to target. The view fields
    // are nulled after their listeners are cleared.
    browseCardView.setOnClickListener(null);
    browseCardView = null;
    chooseLogoView.setOnClickListener(null);
    chooseLogoView = null;
    linVisitCardView.setOnClickListener(null);
    linVisitCardView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnShareInTimelineView.setOnClickListener(null);
    btnShareInTimelineView = null;
  }
}
