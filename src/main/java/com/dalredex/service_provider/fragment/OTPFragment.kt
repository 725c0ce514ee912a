/*
 * Shows a full-screen dialog where the user enters a six-digit one-time code sent to a mobile
 * number, checks it with the server and can ask for a new code after a countdown. The caller
 * supplies the number, country code, push token, language and listener through the constructor.
 * onViewCreated shows the number, builds the preference store and REST service, starts a 60-second
 * timer and wires the buttons. A successful check either saves the login profile and opens the
 * home screen, or reports back through CallbackListener. Replies arrive on a background thread, so
 * every handler moves to the UI thread before touching views.
 */
package com.dalredex.service_provider.fragment

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.dalredex.service_provider.R
import com.dalredex.service_provider.homePage.HomepageActivity
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.responses.CommonResponse
import com.dalredex.service_provider.responses.LoginResponse
import com.dalredex.service_provider.toast.KToasty
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.Tools
import com.dalredex.service_provider.utils.VariableBag
import kotlinx.android.synthetic.main.fragment_o_t_p.*
import rx.Subscriber
import rx.schedulers.Schedulers

/**
 * isFromLogin chooses what a successful check does: true saves the session and opens
 * HomepageActivity, false only dismisses the dialog and reports success to callbackListener.
 */
