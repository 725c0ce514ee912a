/*
 * Connects a CreateShareGreetingActivity to its inflated views: the constructor looks up every
 * required view by resource id, stores each in the matching activity field, and attaches click
 * handlers that call the activity's ivShareCard, Back and Home methods. Lookups go through
 * ButterKnife's Utils, which throw IllegalStateException naming the field or method when an id is
 * absent or the view has the wrong class, so the layout must contain all of them. unbind reverses
 * this work once: it clears the activity fields, detaches the three listeners and drops its own
 * target reference, so a second call fails.
 */
package com.dalredex.service_provider.seasonalGreetingsNew;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.utils.DalredexButton;
import com.dalredex.service_provider.utils.DalredexTextView;
import com.github.angads25.toggle.widget.LabeledSwitch;

/**
 * Holds the target only until unbind. The three View fields below keep the clickable views so
 * their listeners can be removed later, because the activity has no fields for those views.
 */
public class CreateShareGreetingActivity_ViewBinding implements Unbinder {
  private CreateShareGreetingActivity target;

  private View view7f0a00b1;

  private View view7f0a047c;

  private View view7f0a047f;

  /**
   * Searches the window's decor view, so the activity's content view must already be set.
   * Otherwise the lookups below find nothing and throw.
   */
  public CreateShareGreetingActivity_ViewBinding(CreateShareGreetingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root so the lookup can run against any view tree. The target parameter is
   * final because the anonymous listeners below capture it.
   */
  public CreateShareGreetingActivity_ViewBinding(final CreateShareGreetingActivity target,
      View source) {
    this.target = target;

    // Reused for the three click targets in turn. Each value is copied into its own field before
    // the variable is overwritten.
    View view;
    // Assignments go straight to the activity's fields, so those fields cannot be private. Quoted
    // text such as "field 'linLayMain'" appears only in the exception message when the lookup
    // fails.
    target.linLayMain = Utils.findRequiredViewAsType(source, R.id.linLayMain, "field 'linLayMain'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", DalredexTextView.class);
    target.img_backgrund = Utils.findRequiredViewAsType(source, R.id.img_backgrund, "field 'img_backgrund'", ImageView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", DalredexButton.class);
    // The left, right and top greeting groups are all fetched. Every one of their ids must
    // therefore exist in the same layout, whether or not the group is visible.
    target.lyt_left_logo = Utils.findRequiredViewAsType(source, R.id.lyt_left_logo, "field 'lyt_left_logo'", LinearLayout.class);
    target.lyt_left_text = Utils.findRequiredViewAsType(source, R.id.lyt_left_text, "field 'lyt_left_text'", LinearLayout.class);
    target.card_left_logo = Utils.findRequiredViewAsType(source, R.id.card_left_logo, "field 'card_left_logo'", CardView.class);
    target.img_left_companyLogo = Utils.findRequiredViewAsType(source, R.id.img_left_companyLogo, "field 'img_left_companyLogo'", ImageView.class);
    target.lyt_to_left = Utils.findRequiredViewAsType(source, R.id.lyt_to_left, "field 'lyt_to_left'", LinearLayout.class);
    target.txt_left_to_name = Utils.findRequiredViewAsType(source, R.id.txt_left_to_name, "field 'txt_left_to_name'", DalredexTextView.class);
    target.txt_left_title = Utils.findRequiredViewAsType(source, R.id.txt_left_title, "field 'txt_left_title'", DalredexTextView.class);
    target.txt_left_desc = Utils.findRequiredViewAsType(source, R.id.txt_left_desc, "field 'txt_left_desc'", DalredexTextView.class);
    target.lyt_from_left = Utils.findRequiredViewAsType(source, R.id.lyt_from_left, "field 'lyt_from_left'", LinearLayout.class);
    target.txt_left_from_user_name = Utils.findRequiredViewAsType(source, R.id.txt_left_from_user_name, "field 'txt_left_from_user_name'", DalredexTextView.class);
    target.txt_left_from_company_name = Utils.findRequiredViewAsType(source, R.id.txt_left_from_company_name, "field 'txt_left_from_company_name'", DalredexTextView.class);
    target.lyt_right_logo = Utils.findRequiredViewAsType(source, R.id.lyt_right_logo, "field 'lyt_right_logo'", LinearLayout.class);
    target.lyt_right_text = Utils.findRequiredViewAsType(source, R.id.lyt_right_text, "field 'lyt_right_text'", LinearLayout.class);
    target.card_right_logo = Utils.findRequiredViewAsType(source, R.id.card_right_logo, "field 'card_right_logo'", CardView.class);
    target.img_right_companyLogo = Utils.findRequiredViewAsType(source, R.id.img_right_companyLogo, "field 'img_right_companyLogo'", ImageView.class);
    target.lyt_to_right = Utils.findRequiredViewAsType(source, R.id.lyt_to_right, "field 'lyt_to_right'", LinearLayout.class);
    target.txt_right_to_name = Utils.findRequiredViewAsType(source, R.id.txt_right_to_name, "field 'txt_right_to_name'", DalredexTextView.class);
    target.txt_right_title = Utils.findRequiredViewAsType(source, R.id.txt_right_title, "field 'txt_right_title'", DalredexTextView.class);
    target.txt_right_desc = Utils.findRequiredViewAsType(source, R.id.txt_right_desc, "field 'txt_right_desc'", DalredexTextView.class);
    target.lyt_from_right = Utils.findRequiredViewAsType(source, R.id.lyt_from_right, "field 'lyt_from_right'", LinearLayout.class);
    target.txt_right_from_user_name = Utils.findRequiredViewAsType(source, R.id.txt_right_from_user_name, "field 'txt_right_from_user_name'", DalredexTextView.class);
    target.txt_right_from_company_name = Utils.findRequiredViewAsType(source, R.id.txt_right_from_company_name, "field 'txt_right_from_company_name'", DalredexTextView.class);
    target.lyt_main_top = Utils.findRequiredViewAsType(source, R.id.lyt_main_top, "field 'lyt_main_top'", LinearLayout.class);
    target.txt_top_desc = Utils.findRequiredViewAsType(source, R.id.txt_top_desc, "field 'txt_top_desc'", DalredexTextView.class);
    target.txt_top_titile = Utils.findRequiredViewAsType(source, R.id.txt_top_titile, "field 'txt_top_titile'", DalredexTextView.class);
    target.card_top_logo = Utils.findRequiredViewAsType(source, R.id.card_top_logo, "field 'card_top_logo'", CardView.class);
    target.img_top_logo = Utils.findRequiredViewAsType(source, R.id.img_top_logo, "field 'img_top_logo'", ImageView.class);
    target.txt_top_bottom_from_user_name = Utils.findRequiredViewAsType(source, R.id.txt_top_bottom_from_user_name, "field 'txt_top_bottom_from_user_name'", DalredexTextView.class);
    target.txt_top_bottom_from_company_name = Utils.findRequiredViewAsType(source, R.id.txt_top_bottom_from_company_name, "field 'txt_top_bottom_from_company_name'", DalredexTextView.class);
    target.top_top_from_user_name = Utils.findRequiredViewAsType(source, R.id.top_top_from_user_name, "field 'top_top_from_user_name'", DalredexTextView.class);
    target.top_top_from_company_name = Utils.findRequiredViewAsType(source, R.id.top_top_from_company_name, "field 'top_top_from_company_name'", DalredexTextView.class);
    // The radio group and its three buttons are bound separately, so the activity can read the
    // group's selection or check or read each option view directly.
    target.select_radio_from_type = Utils.findRequiredViewAsType(source, R.id.select_radio_from_type, "field 'select_radio_from_type'", RadioGroup.class);
    target.select_userName = Utils.findRequiredViewAsType(source, R.id.select_userName, "field 'select_userName'", RadioButton.class);
    target.select_userName_company = Utils.findRequiredViewAsType(source, R.id.select_userName_company, "field 'select_userName_company'", RadioButton.class);
    target.select_compnay_name = Utils.findRequiredViewAsType(source, R.id.select_compnay_name, "field 'select_compnay_name'", RadioButton.class);
    target.lyt_edit_company_logo = Utils.findRequiredViewAsType(source, R.id.lyt_edit_company_logo, "field 'lyt_edit_company_logo'", LinearLayout.class);
    target.visible_logo = Utils.findRequiredViewAsType(source, R.id.visible_logo, "field 'visible_logo'", ImageView.class);
    target.switchshowLogo = Utils.findRequiredViewAsType(source, R.id.switchshowLogo, "field 'switchshowLogo'", LabeledSwitch.class);
    // The share, back and home views are looked up with findRequiredView, which does no type
    // check, because only View's setOnClickListener is needed. The description names the method,
    // so a missing id reports which handler could not be wired.
    view = Utils.findRequiredView(source, R.id.ivShareCard, "method 'ivShareCard'");
    view7f0a00b1 = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // has run. A quick double tap therefore runs ivShareCard only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.ivShareCard();
      }
    });
    // Each listener ignores the clicked view p0 and just calls the activity method, so the method
    // takes no parameters.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'Back'");
    view7f0a047c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.Back();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHome, "method 'Home'");
    view7f0a047f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.Home();
      }
    });
  }

  /**
   * Must run at most once. The target is read and nulled first, so a second call sees null and
   * throws IllegalStateException before touching any field.
   */
  @Override
  public void unbind() {
    CreateShareGreetingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the views be collected while the activity object lives on.
    // After this, any activity code that reads those fields gets null.
    target.linLayMain = null;
    target.tvTitle = null;
    target.img_backgrund = null;
    target.btnShare = null;
    target.lyt_left_logo = null;
    target.lyt_left_text = null;
    target.card_left_logo = null;
    target.img_left_companyLogo = null;
    target.lyt_to_left = null;
    target.txt_left_to_name = null;
    target.txt_left_title = null;
    target.txt_left_desc = null;
    target.lyt_from_left = null;
    target.txt_left_from_user_name = null;
    target.txt_left_from_company_name = null;
    target.lyt_right_logo = null;
    target.lyt_right_text = null;
    target.card_right_logo = null;
    target.img_right_companyLogo = null;
    target.lyt_to_right = null;
    target.txt_right_to_name = null;
    target.txt_right_title = null;
    target.txt_right_desc = null;
    target.lyt_from_right = null;
    target.txt_right_from_user_name = null;
    target.txt_right_from_company_name = null;
    target.lyt_main_top = null;
    target.txt_top_desc = null;
    target.txt_top_titile = null;
    target.card_top_logo = null;
    target.img_top_logo = null;
    target.txt_top_bottom_from_user_name = null;
    target.txt_top_bottom_from_company_name = null;
    target.top_top_from_user_name = null;
    target.top_top_from_company_name = null;
    target.select_radio_from_type = null;
    target.select_userName = null;
    target.select_userName_company = null;
    target.select_compnay_name = null;
    target.lyt_edit_company_logo = null;
    target.visible_logo = null;
    target.switchshowLogo = null;

    // Listeners are removed because each anonymous listener holds the target activity, and leaving
    // them attached would keep it reachable from the views. The constructor sets all three fields
    // or throws, so they are non-null here on the first unbind.
    view7f0a00b1.setOnClickListener(null);
    view7f0a00b1 = null;
    view7f0a047c.setOnClickListener(null);
    view7f0a047c = null;
    view7f0a047f.setOnClickListener(null);
    view7f0a047f = null;
  }
}
