/*
 * Shows a single bank account record that arrives in the launching intent's extras under the key
 * "bItem". onCreate sets the layout and binds the views, then puts the action bar title and up
 * arrow in place. After that it copies eight string fields of the record into their text views. A
 * field equal to the empty string is shown as "No Data Available !" instead. Tapping the up arrow
 * hides the soft keyboard and closes the screen.
 */
package com.dalredex.service_provider.myBankAcc;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.responses.BankAccResponse;
import com.dalredex.service_provider.utils.DalredexTextView;
import com.dalredex.service_provider.utils.PreferenceManager;
import com.dalredex.service_provider.utils.Tools;

import java.util.Objects;

public class ViewBankDataActivity extends AppCompatActivity {

    /**
     * Each *_view field is bound but never written in this class; only the fields without that
     * suffix receive record values.
     */
    @BindView(R.id.tv_holder_name)
    DalredexTextView tvHolderName;
    @BindView(R.id.tv_holder_name_view)
    DalredexTextView tvHolderNameView;
    @BindView(R.id.tv_holder_number_view)
    DalredexTextView tvHolderNumberView;
    @BindView(R.id.tv_holder_number)
    DalredexTextView tvHolderNumber;
    @BindView(R.id.tv_holder_acType_view)
    DalredexTextView tvHolderAcTypeView;
    @BindView(R.id.tv_holder_acType)
    DalredexTextView tvHolderAcType;
    @BindView(R.id.tv_holder_bName_view)
    DalredexTextView tvHolderBNameView;
    @BindView(R.id.tv_holder_bName)
    DalredexTextView tvHolderBName;
    @BindView(R.id.tv_holder_bBranch_view)
    DalredexTextView tvHolderBBranchView;
    @BindView(R.id.tv_holder_bBranch)
    DalredexTextView tvHolderBBranch;
    @BindView(R.id.tv_holder_bIFSC_view)
    DalredexTextView tvHolderBIFSCView;
    @BindView(R.id.tv_holder_bIFSC)
    DalredexTextView tvHolderBIFSC;
    @BindView(R.id.tv_holder_bSwift_view)
    DalredexTextView tvHolderBSwiftView;
    @BindView(R.id.tv_holder_bSwift)
    DalredexTextView tvHolderBSwift;
    @BindView(R.id.tv_holder_remark_view)
    DalredexTextView tvHolderRemarkView;
    @BindView(R.id.tv_holder_remark)
    DalredexTextView tvHolderRemark;
    /**
     * Holds the record read from the intent; it stays null when the extra is absent.
     */
    BankAccResponse.ListData bItem;
    PreferenceManager preferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView, because the views are looked up in the content that
        // call installs.
        setContentView(R.layout.activity_view_bank_data);
        ButterKnife.bind(this);
        preferenceManager = new PreferenceManager(this);

        ActionBar actionBar = getSupportActionBar();
        // requireNonNull throws if the current theme provides no support action bar, so this
        // screen needs a theme that has one.
        Objects.requireNonNull(actionBar).setTitle("Bank Account Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // If there are no extras, or no "bItem" extra, nothing is filled in and the views keep
        // their layout defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The cast throws ClassCastException if some other Serializable type was stored under
            // this key.
            bItem = (BankAccResponse.ListData) bundle.getSerializable("bItem");
            if (bItem != null) {
                // Only an exactly empty string gets the placeholder; "" shows "No Data Available
                // !", " " shows a blank, and "Savings" shows "Savings". Each getter must return
                // non-null, because equals is called on its result.
                if (bItem.getAccountHolder().equals("")) {
                    tvHolderName.setText("No Data Available !");
                } else {
                    tvHolderName.setText(bItem.getAccountHolder());
                }
                if (bItem.getAccountNumber().equals("")) {
                    tvHolderNumber.setText("No Data Available !");
                } else {
                    tvHolderNumber.setText(bItem.getAccountNumber());
                }
                if (bItem.getAccountType().equals("")) {
                    tvHolderAcType.setText("No Data Available !");
                } else {
                    tvHolderAcType.setText(bItem.getAccountType());
                }
                if (bItem.getBankName().equals("")) {
                    tvHolderBName.setText("No Data Available !");
                } else {
                    tvHolderBName.setText(bItem.getBankName());
                }
                if (bItem.getBankBranch().equals("")) {
                    tvHolderBBranch.setText("No Data Available !");
                } else {
                    tvHolderBBranch.setText(bItem.getBankBranch());
                }
                if (bItem.getIfscCode().equals("")) {
                    tvHolderBIFSC.setText("No Data Available !");
                } else {
                    tvHolderBIFSC.setText(bItem.getIfscCode());
                }
                // The SWIFT and IFSC values follow the same rule as every other field: no format
                // check is made, and any non-empty text is shown verbatim.
                if (bItem.getSwiftCode().equals("")) {
                    tvHolderBSwift.setText("No Data Available !");
                } else {
                    tvHolderBSwift.setText(bItem.getSwiftCode());
                }
                if (bItem.getOtherRemark().equals("")) {
                    tvHolderRemark.setText("No Data Available !");
                } else {
                    tvHolderRemark.setText(bItem.getOtherRemark());
                }
            }
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the up arrow enabled in onCreate; the keyboard is hidden before
            // finish() so it does not stay open over the screen that comes back.
            case android.R.id.home:
                Tools.hideSoftKeyboard(this);
                this.finish();
                break;
        }
        // Every item, including home, is still passed to the superclass, and its result is what
        // this method returns.
        return super.onOptionsItemSelected(item);
    }

}
