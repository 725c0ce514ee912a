/*
 * Shows the registered user's bank accounts in a list fetched from the server, and lets the user
 * add, edit, share or delete them. onResume starts a load each time the screen comes to the front,
 * and swipe-to-refresh and a successful delete reload the list again. Both network calls subscribe
 * on the io scheduler and deliver results on a new thread, so every callback switches to the UI
 * thread with runOnUiThread before touching views. Each outcome switches visibility between the
 * progress bar, the account list and the no-data layout.
 */
package com.dalredex.service_provider.newTheme.BankAcc

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dalredex.awesomedialog.AwesomeDialog
import com.dalredex.awesomedialog.body
import com.dalredex.awesomedialog.icon
import com.dalredex.awesomedialog.onNegative
import com.dalredex.awesomedialog.onPositive
import com.dalredex.awesomedialog.position
import com.dalredex.awesomedialog.title
import com.dalredex.service_provider.R
import com.dalredex.service_provider.myBankAcc.AddEditBankAccountActivity
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.responses.BankAccResponse
import com.dalredex.service_provider.responses.CommonResponse
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.Shareable
import com.dalredex.service_provider.utils.Tools
import com.dalredex.service_provider.utils.VariableBag

import rx.Subscriber
import rx.schedulers.Schedulers

class BankAccountActivity : AppCompatActivity() {
    private lateinit var call: RestCall
    /**
     * Assigned only in setAccountList when the response list is non-empty, so reading it before
     * such a load throws UninitializedPropertyAccessException.
     */
    lateinit var bankAccAdapter: BankAccAdapter
    private lateinit var  preferenceManager: PreferenceManager
    lateinit var titleName: TextView
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var addAccount: LinearLayout
    lateinit var back: ImageView
    private lateinit var  noDataLayout: LinearLayout
    private lateinit var  progressBar: ProgressBar
    private lateinit var tvNoData: TextView
    private lateinit var swipe: SwipeRefreshLayout
    /**
     * Created in onCreate; the callbacks reach it through safe calls.
     */
    var tools: Tools? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_account)

        // Built once here and shared by getBankAccountdata and deleteAccount.
        call = RestClient.createService(RestCall::class.java)
        preferenceManager = PreferenceManager(this)
        tools = Tools(this)

        titleName = findViewById(R.id.titleName)
        addAccount = findViewById(R.id.addAccount)
        back = findViewById(R.id.imgBack)
        noDataLayout = findViewById(R.id.nodataLayout)
        progressBar = findViewById(R.id.progressBar)
        tvNoData = findViewById(R.id.tvNoData)
        swipe = findViewById(R.id.swipe)
        titleName.text = "My Bank Account"
        // Opens the add screen with no extras; the new account appears because onResume reloads
        // the list on return.
        addAccount.setOnClickListener {
            startActivity(Intent(this, BankAccountDetailsActivity::class.java))
        }

        back.setOnClickListener {
            onBackPressed()
        }
        // Passing true skips showing the progress bar and hiding the list, since the swipe spinner
        // already shows the load.
        swipe.setOnRefreshListener {
            getBankAccountdata(true)
        }
    }
    private fun getBankAccountdata(isSwipe:Boolean) {
        // A non-swipe load shows only the progress bar until a callback decides between the list
        // and the empty state.
        if (!isSwipe) {
            progressBar.visibility = View.VISIBLE
            noDataLayout.visibility = View.GONE
            findViewById<RecyclerView>(R.id.accountRecyclerview).visibility = View.GONE
        }
        // Throws NullPointerException if no registered user id is stored in preferences.
        val registeredUserId = preferenceManager.registeredUserId!!
        call.getBankList("getBankList", registeredUserId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<BankAccResponse?>() {
                override fun onCompleted() {}
                // A failed request is shown the same way as an empty result, and the swipe spinner
                // is cleared so it does not keep spinning.
                override fun onError(e: Throwable) {
                    runOnUiThread {
                        tools?.stopLoading()
                        swipe.isRefreshing = false
                        progressBar.visibility = View.GONE
                        tvNoData.text = "No Data Available!"
                        noDataLayout.visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.accountRecyclerview).visibility = View.GONE
                    }
                }

                override fun onNext(response: BankAccResponse?) {
                    runOnUiThread {
                        tools?.stopLoading()
                        swipe.isRefreshing = false
                        progressBar.visibility = View.GONE
                        // The status is compared as a string; a null response or any other status
                        // shows the empty state.
                        if (response?.status == VariableBag.SUCCESS.toString()) {
                            noDataLayout.visibility = View.GONE
                            findViewById<RecyclerView>(R.id.accountRecyclerview).visibility = View.VISIBLE
                            // The list was just made visible, but setAccountList hides it again if
                            // the returned list is null or empty.
                            setAccountList(response)
                        } else {
                            noDataLayout.visibility = View.VISIBLE
                            tvNoData.text = "No Data Available!"
                            findViewById<RecyclerView>(R.id.accountRecyclerview).visibility = View.GONE
                        }
                    }
                }
            })
    }

    private fun setAccountList(response: BankAccResponse?) {
        if (response?.list != null && response.list!!.size > 0) {
            // A new layout manager and adapter are created on every load rather than updating the
            // existing adapter.
            linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            findViewById<RecyclerView>(R.id.accountRecyclerview).layoutManager = linearLayoutManager
            bankAccAdapter = BankAccAdapter(
                this,
                response.list!!,
                object : BankAccAdapter.OnClickListener {
                    override fun onDeleteClick(
                        position: Int,
                        bankListResponse: BankAccResponse.ListData
                    ) {
                        // Asks for confirmation first; only the positive button calls
                        // deleteAccount, and the negative handler is empty.
                        AwesomeDialog.build(this@BankAccountActivity)
                            .title(resources.getString(R.string.delete))
                            .body(resources.getString(R.string.message_delete))
                            .icon(R.drawable.ic_baseline_delete_24)
                            .position(AwesomeDialog.POSITIONS.CENTER)
                            .onPositive(resources.getString(R.string.delete),
                                R.drawable.layout_rounded_red
                            ) {
                                deleteAccount(bankListResponse)
                            }
                            .onNegative(resources.getString(R.string.cancel)) {

                            }
                    }

                    override fun onEditClick(
                        position: Int,
                        bankListResponse: BankAccResponse.ListData
                    ) {
                        // The selected item is passed as a Serializable extra under the key
                        // "bItem", so ListData must be Serializable for putSerializable to accept
                        // it.
                        val intent =
                            Intent(this@BankAccountActivity, AddEditBankAccountActivity::class.java)
                        val b = Bundle()
                        b.putSerializable("bItem", bankListResponse)
                        intent.putExtras(b)
                        startActivity(intent)
                    }

                    override fun onShareClick(
                        position: Int,
                        bankListResponse: BankAccResponse.ListData
                    ) {
                        // Builds one "label : value" line per field; a null field is joined in as
                        // the text null by string concatenation.
                        Shareable.Builder(this@BankAccountActivity)
                            .message(
                                getString(R.string.bank_name_bold) + " : " + bankListResponse.bankName +
                                        "\n" + getString(R.string.holder_bank_branch_bold) + " : " + bankListResponse.bankBranch +
                                        "\n" + getString(R.string.holder_name_bold) + " : " + bankListResponse.accountHolder +
                                        "\n" + getString(R.string.account_number_bold) + " : " + bankListResponse.accountNumber +
                                        "\n" + getString(R.string.account_type_bold) + " : " + bankListResponse.accountType +
                                        "\n" + getString(R.string.ifsc_code_bold) + " : " + bankListResponse.ifscCode +
                                        "\n" + getString(R.string.swift_code_bold) + " : " + bankListResponse.swiftCode)
                            .socialChannel(0)
                            .build()
                            .share()
                    }
                })
            findViewById<RecyclerView>(R.id.accountRecyclerview).adapter = bankAccAdapter
        } else {
            noDataLayout.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.accountRecyclerview).visibility = View.GONE
        }
    }


    /**
     * Deletes one account on the server and, on success, reloads the list through the swipe path.
     */
    fun deleteAccount(listItem: BankAccResponse.ListData) {
        // Every callback path stops this loader, whether the call fails or returns a response.
        tools?.showLoading()
        // Throws NullPointerException if the item has no bankId, before any request is made.
        val bankId = listItem.bankId!!
        val registeredUserId = preferenceManager.registeredUserId!!
        call.deleteBank("deleteBank", bankId, registeredUserId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<CommonResponse?>() {
                override fun onCompleted() {}
                // A failed delete is only logged: the list is left as it was and the user sees no
                // message.
                override fun onError(e: Throwable) {
                    runOnUiThread {
                        tools?.stopLoading()
                        Tools.log("error", "onError: ${e.localizedMessage}")
                    }
                }

                override fun onNext(response: CommonResponse?) {
                    runOnUiThread {
                        tools?.stopLoading()
                        if (response?.status == VariableBag.SUCCESS.toString()) {
                            // The spinner is turned on by hand because getBankAccountdata(true)
                            // does not show the progress bar.
                            swipe.isRefreshing = true
                            getBankAccountdata(true)
                        } else {
                            // A null response gives the toast text null, because toString is
                            // called on the null message.
                            Tools.toast(this@BankAccountActivity, response?.message.toString(), 1)
                        }
                    }
                }
            })
    }

    /**
     * Runs on first start and again after returning from the add and edit screens, so any changes
     * made there appear in the list.
     */
    override fun onResume() {
        super.onResume()
        getBankAccountdata(false)
    }
}
