/*
 * Binds AddEditBankAccountActivity's annotated fields to views of its layout by id and clears them
 * again. The one-argument constructor searches the window's decor view; the two-argument one
 * searches any given view, and each lookup fails with the quoted field name if a view is missing
 * or of another class. unbind nulls the stored target first, so a second call throws
 * IllegalStateException instead of clearing twice.
 */
package com.dalredex.service_provider.myBankAcc;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.utils.DalredexEditText;
import com.dalredex.service_provider.utils.DalredexTextView;

public class AddEditBankAccountActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set in the constructor and cleared by unbind, which uses its
   * null state as the already-unbound flag.
   */
  private AddEditBankAccountActivity target;

  public AddEditBankAccountActivity_ViewBinding(AddEditBankAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddEditBankAccountActivity_ViewBinding(AddEditBankAccountActivity target, View source) {
    this.target = target;

    // Each id must exist in the searched view tree with the declared class, because
    // findRequiredViewAsType throws rather than returning null.
    target.etHolderName = Utils.findRequiredViewAsType(source, R.id.et_holder_name, "field 'etHolderName'", DalredexEditText.class);
    target.etHolderNumber = Utils.findRequiredViewAsType(source, R.id.et_holder_number, "field 'etHolderNumber'", DalredexEditText.class);
    target.spiAccType = Utils.findRequiredViewAsType(source, R.id.spi_acc_type, "field 'spiAccType'", AppCompatSpinner.class);
    target.etBankName = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'etBankName'", DalredexEditText.class);
    target.etBranch = Utils.findRequiredViewAsType(source, R.id.et_branch, "field 'etBranch'", DalredexEditText.class);
    target.etIfcCode = Utils.findRequiredViewAsType(source, R.id.et_ifc_code, "field 'etIfcCode'", DalredexEditText.class);
    target.etSwiftCode = Utils.findRequiredViewAsType(source, R.id.et_swift_code, "field 'etSwiftCode'", DalredexEditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", DalredexEditText.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", DalredexTextView.class);
  }

  @Override
  public void unbind() {
    AddEditBankAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etHolderName = null;
    target.etHolderNumber = null;
    target.spiAccType = null;
    target.etBankName = null;
    target.etBranch = null;
    target.etIfcCode = null;
    target.etSwiftCode = null;
    target.etAddress = null;
    target.tvSubmit = null;
  }
}
