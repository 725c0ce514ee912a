/*
 * Shows one callback request fetched from the server and lets the service provider call the user
 * or act on the request. onCreate reads the optional "id" extra, builds the helpers, loads the
 * saved LoginResponse and then calls getCallBackRequest, which fills the views and wires the call
 * button and the action picker. Choosing an action runs showMenu, then showMenuItemClick, which
 * either opens an OTP dialog for action value 3 or sends the action through callBackActionCall.
 * Both requests run on RxJava io threads, and every view change is routed back through
 * runOnUiThread.
 */
package com.dalredex.service_provider.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.PopupMenu
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.dalredex.service_provider.R
import com.dalredex.service_provider.fragment.OTPCallRequestFragment
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.responses.CallbackRequestResponse
import com.dalredex.service_provider.responses.CommonResponse
import com.dalredex.service_provider.responses.LoginResponse
import com.dalredex.service_provider.toast.KToasty
import com.dalredex.service_provider.utils.DalredexTextView
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.Tools
import com.dalredex.service_provider.utils.VariableBag
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.util.Locale

import rx.Subscriber
import rx.schedulers.Schedulers

class CallbackDialogActivity : AppCompatActivity() {
    private lateinit var preferenceManager: PreferenceManager
    private lateinit var restCall: RestCall
    private lateinit var loginResponse: LoginResponse
    var tools: Tools? = null
    /**
     * Stays null when the intent has no "id" extra, and is then passed to getCallRequests as null.
     */
    var id: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen bounds.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        setContentView(R.layout.activity_callback_dialog)
        if (intent.extras != null && intent.hasExtra("id")) {
            id = intent.getStringExtra("id")
        }
        tools = Tools(this@CallbackDialogActivity)
        preferenceManager = PreferenceManager(this@CallbackDialogActivity)
        restCall = RestClient.createService(RestCall::class.java)
        // Throws at startup if no LoginResponse is stored under its simple class name; later code
        // reads serviceProviderName from this object.
        loginResponse = preferenceManager.getObject(
            LoginResponse::class.java.simpleName,
            LoginResponse::class.java
        )!!
        // Must run last, because it uses tools, restCall and preferenceManager, which are set just
        // above.
        getCallBackRequest()
    }

    private fun getCallBackRequest() {
        tools?.showLoading()
        // Results are observed on a new background thread, not the main thread, so both callbacks
        // wrap their view work in runOnUiThread.
        restCall.getCallRequests("getCallRequests", id, preferenceManager.registeredUserId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<CallbackRequestResponse>() {
                override fun onCompleted() {}
                // A failed fetch only hides the loader: no message is shown and the views keep
                // their layout defaults.
                override fun onError(e: Throwable) {
                    runOnUiThread {
                        tools?.stopLoading()
                    }
                }

                override fun onNext(callbackRequestResponse: CallbackRequestResponse?) {
                    runOnUiThread {
                        tools?.stopLoading()
                        // Only the first entry of requests is shown and acted on. Any others are
                        // ignored; an empty list takes the message branch.
                        if (callbackRequestResponse?.status == VariableBag.SUCCESS.toString() && !callbackRequestResponse.requests.isNullOrEmpty()) {
                            findViewById<DalredexTextView>(R.id.tvComplainUsername).setText(
                                callbackRequestResponse.requests!![0].userName
                            )
                            findViewById<DalredexTextView>(R.id.tvMobileNumber).setText(
                                callbackRequestResponse.requests!![0].userMobile
                            )
                            findViewById<DalredexTextView>(R.id.tvSocietyName).setText(
                                callbackRequestResponse.requests!![0].societyName
                            )
                            findViewById<DalredexTextView>(R.id.tvStatus).setText(
                                callbackRequestResponse.requests!![0].actionStatus
                            )
                            // The status is lowercased with the default locale before matching, so
                            // "Complete" becomes "complete" and hides the action picker. Any
                            // status other than the three listed leaves the picker visible.
                            if ((callbackRequestResponse.requests!![0].actionStatus!!.lowercase(
                                    Locale.getDefault()
                                ) == "rejected"
                                        || callbackRequestResponse.requests!![0].actionStatus!!.lowercase(
                                    Locale.getDefault()
                                ) == "not interested"
                                        || callbackRequestResponse.requests!![0].actionStatus!!.lowercase(
                                    Locale.getDefault()
                                ) == "complete")
                            ) {
                                findViewById<DalredexTextView>(R.id.tvSelectAction)
                                    .setVisibility(View.GONE)
                            } else {
                                findViewById<DalredexTextView>(R.id.tvSelectAction)
                                    .setVisibility(View.VISIBLE)
                            }
                            // The dialer gets the mobile number of the first request, read when
                            // the button is tapped.
                            findViewById<FloatingActionButton>(R.id.btnCall).setOnClickListener {
                                Tools.callDialer(
                                    this@CallbackDialogActivity,
                                    callbackRequestResponse.requests!![0].userMobile
                                )
                            }
                            findViewById<DalredexTextView>(R.id.tvSelectAction).setOnClickListener {
                                showMenu(
                                    callbackRequestResponse.requests!![0]
                                )
                            }
                        } else {
                            // Reached when the status is not success or the request list is empty.
                            // The server message is shown as an info toast and the fields are not
                            // filled.
                            KToasty.info(
                                this@CallbackDialogActivity,
                                callbackRequestResponse?.message!!,
                                Toast.LENGTH_SHORT,
                                true
                            ).show()
                        }
                    }
                }
            })
    }

    /**
     * Builds one menu item per entry in actionOptions.name. Each item uses value[i] parsed to Int
     * as its id, i as its order and name[i] as its title. For example, names ["Accept","Complete"]
     * with values ["1","3"] give items with ids 1 and 3. Any exception while building, such as a
     * non-numeric value, is caught and ignored, so no menu appears.
     */
    private fun showMenu(request: CallbackRequestResponse.Request) {
        try {
            val textView = findViewById<DalredexTextView>(R.id.tvSelectAction)
            val popupMenu = PopupMenu(this, textView)
            for (i in request.actionOptions!!.name!!.indices) {
                popupMenu.menu.add(
                    0,
                    request.actionOptions!!.value!![i].toInt(),
                    i,
                    request.actionOptions!!.name?.get(i)
                )
            }
            // Only the item title is passed on, so showMenuItemClick must find the action again by
            // matching the name.
            popupMenu.setOnMenuItemClickListener { m: MenuItem? ->
                showMenuItemClick(
                    request,
                    m!!.title.toString()
                )
            }
            popupMenu.show()
        } catch (e: Exception) {
        }
    }

    /**
     * Scans the names for the first one equal to the title and handles the value at that same
     * index. When two options share a name, the first one wins. Every path returns true, marking
     * the click as handled.
     */
    private fun showMenuItemClick(
        request: CallbackRequestResponse.Request,
        title: String
    ): Boolean {
        for (i in request.actionOptions!!.name!!.indices) {
            if (title == request.actionOptions!!.name!![i]) {
                // Action value 3 needs an OTP before it can be submitted
                if (request.actionOptions!!.value!![i].toInt() == 3) {
                    // The dialog gets the request id and the action code "3". This screen closes
                    // only when the listener reports true.
                    val otpCallRequestFragment = OTPCallRequestFragment(
                        request.callRequestId.toString(),
                        "3",
                        object : OTPCallRequestFragment.CallbackListener {
                            override fun onOTPReceived(data: Boolean) {
                                if (data) {
                                    finish()
                                }
                            }
                        })
                    // With cancelling turned off, the dialog cannot be dismissed by tapping
                    // outside it or by pressing back.
                    otpCallRequestFragment.isCancelable = false
                    otpCallRequestFragment.show(
                        supportFragmentManager,
                        resources.getString(R.string.otp_dialog)
                    )
                    return true
                }
                // Any value other than 3 is sent right away with an empty OTP.
                callBackActionCall(
                    request.actionOptions!!.value!![i].toInt(),
                    "",
                    request
                )
                return true
            }
        }
        return true
    }

    /**
     * position is the chosen action value, sent as a string together with the provider name from
     * the saved login. The OTP and the false flag are passed through unchanged.
     */
    private fun callBackActionCall(
        position: Int,
        otp: String,
        request: CallbackRequestResponse.Request
    ) {
        tools?.showLoading()
        restCall.callRequestAction(
            "callRequestAction",
            request.callRequestId,
            position.toString(),
            loginResponse.serviceProviderName,
            otp,
            false,
            preferenceManager.registeredUserId
        )
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<CommonResponse>() {
                override fun onCompleted() {}
                // A network or parsing failure hides the loader and shows the exception's
                // localized message as an error toast.
                override fun onError(e: Throwable) {
                    runOnUiThread {
                        tools?.stopLoading()
                        KToasty.error(this@CallbackDialogActivity, e.localizedMessage.toString(), Toast.LENGTH_SHORT, true).show()
                    }
                }

                override fun onNext(commonResponse: CommonResponse?) {
                    runOnUiThread {
                        tools?.stopLoading()
                        if (commonResponse?.status == VariableBag.SUCCESS.toString()) {
                            // On success the dashboard is opened, this screen is finished and the
                            // server message is shown as a success toast.
                            startActivity(
                                Intent(
                                    this@CallbackDialogActivity,
                                    DashboardActivity::class.java
                                )
                            )
                            finish()
                            KToasty.success(
                                this@CallbackDialogActivity,
                                commonResponse.message!!,
                                Toast.LENGTH_SHORT,
                                true
                            ).show()
                        } else {
                            // On a non-success status this screen stays open, so the user can pick
                            // another action from the menu.
                            KToasty.info(
                                this@CallbackDialogActivity,
                                commonResponse?.message!!,
                                Toast.LENGTH_SHORT,
                                true
                            ).show()
                        }
                    }
                }
            })
    }
}