class OTPFragment(
    private val isFromLogin: Boolean = false,
    private val callbackListener: CallbackListener? = null,
    private val mobileNumber: String = "",
    private val countryCode : String = "",
    private var fcmToken : String = "",
    private var languageCode: String = ""
) : DialogFragment() {

    private lateinit var preferenceManager: PreferenceManager
    /**
     * Holds "0" until the first verify call, which sets it to "false" on the login path or "true"
     * otherwise.
     */
    var isMobileChanged: String = "0"
    private lateinit var restCall: RestCall
    /**
     * Starts as "en" and is replaced by the constructor's languageCode in onViewCreated.
     */
    var lngcode = "en"

    /**
     * Receives true after a successful check on the non-login path and false whenever the server
     * answers with a non-success status; a network error calls neither.
     */
    interface CallbackListener {
        fun onOTPReceived(data: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is built, so that it takes effect.
        setStyle(STYLE_NO_FRAME, R.style.full_screen_dialog)
        // The system recreates the dialog without the number and listener it was opened with, so
        // it closes, and saving again asks for a new OTP.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_o_t_p, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvMobileNumber.text = "$countryCode $mobileNumber"
        preferenceManager = PreferenceManager(context!!)
        restCall = RestClient.createService(RestCall::class.java)

        lngcode = languageCode

        imgCloseOTPDialog.setOnClickListener {
            dismiss()
        }
        // The resend option becomes visible again only when this countdown ends, so the first
        // resend is possible after 60 seconds.
        reverseTimer(60,tvResendOTPTime)
        btnResendOTP.setOnClickListener {
            callResendOTPLogin()
        }

        btnSubmitNow.setOnClickListener {
            // Only exactly six characters are sent: five digits, for example, give an error toast
            // and no request.
            if (otpView.text.toString().length == 6) {
                // The button stays disabled while the request runs and is enabled again in both
                // onError and onNext, so one tap sends one request.
                btnSubmitNow.isEnabled = false
                btnSubmitNow.isClickable = false
                progressVerifyOTP.visibility = View.VISIBLE
                callVerifyOTPLogin()
                Tools.hideSoftKeyboard(activity!!)
            } else {
                btnSubmitNow.isEnabled = true
                btnSubmitNow.isClickable = true
                KToasty.error(context!!, "Please enter OTP",Toast.LENGTH_SHORT,true).show()
            }
        }
    }

    private fun callVerifyOTPLogin() {
        progressVerifyOTP.visibility = View.VISIBLE
        isMobileChanged = if (isFromLogin) "false" else "true"
        val spUserId = preferenceManager.registeredUserId
        val otp = otpView.text.toString()
        // The action name, the stored user id, the number, the country code, the typed code and
        // the push token go to the server in this order.
        restCall.doSPVerifyChangeMobile(
            "sp_verify_change_mobile",
            spUserId,
            mobileNumber,
            countryCode,
            otp,
            fcmToken
        )
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<LoginResponse>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    activity?.runOnUiThread {
                        progressVerifyOTP.visibility = View.GONE
                        btnSubmitNow.isEnabled = true
                        btnSubmitNow.isClickable = true
                    }
                }

                override fun onNext(it: LoginResponse?) {
                    activity?.runOnUiThread {
                        btnSubmitNow.isEnabled = true
                        btnSubmitNow.isClickable = true
                        progressVerifyOTP.visibility = View.GONE
                        // Success means the status string equals VariableBag.SUCCESS turned into
                        // text; any other value, or a null response, takes the failure branch.
                        if (it?.status == VariableBag.SUCCESS.toString()) {
                            dismiss()
                            if (isFromLogin) {
                                // The whole response is stored under the class's simple name, and
                                // its city, state, country, name, image and user id are also
                                // stored separately. The server's id replaces registeredUserId, so
                                // later calls use it.
                                preferenceManager.setObject(
                                    LoginResponse::class.simpleName,
                                    it
                                )
                                preferenceManager.setKeyValueBoolean(VariableBag.IS_LOGGED_IN, true)
                                preferenceManager.setCurrentLanguage(languageCode)
                                preferenceManager.setKeyValueString(
                                    VariableBag.City_Id,
                                    it.cityId
                                )
                                preferenceManager.setKeyValueString("username", it.serviceProviderName)
                                preferenceManager.setKeyValueString(
                                    VariableBag.State_Id,
                                    it.stateId
                                )
                                preferenceManager.setKeyValueString(
                                    VariableBag.Country_id,
                                    it.countryId
                                )
                                preferenceManager.setKeyValueString(
                                    "profile",it.serviceProviderUserImage
                                )
                                preferenceManager.setRegisteredUserId(it.serviceProviderUsersId)
                                KToasty.success(activity!!, it.message!!,Toast.LENGTH_SHORT,true).show()
                                startActivity(
                                    Intent(
                                        context,
                                        HomepageActivity::class.java
                                    )
                                )
                                // Finishing the host activity removes it from the back stack, so
                                // Back from the home screen does not return to it.
                                activity?.finish()

                            } else {
                                dismiss()
                                callbackListener?.onOTPReceived(true)
                            }
                        } else {
                            // On a rejected code the dialog stays open, so the user can correct
                            // the entry and submit again.
                            callbackListener?.onOTPReceived(false)
                            KToasty.error(context!!, it?.message!!,Toast.LENGTH_SHORT,true).show()
                        }
                    }
                }
            })
    }

    private fun callResendOTPLogin() {
        // The label and spinner show that a request is running, and both handlers put them back.
        btnResendOTP.text = "Resending OTP"
        progressResendOTP.visibility = View.VISIBLE
        restCall.resendOtpChangeMobile(
            "resendOtpChangeMobile",
            preferenceManager.registeredUserId,
            countryCode,
            mobileNumber
        )
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<CommonResponse>() {
                override fun onCompleted() {

                }

                // After a network failure the resend option is shown at once, with no new
                // countdown.
                override fun onError(e: Throwable) {
                    activity?.runOnUiThread {
                        layoutResendOTP.visibility = View.VISIBLE
                        tvResendOTPTime.visibility = View.GONE
                        progressResendOTP.visibility = View.GONE
                        btnResendOTP.text = "Resend OTP"
                    }
                }

                override fun onNext(it: CommonResponse?) {
                    activity?.runOnUiThread {
                        progressResendOTP.visibility = View.GONE
                        btnResendOTP.text = "Resend OTP"
                        if (it?.status == VariableBag.SUCCESS.toString()) {
                            // A successful resend hides the option and restarts the same 60-second
                            // wait as when the dialog opens.
                            layoutResendOTP.visibility = View.GONE
                            tvResendOTPTime.visibility = View.VISIBLE
                            reverseTimer(60,tvResendOTPTime)

                        } else {
                            layoutResendOTP.visibility = View.VISIBLE
                            tvResendOTPTime.visibility = View.GONE
                            KToasty.error(context!!, it?.message!!,Toast.LENGTH_SHORT,true).show()
                        }
                    }
                }
            })
    }

    // Shows a mm:ss countdown, then hides it and brings back the resend option.
    private fun reverseTimer(Seconds: Int, tv: TextView) {
        // The total time is Seconds times 1000 milliseconds, with a tick every second; for 60 this
        // is 60000 ms.
        object : CountDownTimer((Seconds * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Example: millisUntilFinished 75400 gives seconds 75, hours 0, tempMint 75,
                // minutes 1 and remainder 15, shown as "01:15". Any whole hours are left out of
                // the text.
                val seconds = (millisUntilFinished / 1000).toInt()
                val hours = seconds / (60 * 60)
                val tempMint = seconds - hours * 60 * 60
                val minutes = tempMint / 60
                tv.text = "Resend OTP in " + "%02d".format(minutes) + ":" + "%02d".format(
                    tempMint - minutes * 60
                )
            }

            override fun onFinish() {
                try {
                    tv.visibility = View.GONE
                    // If the dialog's view no longer exists when the timer ends, requireView
                    // throws and the catch below absorbs it.
                    requireView().findViewById<LinearLayout>(R.id.layoutResendOTP).visibility = View.VISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }.start()
    }

}
