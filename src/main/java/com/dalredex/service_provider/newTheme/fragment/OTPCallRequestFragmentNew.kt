/*
 * Shows a full-screen dialog where the user types a 6-digit OTP for a call request, or asks the
 * server to send that OTP by SMS. Both buttons go through callVerifyOTP, which posts to the same
 * callRequestAction endpoint and tells the two actions apart only by its sendSMS flag. restCall,
 * preferenceManager and loginResponse are set in onViewCreated before the click listeners are
 * attached, so every request made from a click finds them ready. Replies arrive off the main
 * thread and are moved back to it before any view is touched. A successful verification closes the
 * dialog and then reports true to callbackListener.
 */
package com.dalredex.service_provider.newTheme.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.dalredex.service_provider.R
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.responses.CommonResponse
import com.dalredex.service_provider.responses.LoginResponse
import com.dalredex.service_provider.toast.KToasty
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.Tools
import com.dalredex.service_provider.utils.VariableBag

import kotlinx.android.synthetic.main.fragment_o_t_p_callback_request.*

import rx.Subscriber
import rx.schedulers.Schedulers

class OTPCallRequestFragmentNew(
    private val callRequestId: String = "",
    private val actionOptionsValue: String = "",
    val callbackListener: CallbackListener? = null
) : DialogFragment() {

    /**
     * Set in onViewCreated. Reading any of these three before that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var restCall: RestCall
    private lateinit var preferenceManager: PreferenceManager
    private lateinit var loginResponse: LoginResponse

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.full_screen_dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_o_t_p_callback_request, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Re-created by the system (no-argument constructor), it has no request and no listener.
        if (callbackListener == null) return dismiss()

        preferenceManager = PreferenceManager(requireContext())
        restCall = RestClient.createService(RestCall::class.java)

        // Reads the login saved under the class's simple name. The !! throws if no login has been
        // stored.
        loginResponse = preferenceManager.getObject(
            LoginResponse::class.simpleName,
            LoginResponse::class.java
        )!!

        imgCloseOTPDialog.setOnClickListener {
            this.dismiss()
        }

        btnSubmitNow.setOnClickListener {

            // Only an entry of exactly 6 characters is sent. The button stays disabled until
            // onNext or onError turns it back on, so a second tap cannot send a duplicate
            // verification.
            if (otpView.text.toString().length == 6) {
                btnSubmitNow.isEnabled = false
                btnSubmitNow.isClickable = false
                progressVerifyOTP.visibility = View.VISIBLE
                callVerifyOTP(false)
                Tools.hideSoftKeyboard(requireActivity())
            } else {
                btnSubmitNow.isEnabled = true
                btnSubmitNow.isClickable = true
                KToasty.error(requireContext(), "Please enter OTP", Toast.LENGTH_SHORT, true).show()
            }
        }

        // The label and spinner set here are reset to "SEND" and hidden by both onNext and
        // onError.
        btnSendSMS.setOnClickListener {
            btnSendSMS.text = "SENDING SMS"
            progressSendSMS.visibility = View.VISIBLE
            callVerifyOTP(true)
            Tools.hideSoftKeyboard(requireActivity())
        }

    }

    /**
     * With sendSMS true the server is asked to text the OTP; with false the typed OTP is checked.
     * The otpView text goes in both cases, even when it is empty for an SMS request.
     */
    private fun callVerifyOTP(sendSMS: Boolean) {

        if (!sendSMS) {
            progressVerifyOTP.visibility = View.VISIBLE
        } else {
            progressSendSMS.visibility = View.VISIBLE
        }

        val otp = otpView.text.toString()

        // The argument order must match the RestCall declaration: action name, request id, chosen
        // option, provider name from the saved login, OTP, SMS flag, registered user id.
        restCall.callRequestAction(
            "callRequestAction",
            callRequestId,
            actionOptionsValue,
            loginResponse.serviceProviderName,
            otp,
            sendSMS,
            preferenceManager.registeredUserId
        )
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<CommonResponse>() {
                override fun onCompleted() {

                }

                // The controls for whichever action ran are restored, and the user sees no error
                // message.
                override fun onError(throwable: Throwable) {
                    // If the fragment is no longer attached, activity is null and the result is
                    // dropped.
                    activity?.runOnUiThread {
                        // A dialog closed while the request ran has no views left to update.
                        if (view == null) return@runOnUiThread

                        if (!sendSMS) {
                            progressVerifyOTP.visibility = View.GONE
                            btnSubmitNow.isEnabled = true
                            btnSubmitNow.isClickable = true
                        } else {
                            btnSendSMS.text = "SEND"
                            progressSendSMS.visibility = View.GONE
                        }

                    }
                }

                // Success means the status string equals VariableBag.SUCCESS.toString(). Any other
                // status, or a null response, takes the error branch.
                override fun onNext(response: CommonResponse?) {
                    activity?.runOnUiThread {
                        if (view == null) return@runOnUiThread
                        if (sendSMS) {
                            btnSendSMS.text = "SEND"
                            progressSendSMS.visibility = View.GONE
                            if (response?.status == VariableBag.SUCCESS.toString()) {
                                // The !! on message throws if the server sends a success with no
                                // message.
                                KToasty.success(
                                    context!!,
                                    response.message!!,
                                    Toast.LENGTH_SHORT,
                                    true
                                ).show()
                            } else {
                                KToasty.error(
                                    context!!,
                                    response?.message!!,
                                    Toast.LENGTH_SHORT,
                                    true
                                ).show()
                            }
                        } else {
                            btnSubmitNow.isEnabled = true
                            btnSubmitNow.isClickable = true
                            progressVerifyOTP.visibility = View.GONE
                            if (response?.status == VariableBag.SUCCESS.toString()) {
                                // The dialog is dismissed before the listener is told, so
                                // onOTPReceived runs with this dialog already closing.
                                this@OTPCallRequestFragmentNew.dismiss()
                                callbackListener?.onOTPReceived(true)
                            } else {
                                // A failed check leaves the dialog open with its input kept, so
                                // the user can correct the code and submit again.
                                KToasty.error(
                                    context!!,
                                    response?.message!!,
                                    Toast.LENGTH_SHORT,
                                    true
                                ).show()
                            }
                        }
                    }
                }
            })
    }

    /**
     * Implemented by the screen that opens this dialog. Here it is only called with true.
     */
    interface CallbackListener {
        fun onOTPReceived(data: Boolean)
    }

}
