/*
 * Shows the signed-in service provider's callback requests fetched from the server and lets them
 * act on each one. onCreate sets up the swipe refresh, reads the stored login object and the list
 * layout, then calls getCallBackRequest. That method fetches the list on an IO thread and switches
 * to the UI thread to toggle the progress bar, empty view and list, and to build a CallbackAdapter
 * whose listener opens an action menu or starts navigation. Choosing action value 3 opens an OTP
 * dialog that reloads the list when it reports success, while any other value goes through
 * callBackActionCall, which posts the action and reloads on success. restCall, preferenceManager
 * and loginResponse are lateinit, so they must be set in onCreate before any of these paths run.
 */
package com.dalredex.service_provider.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dalredex.service_provider.R
import com.dalredex.service_provider.adapter.CallbackAdapter
import com.dalredex.service_provider.fragment.OTPCallRequestFragment
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.responses.CallbackRequestResponse
import com.dalredex.service_provider.responses.CommonResponse
import com.dalredex.service_provider.responses.LoginResponse
import com.dalredex.service_provider.toast.KToasty
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.Tools
import com.dalredex.service_provider.utils.VariableBag

import rx.Subscriber
import rx.schedulers.Schedulers

class CallBackRequestActivity : AppCompatActivity() {
    /**
     * Nullable and set in onCreate; callers use safe calls, so loading calls are skipped if it is
     * ever null.
     */
    var tools: Tools? = null
    private lateinit var restCall: RestCall
    private lateinit var preferenceManager: PreferenceManager
    private lateinit var callBackAdapter: CallbackAdapter
    private lateinit var loginResponse: LoginResponse
    private lateinit var linearLayoutManager: LinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_back_request)
        supportActionBar?.title = getString(R.string.call_back_request)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        tools = Tools(this)
        preferenceManager = PreferenceManager(this)

        restCall = RestClient.createService(RestCall::class.java)
        // A swipe passes true, so the centre progress bar stays hidden and the swipe indicator
        // shows progress; the response handlers clear the indicator.
        findViewById<SwipeRefreshLayout>(R.id.swipeCallback).setOnRefreshListener {
            getCallBackRequest(true)
        }

        // Reads the login object stored under the simple class name as its key; callBackActionCall
        // later sends its serviceProviderName.
        loginResponse = preferenceManager.getObject(
            LoginResponse::class.java.simpleName,
            LoginResponse::class.java
        ) as LoginResponse
        linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvCallBackReq).layoutManager = linearLayoutManager
        getCallBackRequest(false)
    }

    /**
     * With isSwipe false it shows the progress bar and hides the empty view first; both the
     * success and error paths hide the progress bar and stop the swipe indicator, so either mode
     * ends in a settled state.
     */
    private fun getCallBackRequest(isSwipe: Boolean) {
        if (!isSwipe) {
            findViewById<ProgressBar>(R.id.progressCallBackReq).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layoutNoDataCallBackReq).visibility = View.GONE
        }
        // Results are delivered on a new background thread rather than the main thread, which is
        // why every view change below is wrapped in runOnUiThread.
        restCall.getCallRequests("getCallRequests", "", preferenceManager.getRegisteredUserId())
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<CallbackRequestResponse?>() {
                override fun onCompleted() {
                }

                // A network or parse failure gives the same screen as a non-success status: list
                // hidden, empty view shown, no message.
                override fun onError(e: Throwable) {
                    runOnUiThread {
                        findViewById<ProgressBar>(R.id.progressCallBackReq).visibility =
                            View.GONE
                        findViewById<LinearLayout>(R.id.layoutNoDataCallBackReq).visibility =
                            View.VISIBLE
                        findViewById<RecyclerView>(R.id.rvCallBackReq).visibility =
                            View.GONE
                        findViewById<SwipeRefreshLayout>(R.id.swipeCallback).isRefreshing =
                            false
                    }
                }

                override fun onNext(callbackRequestResponse: CallbackRequestResponse?) {
                    runOnUiThread {
                        findViewById<SwipeRefreshLayout>(R.id.swipeCallback).isRefreshing =
                            false
                        findViewById<ProgressBar>(R.id.progressCallBackReq).visibility =
                            View.GONE
                        // Status is compared as a string with VariableBag.SUCCESS, so a null
                        // response or any other status falls to the else branch and shows the
                        // empty view.
                        if (callbackRequestResponse?.status == VariableBag.SUCCESS.toString()) {
                            findViewById<RecyclerView>(R.id.rvCallBackReq).visibility =
                                View.VISIBLE
                            findViewById<LinearLayout>(R.id.layoutNoDataCallBackReq).visibility =
                                View.GONE
                            val callbackListener =
                                object : CallbackAdapter.CallbackListener {
                                    override fun onActionClick(
                                        position: Int,
                                        tvSelectAction: TextView,
                                        requestModel: CallbackRequestResponse.Request
                                    ) {
                                        showMenu(tvSelectAction, requestModel)
                                    }

                                    override fun onDirectionClick(
                                        position: Int,
                                        requestModel: CallbackRequestResponse.Request
                                    ) {
                                        // Navigation needs both coordinates non-null and
                                        // non-blank; for example, latitude "19.07" and longitude
                                        // "72.87" build "google.navigation:q=19.07,72.87", while a
                                        // blank longitude shows the plain toast instead.
                                        var gmmIntentUri: Uri?
                                        if (requestModel.societyLongitude != null &&
                                            requestModel.societyLatitude != null &&
                                            requestModel.societyLongitude!!.trim().isNotEmpty() &&
                                            requestModel.societyLatitude!!.trim().isNotEmpty()
                                        ) {
                                            gmmIntentUri = Uri.parse(
                                                "google.navigation:q=${requestModel.societyLatitude},${requestModel.societyLongitude}"
                                            )
                                            val mapIntent =
                                                Intent(
                                                    Intent.ACTION_VIEW,
                                                    gmmIntentUri
                                                )
                                            // This limits the intent to the Google Maps package,
                                            // started only when Maps is installed.
                                            mapIntent.setPackage("com.google.android.apps.maps")
                                            // Checked before startActivity, because the intent is
                                            // pinned to that package and starting it without the
                                            // app installed would find no handler.
                                            if (isPackageInstalled("com.google.android.apps.maps", packageManager)) {
                                                startActivity(mapIntent)
                                            } else {
                                                KToasty.info(
                                                    this@CallBackRequestActivity,
                                                    resources.getString(R.string.google_map_not_found),
                                                    Toast.LENGTH_SHORT,
                                                    true
                                                ).show()
                                            }
                                        } else
                                            Toast.makeText(
                                                this@CallBackRequestActivity,
                                                "Navigation service is not available..!",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                    }
                                }
                            // A new adapter is built on every successful load, so a reload
                            // replaces the whole list rather than updating rows.
                            callBackAdapter = CallbackAdapter(
                                this@CallBackRequestActivity,
                                callbackRequestResponse?.requests!!,
                                callbackListener
                            )
                            findViewById<RecyclerView>(R.id.rvCallBackReq).adapter =
                                callBackAdapter
                        } else {
                            findViewById<RecyclerView>(R.id.rvCallBackReq).visibility =
                                View.GONE
                            findViewById<LinearLayout>(R.id.layoutNoDataCallBackReq).visibility =
                                View.VISIBLE
                        }
                    }
                }
            })
    }


     /**
      * getPackageInfo with flags 0 returns only when the package can be resolved;
      * NameNotFoundException is mapped to false, and any other exception propagates to the caller.
      */
     fun isPackageInstalled(packagename: String, packageManager: PackageManager): Boolean {
         return try {
             packageManager.getPackageInfo(packagename, 0)
             true
         } catch (e: PackageManager.NameNotFoundException) {
             false
         }
     }


    /**
     * The value passed as position is the chosen action's numeric value from the menu, sent to the
     * server in string form together with the request id, provider name, OTP (empty for non-OTP
     * actions), a false flag and the registered user id.
     */
    private fun callBackActionCall(
        position: Int,
        otp: String,
        requestModel: CallbackRequestResponse.Request
    ) {
        tools?.showLoading()
        restCall.callRequestAction(
            "callRequestAction",
            requestModel.callRequestId,
            position.toString(),
            loginResponse.serviceProviderName,
            otp,
            false,
            preferenceManager.getRegisteredUserId()
        )?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<CommonResponse?>() {
                override fun onCompleted() {
                }

                // On failure only the loading indicator is removed; no message is shown and the
                // list is not reloaded.
                override fun onError(e: Throwable) {
                    runOnUiThread {
                        tools?.stopLoading()
                    }
                }

                override fun onNext(commonResponse: CommonResponse?) {
                    runOnUiThread {
                        tools?.stopLoading()
                        // On success the list is reloaded with the progress bar shown, so the
                        // changed request appears with its new state, and the server message is
                        // shown as a toast.
                        if (commonResponse?.status == VariableBag.SUCCESS.toString()) {
                            getCallBackRequest(false)
                            KToasty.success(
                                this@CallBackRequestActivity,
                                commonResponse?.message!!,
                                Toast.LENGTH_SHORT,
                                true
                            ).show()
                        } else KToasty.info(
                            this@CallBackRequestActivity,
                            commonResponse?.message!!,
                            Toast.LENGTH_SHORT,
                            true
                        ).show()
                    }
                }
            })
    }

    /**
     * Builds the popup from two parallel lists in actionOptions: each name becomes an item title,
     * the value at the same index becomes its id, and the index sets its order. Any exception,
     * such as missing options or a non-numeric value, is swallowed, so no menu appears.
     */
    private fun showMenu(tvSelectAction: TextView, requestModel: CallbackRequestResponse.Request) {
        try {
            val popup = PopupMenu(this, tvSelectAction)
            for (i in requestModel.actionOptions!!.name!!.indices) {
                popup.menu.add(
                    0,
                    requestModel.actionOptions!!.value!![i].toInt(),
                    i,
                    requestModel.actionOptions!!.name?.get(i)
                )
            }
            // The clicked item is matched by title, not by id, so if two options share a name the
            // first index wins.
            popup.setOnMenuItemClickListener { item ->
                val myAction = item.title.toString()
                for (i in requestModel.actionOptions!!.name!!.indices) {
                    if (myAction == requestModel.actionOptions!!.name!![i]) {
                        // Action 3 asks for an OTP before the request is updated
                        if (requestModel.actionOptions!!.value!![i].toInt() == 3) {
                            // The OTP dialog receives the request id and the action value as
                            // strings and reports back through onOTPReceived; the list reloads
                            // only when it passes true.
                            val otpDialogFragment = OTPCallRequestFragment(
                                requestModel.callRequestId.toString(),
                                "3",
                                object : OTPCallRequestFragment.CallbackListener {
                                    override fun onOTPReceived(isCheckout: Boolean) {
                                        if (isCheckout)
                                            getCallBackRequest(false)
                                    }
                                })
                            // Not cancelable, so back or an outside touch cannot dismiss the OTP
                            // dialog without going through its own flow.
                            otpDialogFragment.isCancelable = false
                            otpDialogFragment.show(supportFragmentManager, "OTP Dialog")
                            return@setOnMenuItemClickListener true
                        } else {
                            callBackActionCall(
                                requestModel.actionOptions!!.value!![i].toInt(),
                                "",
                                requestModel
                            )
                        }
                        // Stops after the first matching name so that one click sends only one
                        // action call.
                        break
                    }
                }
                // The click is reported as handled even when no option name matched the title.
                true
            }
            popup.show()
        } catch (_: Exception) {
        }
    }

    /**
     * The toolbar up arrow behaves like the back button and closes this screen.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
