/*
 * Full-screen dialog that either checks a six-digit OTP for a call request or asks for that OTP to
 * be sent by SMS. Both buttons lead to callVerifyOTP, which sends one callRequestAction request
 * carrying the request id, the action value, the provider name, the typed code, the user id and a
 * sendSMS flag. That flag also decides which progress bar and button are reset when the reply
 * arrives. The preferences, the REST service and the stored login are set up in onViewCreated
 * before any click handler is attached, so they are ready before any call. A successful
 * verification closes the dialog and reports true to the listener.
 */
package com.dalredex.service_provider.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.dalredex.service_provider.R
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.responses.CommonResponse
import com.dalredex.service_provider.responses.LoginResponse
import com.dalredex.service_provider.toast.KToasty
import com.dalredex.service_provider.utils.DalredexButton
import com.dalredex.service_provider.utils.DalredexTextView
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.Tools
import com.dalredex.service_provider.utils.VariableBag
import com.mukesh.OtpView
import rx.Subscriber
import rx.schedulers.Schedulers

/**
 * The default values make a no-argument constructor exist for the framework; these values are not
 * put into arguments, so a recreated instance has empty ids and a null listener.
 */
class OTPCallRequestFragment(
    private val callRequestId: String = "",
    private val actionOptionsValue: String = "",
    val callbackListener: CallbackListener? = null
) : DialogFragment() {

    /**
     * Initialised in onViewCreated only when a listener is present; on the early-dismiss path no
     * handlers are attached, so these are never read.
     */
    private lateinit var restCall: RestCall
    private lateinit var preferenceManager: PreferenceManager
    private lateinit var loginResponse: LoginResponse

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.full_screen_dialog)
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
        // If nothing is stored under the class's simple name, this cast fails and throws.
        loginResponse = preferenceManager.getObject(
            LoginResponse::class.java.simpleName,
            LoginResponse::class.java
        ) as LoginResponse

        requireView().findViewById<ImageView>(R.id.imgCloseOTPDialog).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<DalredexButton>(R.id.btnSubmitNow).setOnClickListener {
            // Exactly six characters are required: "12345" shows the error toast instead. The
            // button stays disabled until a reply arrives, which blocks double submission.
            if (requireView().findViewById<OtpView>(R.id.otpView).text.toString().length == 6) {
                requireView().findViewById<DalredexButton>(R.id.btnSubmitNow).isEnabled = false
                requireView().findViewById<DalredexButton>(R.id.btnSubmitNow).isClickable = false
                requireView().findViewById<ProgressBar>(R.id.progressVerifyOTP).visibility =
                    View.VISIBLE
                callVerifyOTP(false)
                Tools.hideSoftKeyboard(requireActivity())
            } else {
                requireView().findViewById<DalredexButton>(R.id.btnSubmitNow).isEnabled = true
                requireView().findViewById<DalredexButton>(R.id.btnSubmitNow).isClickable = true
                KToasty.error(requireContext(), "Please enter OTP", Toast.LENGTH_SHORT, true).show()
            }
        }

        // The SMS request also sends whatever is currently in the OTP field, of any length.
        requireView().findViewById<DalredexTextView>(R.id.btnSendSMS).setOnClickListener {
            requireView().findViewById<DalredexTextView>(R.id.btnSendSMS).text = "SENDING SMS"
            requireView().findViewById<ProgressBar>(R.id.progressSendSMS).visibility = View.VISIBLE
            callVerifyOTP(true)
            Tools.hideSoftKeyboard(requireActivity())
        }
    }

    private fun callVerifyOTP(sendSMS: Boolean) {
        if (sendSMS.not())
            requireView().findViewById<ProgressBar>(R.id.progressVerifyOTP).visibility =
                View.VISIBLE
        else
            requireView().findViewById<ProgressBar>(R.id.progressSendSMS).visibility = View.VISIBLE

        // The returned single may be null; the safe calls then send nothing, and the progress bar
        // just shown stays visible.
        val single = restCall.callRequestAction(
            "callRequestAction", callRequestId, actionOptionsValue,
            loginResponse.serviceProviderName,
            requireView().findViewById<OtpView>(R.id.otpView).text.toString(), sendSMS,
            preferenceManager.registeredUserId
        )
        // Results arrive on a new background thread, so every UI change below is posted with
        // runOnUiThread. When the fragment has no activity, or no view once closed, the update is
        // skipped.
        single?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<CommonResponse>() {
                // All handling happens in onNext and onError; nothing is left to do when the
                // stream completes.
                override fun onCompleted() {
                }

                // A failure only restores the widgets of the path that started the call; no
                // message is shown.
                override fun onError(throwable: Throwable) {
                    activity?.runOnUiThread {
                        if (view == null) return@runOnUiThread
                        if (sendSMS.not()) {
                            requireView().findViewById<ProgressBar>(R.id.progressVerifyOTP).visibility =
                                View.GONE
                            requireView().findViewById<DalredexButton>(R.id.btnSubmitNow).isEnabled =
                                true
                            requireView().findViewById<DalredexButton>(R.id.btnSubmitNow).isClickable =
                                true
                        } else {
                            requireView().findViewById<DalredexTextView>(R.id.btnSendSMS).text =
                                "SEND"
                            requireView().findViewById<ProgressBar>(R.id.progressSendSMS).visibility =
                                View.GONE
                        }
                    }
                }

                override fun onNext(response: CommonResponse?) {
                    activity?.runOnUiThread {
                        if (view == null) return@runOnUiThread
                        // For the SMS path, the button text and progress bar are reset first, and
                        // then the server's message is shown as a success or error toast. In both
                        // toasts the message must be non-null.
                        if (sendSMS) {
                            requireView().findViewById<DalredexTextView>(R.id.btnSendSMS).text =
                                "SEND"
                            requireView().findViewById<ProgressBar>(R.id.progressSendSMS).visibility =
                                View.GONE

                            // Success means the status equals the string form of
                            // VariableBag.SUCCESS.
                            if (response?.status == VariableBag.SUCCESS.toString()) {
                                KToasty.success(
                                    requireContext(), response.message!!,
                                    Toast.LENGTH_SHORT, true
                                ).show()
                            } else {
                                KToasty.error(
                                    requireContext(), response?.message!!,
                                    Toast.LENGTH_SHORT, true
                                ).show()
                            }
                        } else {
                            requireView().findViewById<DalredexButton>(R.id.btnSubmitNow).isEnabled =
                                true
                            requireView().findViewById<DalredexButton>(R.id.btnSubmitNow).isClickable =
                                true
                            requireView().findViewById<ProgressBar>(R.id.progressVerifyOTP).visibility =
                                View.GONE

                            // The dialog is dismissed before the listener is told, so the host
                            // acts once the dialog is already closing.
                            if (response?.status == VariableBag.SUCCESS.toString()) {
                                dismiss()
                                callbackListener?.onOTPReceived(true)
                            } else {
                                KToasty.error(
                                    requireContext(), response?.message!!,
                                    Toast.LENGTH_SHORT, true
                                ).show()
                            }
                        }
                    }
                }

            })
    }

    /**
     * The code shown only ever passes true, and only after a successful verification.
     */
    interface CallbackListener {
        fun onOTPReceived(data: Boolean)
    }

}
