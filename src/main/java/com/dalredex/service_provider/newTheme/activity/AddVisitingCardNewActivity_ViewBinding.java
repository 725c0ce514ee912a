/*
 * Wires an activity's form and button views to its fields and click handlers, and later undoes
 * that wiring. The constructor finds each required view by id under a root view, stores it on the
 * target activity, and gives the clickable ones debounced listeners that call the activity's
 * matching methods. It keeps its own references to the clickable views so that unbind can detach
 * their listeners. unbind may run only once per binding, after which the activity's view fields
 * are null.
 */
package com.dalredex.service_provider.newTheme.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.utils.DalredexEditText;
import com.dalredex.service_provider.utils.DalredexTextView;

public class AddVisitingCardNewActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, set to null by unbind; a null value marks the binding as already cleared.
   */
  private AddVisitingCardNewActivity target;

  /**
   * Views that carry click listeners are held here so unbind can remove the listeners, including
   * those with no field on the activity.
   */
  private View browseCardView;

  private View linVisitCardView;

  private View llChooseTemplatesView;

  private View ivBackView;

  private View btnShareInTimelineView;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * layout.
   */
  public AddVisitingCardNewActivity_ViewBinding(AddVisitingCardNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddVisitingCardNewActivity_ViewBinding(final AddVisitingCardNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source, and the quoted text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.browseCard, "field 'browseCard' and method 'browseCard'");
    target.browseCard = Utils.castView(view, R.id.browseCard, "field 'browseCard'", LinearLayout.class);
    browseCardView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap calls browseCard only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.browseCard();
      }
    });
    target.linBForm = Utils.findRequiredViewAsType(source, R.id.lin_b_form, "field 'linBForm'", LinearLayout.class);
    target.etFullName = Utils.findRequiredViewAsType(source, R.id.etFullName, "field 'etFullName'", DalredexEditText.class);
    target.etWhatsappNo = Utils.findRequiredViewAsType(source, R.id.etWhatsappNo, "field 'etWhatsappNo'", DalredexEditText.class);
    target.etMobileNo = Utils.findRequiredViewAsType(source, R.id.etMobileNo, "field 'etMobileNo'", DalredexEditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", DalredexEditText.class);
    target.etGSTNo = Utils.findRequiredViewAsType(source, R.id.etGSTNo, "field 'etGSTNo'", DalredexEditText.class);
    target.etCompanyWebsite = Utils.findRequiredViewAsType(source, R.id.etCompanyWebsite, "field 'etCompanyWebsite'", DalredexEditText.class);
    view = Utils.findRequiredView(source, R.id.lin_visit_card, "field 'lin_visit_card' and method 'lin_visit_card'");
    target.lin_visit_card = Utils.castView(view, R.id.lin_visit_card, "field 'lin_visit_card'", LinearLayout.class);
    linVisitCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lin_visit_card();
      }
    });
    view = Utils.findRequiredView(source, R.id.llChooseTemplates, "field 'llChooseTemplates' and method 'llChooseTemplates'");
    target.llChooseTemplates = Utils.castView(view, R.id.llChooseTemplates, "field 'llChooseTemplates'", LinearLayout.class);
    llChooseTemplatesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llChooseTemplates();
      }
    });
    target.activityBusinessCardBtnVisitCard = Utils.findRequiredViewAsType(source, R.id.activityBusinessCardBtnVisitCard, "field 'activityBusinessCardBtnVisitCard'", DalredexTextView.class);
    // ivBack and btnShareInTimeline only get click handlers and are never assigned to activity
    // fields, so unbind has no activity field to null for them.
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
  public void unbind() {
    AddVisitingCardNewActivity target = this.target;
    // A second unbind call fails here instead of dereferencing the cleared views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.browseCard = null;
    target.linBForm = null;
    target.etFullName = null;
    target.etWhatsappNo = null;
    target.etMobileNo = null;
    target.etEmail = null;
    target.etGSTNo = null;
    target.etCompanyWebsite = null;
    target.lin_visit_card = null;
    target.llChooseTemplates = null;
    target.activityBusinessCardBtnVisitCard = null;

    // Removing each listener drops the anonymous class's reference to the activity, so the views
    // no longer keep it reachable.
    browseCardView.setOnClickListener(null);
    browseCardView = null;
    linVisitCardView.setOnClickListener(null);
    linVisitCardView = null;
    llChooseTemplatesView.setOnClickListener(null);
    llChooseTemplatesView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnShareInTimelineView.setOnClickListener(null);
    btnShareInTimelineView = null;
  }
}
