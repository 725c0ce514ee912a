/*
 * Shows a form for one bank account that either creates a new record or updates an existing one,
 * depending on whether the starting intent carries a serialized BankAccResponse.ListData under the
 * key "bItem". onCreate settles isAdd from that extra, wires the submit button, then calls
 * setData, which loads the account-type spinner and, in update mode, prefills every field through
 * setUpdateData. Submitting runs checkValidation, which stops at the first failing field and
 * otherwise calls callApiSave or callApiUpdate. Both send the form on an IO thread, keep the
 * shared loader (tools, inherited with restCall and preferenceManager from BaseActivityClass) up
 * until a reply, and close the screen only when the server reports status "200".
 */
package com.dalredex.service_provider.myBankAcc;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.responses.BankAccResponse;
import com.dalredex.service_provider.responses.CommonResponse;
import com.dalredex.service_provider.utils.BaseActivityClass;
import com.dalredex.service_provider.utils.DalredexEditText;
import com.dalredex.service_provider.utils.DalredexTextView;
import com.dalredex.service_provider.utils.OnSingleClickListener;
import com.dalredex.service_provider.utils.Tools;

import java.util.Objects;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddEditBankAccountActivity extends BaseActivityClass {
    @BindView(R.id.spi_acc_type)
    AppCompatSpinner spiAccType;
    String[] spinnerArray;
    /**
     * Selected account type text, kept in step with the spinner by the listener in setData; it is
     * empty while the placeholder at index 0 is selected, which checkValidation rejects.
     */
    String typeAcc = "";
    @BindView(R.id.tv_submit)
    DalredexTextView tvSubmit;
    /**
     * True unless onCreate receives a non-null bItem; it chooses both the button label and which
     * request submit sends.
     */
    boolean isAdd = true;
    @BindView(R.id.et_address)
    DalredexEditText etAddress;
    @BindView(R.id.et_swift_code)
    DalredexEditText etSwiftCode;
    @BindView(R.id.et_ifc_code)
    DalredexEditText etIfcCode;
    @BindView(R.id.et_branch)
    DalredexEditText etBranch;
    @BindView(R.id.et_bank_name)
    DalredexEditText etBankName;
    @BindView(R.id.et_holder_number)
    DalredexEditText etHolderNumber;
    @BindView(R.id.et_holder_name)
    DalredexEditText etHolderName;
    /**
     * Account being edited, null in add mode; only read in update mode, where setUpdateData and
     * callApiUpdate rely on it being non-null.
     */
    BankAccResponse.ListData bItem;

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        ActionBar bar = getSupportActionBar();
        // requireNonNull makes a theme without a support action bar fail here with a
        // NullPointerException rather than later on the setTitle call.
        Objects.requireNonNull(bar).setDisplayHomeAsUpEnabled(true);
        bar.setTitle("Bank Account Details");
        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle and a bundle without "bItem" both leave the screen in add mode;
        // the key must match the one ViewBankAccountActivity puts in.
        if (bundle != null) {
            bItem = (BankAccResponse.ListData) bundle.getSerializable("bItem");
            if (bItem != null) {
                isAdd = false;
            } else {
                isAdd = true;
            }
        } else {
            isAdd = true;
        }
        tvSubmit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                checkValidation();
            }
        });
        // Must run after isAdd is settled, because setData branches on it to pick the label and to
        // decide whether to prefill.
        setData();
    }

    /**
     * Copies bItem into the form; called only in update mode, after spinnerArray is loaded and the
     * selection listener is attached, so the setSelection below goes through that listener and
     * fills typeAcc from the stored type.
     */
    private void setUpdateData() {
        etHolderName.setText(bItem.getAccountHolder());
        etHolderNumber.setText(bItem.getAccountNumber());
        etBankName.setText(bItem.getBankName());
        etBranch.setText(bItem.getBankBranch());
        etIfcCode.setText(bItem.getIfscCode());
        etSwiftCode.setText(bItem.getSwiftCode());
        etAddress.setText(bItem.getOtherRemark());
        if (spinnerArray != null) {
            for (int i = 0; i < spinnerArray.length; i++) {
                // Comparison ignores case and surrounding spaces, so a stored " Current " matches
                // an entry "current"; the loop does not stop at a match, so the last matching
                // entry stays selected, and with no match the placeholder stays and validation
                // asks for a type.
                if (spinnerArray[i].trim().equalsIgnoreCase(bItem.getAccountType().trim())) {
                    spiAccType.setSelection(i);
                }
            }
        }
    }

    /**
     * Fills the spinner from the bank_acc_type array resource, whose first entry is treated as a
     * placeholder, then sets the button label and, in update mode, prefills the form.
     */
    private void setData() {
        spinnerArray = getResources().getStringArray(R.array.bank_acc_type);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, spinnerArray);
        spiAccType.setAdapter(adapter);
        spiAccType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // the first entry is the placeholder, not a real account type
                if (position != 0) {
                    typeAcc = spiAccType.getSelectedItem().toString();
                } else {
                    typeAcc = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (isAdd) {
            tvSubmit.setText("Add");
        } else {
            tvSubmit.setText("Update");
            setUpdateData();
        }
    }

    /**
     * Checks holder name, account number, account type and IFSC code in that order and reports
     * only the first failure. Lengths are taken after trimming: name, number and type need at
     * least 3 characters, so "Al" fails and the empty placeholder fails; the IFSC code needs at
     * least 2. Bank name, branch, SWIFT code and the address field are sent unchecked.
     */
    private void checkValidation() {
        if (etHolderName.getText().toString().trim().length() > 2) {
            if (etHolderNumber.getText().toString().trim().length() > 2) {
                if (typeAcc.trim().length() > 2) {
                    if (etIfcCode.getText().toString().trim().length() > 1) {
                        if (isAdd) {
                            callApiSave();
                        } else {
                            callApiUpdate();
                        }
                    } else {
                        // Type and IFSC failures are shown as toasts, while name and number
                        // failures use the field's inline error.
                        Tools.toast(this, "Enter IFSC Code", 1);
                        etIfcCode.requestFocus();
                    }
                } else {
                    Tools.toast(this, "Select Valid Account Type", 1);
                    spiAccType.requestFocus();
                }
            } else {
                etHolderNumber.setError("Enter valid Account Number");
                etHolderNumber.requestFocus();
            }
        } else {
            etHolderName.setError("Enter valid account holder name");
            etHolderName.requestFocus();
        }
    }

    /**
     * Sends the edited values with bItem's bank id and the registered user id; the text goes
     * untrimmed even though validation trimmed it. An error stops the loader and shows the
     * connection toast; a reply stops it and shows the server message.
     */
    private void callApiUpdate() {
        tools.showLoading();
        restCall.updateBank("updateBank",
                preferenceManager.getRegisteredUserId(),
                bItem.getBankId(),
                etHolderName.getText().toString(),
                etHolderNumber.getText().toString(),
                typeAcc,
                etIfcCode.getText().toString(),
                etBankName.getText().toString(),
                etBranch.getText().toString(),
                etSwiftCode.getText().toString(),
                etAddress.getText().toString()
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stream is already observed on the main thread, so runOnUiThread runs
                        // this block at once.
                        runOnUiThread(() -> {
                            tools.stopLoading();
                            e.printStackTrace();
                            Tools.toast(AddEditBankAccountActivity.this, getString(R.string.check_internet_connection), 1);
                        });
                    }

                    @Override
                    public void onNext(CommonResponse commonResponse) {
                        runOnUiThread(() -> {
                            tools.stopLoading();
                            // The status is compared as a string, ignoring case; any other value
                            // keeps the form open with its contents so the user can correct and
                            // resubmit.
                            if (commonResponse.getStatus().equalsIgnoreCase("200")) {
                                finish();
                                Tools.toast(AddEditBankAccountActivity.this, commonResponse.getMessage(), 2);
                            } else {
                                Tools.toast(AddEditBankAccountActivity.this, commonResponse.getMessage(), 1);
                            }
                        });
                    }
                });
    }

    /**
     * Same request shape as callApiUpdate but without a bank id. On error it only stops the loader
     * and prints the stack trace, leaving the form as filled.
     */
    private void callApiSave() {
        tools.showLoading();
        restCall.addBank("addBank",
                preferenceManager.getRegisteredUserId(),
                etHolderName.getText().toString(),
                etHolderNumber.getText().toString(),
                typeAcc,
                etIfcCode.getText().toString(),
                etBankName.getText().toString(),
                etBranch.getText().toString(),
                etSwiftCode.getText().toString(),
                etAddress.getText().toString()
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        runOnUiThread(() -> {
                            tools.stopLoading();
                            e.printStackTrace();
                        });
                    }

                    @Override
                    public void onNext(CommonResponse commonResponse) {
                        runOnUiThread(() -> {
                            tools.stopLoading();
                            if (commonResponse.getStatus().equalsIgnoreCase("200")) {
                                finish();
                                Tools.toast(AddEditBankAccountActivity.this, commonResponse.getMessage(), 2);
                            } else {
                                Tools.toast(AddEditBankAccountActivity.this, commonResponse.getMessage(), 1);
                            }
                        });
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow hides the keyboard before closing; the superclass result is still returned
        // for every item.
        if (item.getItemId() == android.R.id.home) {
            Tools.hideSoftKeyboard(this);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getContentView() {
        // Layout whose view ids the generated binding class looks up.
        return R.layout.activity_add_edit_bank_account;
    }
}
