/*
 * Connects the text views of ViewBankDataActivity's layout to that activity's sixteen
 * DalredexTextView fields, and clears those fields again in unbind(). The constructor does a
 * required lookup and a cast for each id and writes the result onto the activity. No listeners are
 * attached here, so unbind() only has to null the fields. It may be called once per binding.
 */
package com.dalredex.service_provider.myBankAcc;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.utils.DalredexTextView;

public class ViewBankDataActivity_ViewBinding implements Unbinder {
  private ViewBankDataActivity target;

  /**
   * Uses the activity's window decor view as the search root. That root only contains the layout
   * after setContentView has run, which ViewBankDataActivity does before calling ButterKnife.bind.
   */
  public ViewBankDataActivity_ViewBinding(ViewBankDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ViewBankDataActivity_ViewBinding(ViewBankDataActivity target, View source) {
    // The target is kept so that unbind() can reach the same fields and can tell whether it has
    // already run.
    this.target = target;

    // Every id here is required. If the layout lacks one, or holds a view not castable to
    // DalredexTextView, binding throws.
    target.tvHolderNameView = Utils.findRequiredViewAsType(source, R.id.tv_holder_name_view, "field 'tvHolderNameView'", DalredexTextView.class);
    target.tvHolderName = Utils.findRequiredViewAsType(source, R.id.tv_holder_name, "field 'tvHolderName'", DalredexTextView.class);
    target.tvHolderNumberView = Utils.findRequiredViewAsType(source, R.id.tv_holder_number_view, "field 'tvHolderNumberView'", DalredexTextView.class);
    target.tvHolderNumber = Utils.findRequiredViewAsType(source, R.id.tv_holder_number, "field 'tvHolderNumber'", DalredexTextView.class);
    target.tvHolderAcTypeView = Utils.findRequiredViewAsType(source, R.id.tv_holder_acType_view, "field 'tvHolderAcTypeView'", DalredexTextView.class);
    target.tvHolderAcType = Utils.findRequiredViewAsType(source, R.id.tv_holder_acType, "field 'tvHolderAcType'", DalredexTextView.class);
    target.tvHolderBNameView = Utils.findRequiredViewAsType(source, R.id.tv_holder_bName_view, "field 'tvHolderBNameView'", DalredexTextView.class);
    target.tvHolderBName = Utils.findRequiredViewAsType(source, R.id.tv_holder_bName, "field 'tvHolderBName'", DalredexTextView.class);
    target.tvHolderBBranchView = Utils.findRequiredViewAsType(source, R.id.tv_holder_bBranch_view, "field 'tvHolderBBranchView'", DalredexTextView.class);
    target.tvHolderBBranch = Utils.findRequiredViewAsType(source, R.id.tv_holder_bBranch, "field 'tvHolderBBranch'", DalredexTextView.class);
    target.tvHolderBIFSCView = Utils.findRequiredViewAsType(source, R.id.tv_holder_bIFSC_view, "field 'tvHolderBIFSCView'", DalredexTextView.class);
    target.tvHolderBIFSC = Utils.findRequiredViewAsType(source, R.id.tv_holder_bIFSC, "field 'tvHolderBIFSC'", DalredexTextView.class);
    target.tvHolderBSwiftView = Utils.findRequiredViewAsType(source, R.id.tv_holder_bSwift_view, "field 'tvHolderBSwiftView'", DalredexTextView.class);
    target.tvHolderBSwift = Utils.findRequiredViewAsType(source, R.id.tv_holder_bSwift, "field 'tvHolderBSwift'", DalredexTextView.class);
    target.tvHolderRemarkView = Utils.findRequiredViewAsType(source, R.id.tv_holder_remark_view, "field 'tvHolderRemarkView'", DalredexTextView.class);
    target.tvHolderRemark = Utils.findRequiredViewAsType(source, R.id.tv_holder_remark, "field 'tvHolderRemark'", DalredexTextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field set to null first; a second unbind() then
    // finds null and throws IllegalStateException.
    ViewBankDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here, so after unbind() the activity
    // holds no references into its old view hierarchy.
    target.tvHolderNameView = null;
    target.tvHolderName = null;
    target.tvHolderNumberView = null;
    target.tvHolderNumber = null;
    target.tvHolderAcTypeView = null;
    target.tvHolderAcType = null;
    target.tvHolderBNameView = null;
    target.tvHolderBName = null;
    target.tvHolderBBranchView = null;
    target.tvHolderBBranch = null;
    target.tvHolderBIFSCView = null;
    target.tvHolderBIFSC = null;
    target.tvHolderBSwiftView = null;
    target.tvHolderBSwift = null;
    target.tvHolderRemarkView = null;
    target.tvHolderRemark = null;
  }
}
