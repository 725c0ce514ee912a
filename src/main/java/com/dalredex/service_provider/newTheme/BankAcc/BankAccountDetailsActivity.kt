/*
 * Screen that collects a bank account's details, checks them on the device and sends them to the
 * server with the addBank REST call. onCreate binds the views, wires the add and back clicks and
 * fills the account type spinner, whose listener keeps typename up to date. A click on the add
 * layout runs checkValidation, which calls addBankAccountdata only when every field passes. The
 * server's reply is shown as a toast on the UI thread.
 */
package com.dalredex.service_provider.newTheme.BankAcc

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.dalredex.service_provider.R
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.responses.CommonResponse
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.Tools
import com.dalredex.service_provider.utils.VariableBag

import rx.Subscriber
import rx.schedulers.Schedulers

class BankAccountDetailsActivity : AppCompatActivity() {
    /**
     * Selected account type from the spinner; it stays empty while the placeholder is selected, so
     * validation fails until a real type is picked.
     */
    private var typename: String = ""
    lateinit var titleName: TextView
    lateinit var back: ImageView
    lateinit var addLayout: LinearLayout
    lateinit var etHolderName: EditText
    lateinit var etAccountNumber: EditText
    private lateinit var accountSpinner: Spinner
    lateinit var etIFSCCode: EditText
    lateinit var etSwiftCode: EditText
    lateinit var etother: EditText

    private lateinit var call: RestCall
    private lateinit var preferenceManager: PreferenceManager
    var tools: Tools? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_account_details)

        // The service is created once per onCreate and reused by every submission.
        call = RestClient.createService(RestCall::class.java)
        preferenceManager = PreferenceManager(this)
        tools = Tools(this)

        titleName = findViewById(R.id.titleName)
        back = findViewById(R.id.imgBack)

        titleName.text = "Bank Account Details"


        accountSpinner = findViewById(R.id.accountSpinner)
        addLayout = findViewById(R.id.addLayout)
        etHolderName = findViewById(R.id.etHolderName)
        etAccountNumber = findViewById(R.id.etAccountNumber)
        etIFSCCode = findViewById(R.id.etIFSCCode)
        etSwiftCode = findViewById(R.id.etSwiftCode)
        etother = findViewById(R.id.etother)


        // Submitting always goes through validation first, never straight to the network call.
        addLayout.setOnClickListener {
            checkValidation()
        }
        back.setOnClickListener {
            onBackPressed()
        }



        // The spinner is filled last, after every field it touches is bound.
        setAccountTypeData()
    }

    /**
     * Fields are checked in a fixed order and the first failure stops the chain, marking that
     * field with an error and focus. Text is trimmed before its length is tested, so a holder name
     * "  Al " (length 2 after trimming) is rejected, while the IFSC code needs only two
     * characters. Bank name and branch are looked up by id each time rather than held in fields.
     */
    private fun checkValidation() {
        if (etHolderName.text.toString().trim().length > 2) {
            if (etAccountNumber.text.toString().trim().length > 2) {
                if (findViewById<EditText>(R.id.etBankName).text.toString().trim().length > 2) {
                    if (findViewById<EditText>(R.id.etBankBranch).text.toString().trim().length > 2) {
                        if (typename.trim().length > 2) {
                            if (etIFSCCode.text.toString().trim().length > 1) {
                                addBankAccountdata()
                            } else {
                                etIFSCCode.error = "Enter IFSC Code"
                                etIFSCCode.requestFocus()
                            }
                        } else {
                            Tools.toast(this, "Select Valid Account Type", 1)
                            accountSpinner.requestFocus()
                        }
                    } else {
                        findViewById<EditText>(R.id.etBankBranch).error = "Enter Branch Name"
                        findViewById<EditText>(R.id.etBankBranch).requestFocus()
                    }
                } else {
                    findViewById<EditText>(R.id.etBankName).error = "Enter valid Bank Name"
                    findViewById<EditText>(R.id.etBankName).requestFocus()
                }
            } else {
                etAccountNumber.error = "Enter valid Account Number"
                etAccountNumber.requestFocus()
            }
        } else {
            etHolderName.error = "Enter valid account holder name"
            etHolderName.requestFocus()
        }
    }

    /**
     * Sends the raw, untrimmed text of each field, plus the account type and the stored user id,
     * while a loading indicator is shown.
     */
    private fun addBankAccountdata() {
        tools?.showLoading()
        // The user id must already be stored in preferences, because the !! throws if it is null.
        val registeredUserId: String = preferenceManager.registeredUserId!!
        call.addBank(
            "addBank",
            registeredUserId,etHolderName.text.toString(),etAccountNumber.text.toString(),typename,
            etIFSCCode.text.toString(),findViewById<EditText>(R.id.etBankName).text.toString(),findViewById<EditText>(R.id.etBankBranch).text.toString(),etSwiftCode.text.toString(),etother.text.toString())
            ?.subscribeOn(Schedulers.io())?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<CommonResponse>() {
                override fun onCompleted() {

                }

                // A failed request only hides the loading indicator and shows no message.
                override fun onError(e: Throwable?) {
                    runOnUiThread {
                        tools?.stopLoading()
                    }
                }

                override fun onNext(commonResponse: CommonResponse?) {
                    runOnUiThread {
                        tools?.stopLoading()
                        // The status string is compared with the string form of
                        // VariableBag.SUCCESS. Both branches toast the server's message, so
                        // success and failure look the same to the user apart from the text.
                        if (commonResponse?.status == VariableBag.SUCCESS.toString()) {
                            Tools.toast(this@BankAccountDetailsActivity, commonResponse?.message!!, 1)

                        } else {
                            Tools.toast(this@BankAccountDetailsActivity, commonResponse?.message!!, 1)
                        }
                    }
                }
            })
    }

    private fun setAccountTypeData() {

        // Entries come from the bank_acc_type array resource, and position 0 is handled as a
        // placeholder by the listener below.
        val accountTypes = resources.getStringArray(R.array.bank_acc_type)

        val arrayAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, accountTypes)

        accountSpinner.adapter = arrayAdapter

        accountSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {



                // The first entry is a placeholder, not a real account type
                if (i != 0) {
                    typename= accountSpinner.selectedItem.toString()
                }else{
                    typename=""
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }
    }
}
