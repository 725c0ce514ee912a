/*
 * Shows a full-screen logout confirmation dialog. Cancel only closes it, while Logout sends the
 * stored user id to the server's logout endpoint. The preferences, REST service and loading helper
 * are created in onViewCreated, so callLogout needs that step to have run first. If the server
 * returns a success status, stored preferences are cleared and the login screen opens as a new
 * task before the dialog closes. Any other status shows the server's message as an error toast.
 */
package com.dalredex.service_provider.newTheme

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import butterknife.ButterKnife
import com.dalredex.service_provider.R
import com.dalredex.service_provider.activity.LoginActivity
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.responses.CommonResponse
import com.dalredex.service_provider.responses.LoginResponse
import com.dalredex.service_provider.toast.KToasty
import com.dalredex.service_provider.utils.DalredexTextView
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.Tools
import com.dalredex.service_provider.utils.VariableBag
import rx.Subscriber
import rx.schedulers.Schedulers

class Dialog_Logout : DialogFragment() {

    private lateinit var preferenceManager: PreferenceManager
    private lateinit var restCall: RestCall
    private lateinit var tvCancel: DalredexTextView
    private lateinit var tvLogout: DalredexTextView
    var tools: Tools? = null
    var loginResponse: LoginResponse? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dialog__logout, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built, for the full-screen
        // theme to apply.
        setStyle(STYLE_NORMAL, R.style.full_screen_dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)

        //init
        tvCancel = view.findViewById(R.id.tvCancel)
        tvLogout = view.findViewById(R.id.tvLogout)
        //clickListeners
        tvCancel.setOnClickListener { dismiss() }
        tvLogout.setOnClickListener { callLogout() }
        // The !! throws a NullPointerException if the fragment has no context at this point.
        preferenceManager = context?.let { PreferenceManager(it) }!!
        restCall = RestClient.createService(RestCall::class.java)
        tools = Tools(context)

        //Get Variables
        loginResponse = preferenceManager.getObject(
            LoginResponse::class.java.simpleName,
            LoginResponse::class.java
        )
    }

    private fun callLogout() {
        tools?.showLoading()
        // subscribeOn runs the request on the io pool, and observeOn delivers results on a new
        // background thread, so each callback moves to the UI thread before it touches views or
        // toasts.
        restCall.logout("logout", preferenceManager.registeredUserId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<CommonResponse>() {
                override fun onCompleted() {}
                // Every failure, including server and parsing errors, shows the no-internet
                // message. If the fragment is detached and activity is null, nothing runs and
                // nothing is shown.
                override fun onError(e: Throwable) {
                    activity?.runOnUiThread {
                        tools?.stopLoading()
                        context?.let {
                            KToasty.error(it, it.getString(R.string.no_internet_connection_found_ncheck_your_connection_and_try_again), Toast.LENGTH_SHORT, true).show()
                        }
                    }
                }

                override fun onNext(response: CommonResponse?) {
                    activity?.runOnUiThread {
                        tools?.stopLoading()
                        // The status string has to match VariableBag.SUCCESS as text exactly; any
                        // other value falls to the error branch.
                        if (response?.status == VariableBag.SUCCESS.toString()) {
                            context?.let {
                                // The !! throws if a success response has no message.
                                KToasty.success(it, response.message!!, Toast.LENGTH_SHORT, true).show()
                            }
                            //Clearing preferences
                            preferenceManager.clearPreferences()
                            val intent = Intent(context, LoginActivity::class.java)
                            // CLEAR_TASK together with NEW_TASK empties the back stack, so Back
                            // cannot return to screens from the logged-in session.
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            //closing dialog
                            dismiss()
                        } else {
                            context?.let {
                                // The !! throws if the response or its message is null.
                                KToasty.error(it, response?.message!!, Toast.LENGTH_SHORT, true).show()
                            }
                        }
                    }
                }

            })
    }
}
