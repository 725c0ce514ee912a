/*
 * Runs the phone-code verification screen. It reads the phone number, country code, push token,
 * language and an isFirebase flag from the intent, then verifies a six-character code in one of
 * two ways. With isFirebase set, Firebase phone auth sends the code, checks it and signs in, and
 * only then is the backend sp_verify call made; without it, the backend call is made directly. The
 * Firebase callbacks store mVerificationId and mResendToken, which later verification and resend
 * calls depend on. An SMS Retriever receiver can fill in the code and press submit, and a
 * 60-second countdown hides the resend control until it runs out.
 */
package com.dalredex.service_provider.activity

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.dalredex.service_provider.R
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.newTheme.activity.HomePageNewActivity
import com.dalredex.service_provider.responses.CommonResponse
import com.dalredex.service_provider.responses.LoginResponse
import com.dalredex.service_provider.toast.KToasty
import com.dalredex.service_provider.utils.DalredexButton
import com.dalredex.service_provider.utils.DalredexTextView
import com.dalredex.service_provider.utils.OtpReceivedInterface
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.SmsBroadcastReceiver
import com.dalredex.service_provider.utils.Tools
import com.dalredex.service_provider.utils.VariableBag
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.FirebaseException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.mukesh.OtpView

import java.util.concurrent.TimeUnit

import rx.Single
import rx.Subscriber
import rx.schedulers.Schedulers

/**
 * Implements OtpReceivedInterface so that SmsBroadcastReceiver can pass retrieved codes into
 * onOtpReceived.
 */
class NewOTPActivity : AppCompatActivity(), OtpReceivedInterface {
    private lateinit var preferenceManager: PreferenceManager
    private lateinit var restCall: RestCall
    private lateinit var mobileNumber:String
    private  lateinit var countryCode:String
    /**
     * Not reassigned anywhere here, so it stays true. It picks between saving a full login and
     * simply finishing, and callVerifyOTPLogin sends its inverse as isMobileChanged.
     */
    private var isFromLogin:Boolean = true
    var tools : Tools? = null
    var lngcode : String = "en"
    private lateinit var languageCode:String
    private  lateinit var fcmToken:String
    private var mAuth : FirebaseAuth? = null
    /**
     * Set only in a Firebase onCodeSent callback. It stays null until Firebase reports that a code
     * was sent, so verifyVerificationCode fails before then.
     */
    private var mVerificationId:String? = null
    /**
     * Null until the first onCodeSent. While it is null, setUpFireBaseSMS sends a fresh code
     * instead of a forced resend.
     */
    private var mResendToken: PhoneAuthProvider.ForceResendingToken? = null
    private  var isFirebase:Boolean = false
    /**
     * Sent to the backend as the text "true" or "false" rather than as a Boolean.
     */
    var isMobileChanged : String = "false"

     var mSmsBroadcastReceiver: SmsBroadcastReceiver? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_o_t_p)
        mAuth = FirebaseAuth.getInstance()

        // These extras are required because the lateinit fields below are read later. A missing
        // or null value becomes the text "null" rather than throwing.
        intent.extras?.let {
            languageCode = "${it.getString("langaugecode")}"
            mobileNumber = "${it.getString("mobileNumber")}"
            countryCode = "${it.getString("countryCode")}"
            fcmToken = "${it.getString("fcmToken")}"
            isFirebase = it.getBoolean("isFirebase", false)
        }

        // The receiver is registered before startSMSListener runs so that retriever broadcasts are
        // not missed. onDestroy unregisters it.
        mSmsBroadcastReceiver = SmsBroadcastReceiver()
        mSmsBroadcastReceiver!!.setOnOtpListeners(this)
        val filter = IntentFilter()
        filter.addAction(SmsRetriever.EXTRA_SMS_MESSAGE)
        filter.addAction(SmsRetriever.EXTRA_STATUS)
        filter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)

        registerReceiver(mSmsBroadcastReceiver, filter)
        startSMSListener()

        findViewById<DalredexTextView>(R.id.tvMobileNumber).text = "$countryCode $mobileNumber"

        tools = Tools(this)
        preferenceManager = PreferenceManager(this)
        restCall = RestClient.createService(RestCall::class.java)
        // Must run after the extras block, because languageCode is lateinit and is only assigned
        // there.
        lngcode = languageCode

        findViewById<ImageView>(R.id.imgCloseOTPDialog).setOnClickListener {
            finish()
        }
        // Hides the resend control for 60 seconds, after which onFinish shows layoutResendOTP.
        reverseTimer(60,findViewById(R.id.tvResendOTPTime))
        findViewById<DalredexTextView>(R.id.btnResendOTP).setOnClickListener {
           if (isFirebase) {
               setUpFireBaseSMS(true)
           } else {
               callResendOTPLogin()
           }
        }
        findViewById<DalredexButton>(R.id.btnSubmitNow).setOnClickListener {
            // Requires exactly six characters. For example, a five-digit entry skips both verify
            // paths and shows the "Please enter OTP" toast.
            if (findViewById<OtpView>(R.id.otpView).text.toString().length == 6) {
                Tools.hideSoftKeyboard(this)
                if (isFirebase) {
                    // The Firebase path checks the code with Firebase first;
                    // signInWithPhoneAuthCredential calls the backend only after sign-in succeeds.
                    verifyVerificationCode(findViewById<OtpView>(R.id.otpView).text.toString())
                } else {
                    // Disables submit so repeated taps cannot send duplicate requests. The onNext
                    // and onError handlers of callVerifyOTPLogin enable it again.
                    findViewById<DalredexButton>(R.id.btnSubmitNow).isEnabled = false
                    findViewById<DalredexButton>(R.id.btnSubmitNow).isClickable = false
                    findViewById<ProgressBar>(R.id.progressVerifyOTP).visibility = View.VISIBLE
                    callVerifyOTPLogin()
                }
            } else {
                findViewById<DalredexButton>(R.id.btnSubmitNow).isEnabled = true
                findViewById<DalredexButton>(R.id.btnSubmitNow).isClickable = true
                KToasty.error(this@NewOTPActivity, "Please enter OTP", Toast.LENGTH_SHORT,true).show()
            }
        }
        // Only the Firebase path sends a code when the screen opens; the other path sends nothing
        // from here.
        if (isFirebase) {
            setUpFireBaseSMS(false)
        }
    }

    /**
     * Builds a credential from the stored verification id and the typed code. If onCodeSent has
     * not run yet, the null id makes !! throw; the catch stops the loader and shows the exception
     * text.
     */
    fun verifyVerificationCode(otp:String?) {
        tools!!.showLoading()
        //creating the credential
        try {
            val credential = PhoneAuthProvider.getCredential(mVerificationId!!, otp!!)
            signInWithPhoneAuthCredential(credential,otp)
        } catch (e : Exception) {
            e.printStackTrace()
            tools!!.stopLoading()
            Toast.makeText(this@NewOTPActivity,e.localizedMessage,Toast.LENGTH_LONG).show()
        }

    }

    /**
     * On a successful sign-in, it locks submit and moves on to the backend check. On failure, it
     * shows a snackbar that tells an invalid code apart from other errors. The failure listener
     * only stops the loader, since the complete listener also fires for failed tasks.
     */
    private fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential,otp:String) {
        val task :Task<AuthResult> = mAuth!!.signInWithCredential(credential)
        task.addOnCompleteListener(this) {
            tools!!.stopLoading()
            if (it.isSuccessful) {
                 findViewById<DalredexButton>(R.id.btnSubmitNow).isEnabled = false
                findViewById<DalredexButton>(R.id.btnSubmitNow).isClickable = false
                findViewById<ProgressBar>(R.id.progressVerifyOTP).visibility = View.VISIBLE
                 callVerifyOTPLogin()
            } else {
                var message = "Something is wrong, we will fix it soon..."
                if (it.exception is FirebaseAuthInvalidCredentialsException) {
                    message = "Invalid code entered..."
                }
                val snackbar = Snackbar.make(findViewById<View>(R.id.parent), message, Snackbar.LENGTH_LONG)
                snackbar.setAction("Dismiss") { }
                snackbar.show()
            }
        }.addOnFailureListener(this) {
            tools!!.stopLoading()
        }
    }


    /**
     * A resend uses the stored token only when one exists. The first send, and any resend before
     * onCodeSent, goes through sendVerificationCode.
     */
    fun setUpFireBaseSMS(isResend: Boolean) {
        if (isResend && mResendToken != null) {
            resendVerificationCode(countryCode, mobileNumber)
        } else {
            sendVerificationCode(countryCode, mobileNumber)
        }
    }

    private fun resendVerificationCode(cCode: String, mobile: String) {

        val builder = PhoneAuthOptions
            .newBuilder(mAuth!!)
            .setPhoneNumber(cCode + mobile)       // Phone number to verify
            .setTimeout(60L, TimeUnit.SECONDS)    // Timeout and unit
            .setActivity(this)                    // Activity (for callback binding)
            .setCallbacks(object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                // Fires when Firebase obtains the code on its own. It only fills the OtpView; the
                // user still has to press submit.
                override fun onVerificationCompleted(phoneAuthCredential: PhoneAuthCredential) {
                    val code = phoneAuthCredential.smsCode
                    if (code != null) {
                        findViewById<OtpView>(R.id.otpView).setText(code)
                    }
                }

                override fun onVerificationFailed(e: FirebaseException) {
                    Toast.makeText(this@NewOTPActivity,e.localizedMessage,Toast.LENGTH_LONG).show()
                }

                override fun onCodeSent(
                    s: String,
                    forceResendingToken: PhoneAuthProvider.ForceResendingToken
                ) {
                    super.onCodeSent(s, forceResendingToken)
                    // Keeping the id and token here is what verifyVerificationCode and the forced
                    // resend rely on.
                    mVerificationId = s
                    mResendToken = forceResendingToken
                }
            })

        // setUpFireBaseSMS calls this only after checking that mResendToken is non-null, so the !!
        // holds on that path.
        val options = builder.setForceResendingToken(mResendToken!!).build()
        PhoneAuthProvider.verifyPhoneNumber(options)

    }

    private fun sendVerificationCode(cCode: String, mobile: String) {


        val options = PhoneAuthOptions.newBuilder(mAuth!!)
            .setPhoneNumber(cCode + mobile)       // Phone number to verify
            .setTimeout(60L, TimeUnit.SECONDS)    // Timeout and unit
            .setActivity(this)                    // Activity (for callback binding)
            .setCallbacks(object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                // Same handling as in resendVerificationCode: a non-null SMS code is written into
                // the OtpView without submitting.
                override fun onVerificationCompleted(phoneAuthCredential: PhoneAuthCredential) {
                    val code = phoneAuthCredential.smsCode
                    if (code != null) {
                        findViewById<OtpView>(R.id.otpView).setText(code)
                    }
                }

                override fun onVerificationFailed(e: FirebaseException) {
                    Toast.makeText(this@NewOTPActivity,e.localizedMessage,Toast.LENGTH_LONG).show()
                }

                override fun onCodeSent(
                    s: String,
                    forceResendingToken: PhoneAuthProvider.ForceResendingToken
                ) {
                    super.onCodeSent(s, forceResendingToken)
                    mVerificationId = s
                    // Overwrites any earlier id, so only the code from the most recent send can be
                    // verified.
                    mResendToken = forceResendingToken
                }
            }).build()

        PhoneAuthProvider.verifyPhoneNumber(options)
    }


    override fun onDestroy() {
        // unregisterReceiver throws if the receiver is not registered; the catch prints that and
        // still lets super.onDestroy run.
        try {
            mSmsBroadcastReceiver?.let { unregisterReceiver(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Starts SMS Retriever listening. Matching messages arrive through SmsBroadcastReceiver, not
     * through this task, so the success listener has nothing to do; a failure only shows a toast.
     */
    fun startSMSListener() {
        val client = SmsRetriever.getClient(this)
        val task = client.startSmsRetriever()
        task.addOnSuccessListener {
        }
        task.addOnFailureListener {
            Toast.makeText(
                this,
                "Error to detect auto fill OTP",
                Toast.LENGTH_LONG
            ).show()
        }
    }


    /**
     * Sends sp_verify with the typed code, phone, push token, isFirebase and isMobileChanged.
     * Results are observed on a new background thread, so each UI change is wrapped in
     * runOnUiThread.
     */
    private fun callVerifyOTPLogin() {
        findViewById<ProgressBar>(R.id.progressVerifyOTP).visibility = View.VISIBLE
        // For example, isFromLogin true gives "false", and false gives "true".
        isMobileChanged =  if(isFromLogin) "false" else "true"
        val single = restCall.doSPVerify("sp_verify", countryCode, findViewById<OtpView>(R.id.otpView).text.toString(), mobileNumber, fcmToken,isFirebase,isMobileChanged)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())

        single?.subscribe(object : Subscriber<LoginResponse>() {
            override fun onCompleted() {
            }

            // Every error, whatever its cause, shows the no-connection message and unlocks submit
            // for a retry.
            override fun onError(e: Throwable) {

                runOnUiThread {
                    findViewById<ProgressBar>(R.id.progressVerifyOTP).visibility = View.GONE
                    findViewById<DalredexButton>(R.id.btnSubmitNow).isEnabled = true
                    findViewById<DalredexButton>(R.id.btnSubmitNow).isClickable = true
                    KToasty.error(this@NewOTPActivity, getString(R.string.no_internet_connection_found_ncheck_your_connection_and_try_again), Toast.LENGTH_SHORT,true).show()

                }
            }

            override fun onNext(loginResponse: LoginResponse?) {
                runOnUiThread {
                 findViewById<DalredexButton>(R.id.btnSubmitNow).isEnabled = true
                    findViewById<DalredexButton>(R.id.btnSubmitNow).isClickable = true
                    findViewById<ProgressBar>(R.id.progressVerifyOTP).visibility = View.GONE

                    // The status text is compared with VariableBag.SUCCESS converted to a string;
                    // a null response falls through to the else branch.
                    if (loginResponse?.status  ==  VariableBag.SUCCESS.toString()) {

                        if (isFromLogin){
                            // Saves the whole response object along with separate keys for city,
                            // state, country, name, image and user id, then opens
                            // HomePageNewActivity and closes this screen.
                            preferenceManager.setObject(LoginResponse::class.simpleName, loginResponse)
                            preferenceManager.setKeyValueBoolean(VariableBag.IS_LOGGED_IN, true)
                            preferenceManager.setCurrentLanguage(languageCode)
                            preferenceManager.setKeyValueString(VariableBag.City_Id, loginResponse.cityId)
                            preferenceManager.setKeyValueString("username", loginResponse.serviceProviderName)
                            preferenceManager.setKeyValueString(VariableBag.State_Id, loginResponse.stateId)
                            preferenceManager.setKeyValueString(VariableBag.Country_id, loginResponse.countryId)
                            preferenceManager.setKeyValueString("profile", loginResponse.serviceProviderUserImage)
                            preferenceManager.registeredUserId=loginResponse.serviceProviderUsersId
                            KToasty.success(this@NewOTPActivity, loginResponse.message!!, Toast.LENGTH_SHORT,true).show()
                            startActivity(Intent(this@NewOTPActivity, HomePageNewActivity::class.java))
                            finish()
                        }
                        else{
                            finish()
                        }
                } else {
                        // message!! throws if the response or its message is null.
                        KToasty.error(this@NewOTPActivity,loginResponse?.message!! , Toast.LENGTH_SHORT,true).show()
                    }
                }
            }

        })
    }

    /**
     * Converts the remaining milliseconds into an mm:ss label. For example, 125000 ms gives
     * seconds 125, hours 0, tempMint 125, minutes 2 and seconds 5, shown as "Resend OTP in 02:05".
     * Hours are computed but never shown.
     */
    private fun reverseTimer(Seconds: Int, tvResendOTPTime: TextView) {
        object : CountDownTimer((Seconds * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                var seconds = (millisUntilFinished / 1000).toInt()
                val hours = seconds / (60 * 60)
                val tempMint = seconds - hours * 60 * 60
                val minutes = tempMint / 60
                seconds = tempMint - minutes * 60
                tvResendOTPTime.text = "Resend OTP in "+String.format("%02d", minutes) + ":" + String.format("%02d", seconds)
            }

            /**
             * Swaps the countdown label for the resend layout. Any exception raised while doing so
             * is only printed.
             */
            override fun onFinish() {
                try {
                    tvResendOTPTime.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layoutResendOTP).visibility = View.VISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }.start()
    }


    /**
     * Backend resend for the non-Firebase path. It shows "Resending OTP" and a spinner until the
     * response arrives.
     */
    private fun callResendOTPLogin() {
          findViewById<DalredexTextView>(R.id.btnResendOTP).text="Resending OTP"
        findViewById<ProgressBar>(R.id.progressResendOTP).visibility = View.VISIBLE
        val single = restCall.resendOtp("resendOtp", countryCode, mobileNumber, "yes")
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())

        single?.subscribe(object : Subscriber<CommonResponse>() {
            override fun onCompleted() {

            }

            // On any error, it shows the resend layout again so the user can retry at once.
            override fun onError(e: Throwable) {

                runOnUiThread {
                    findViewById<LinearLayout>(R.id.layoutResendOTP).visibility = View.VISIBLE
                    findViewById<DalredexTextView>(R.id.tvResendOTPTime).visibility = View.GONE
                    findViewById<ProgressBar>(R.id.progressResendOTP).visibility = View.GONE
                }
            }

            override fun onNext(otpResponse: CommonResponse?) {
                runOnUiThread {
                    findViewById<ProgressBar>(R.id.progressResendOTP).visibility = View.GONE
                    findViewById<DalredexTextView>(R.id.btnResendOTP).text = "Resend OTP"
                    // On success, the resend control is hidden and a new 60-second countdown
                    // starts. Each call creates a separate timer.
                    if (otpResponse?.status == VariableBag.SUCCESS.toString()) {

                          findViewById<LinearLayout>(R.id.layoutResendOTP).visibility = View.GONE
                          findViewById<DalredexTextView>(R.id.tvResendOTPTime).visibility = View.VISIBLE

                        reverseTimer(60, findViewById(R.id.tvResendOTPTime))


                    } else {
                        findViewById<LinearLayout>(R.id.layoutResendOTP).visibility = View.VISIBLE
                        findViewById<DalredexTextView>(R.id.tvResendOTPTime).visibility = View.GONE
                        // message!! throws if the response or its message is null.
                        KToasty.error(this@NewOTPActivity, otpResponse?.message!!, Toast.LENGTH_SHORT,true).show()
                    }
                }
            }

        })
    }



    override fun onResume() {
        super.onResume()

    }

    /**
     * Fills the code and simulates a submit tap, so the six-character check and the isFirebase
     * branch in onCreate's listener decide what happens next.
     */
    override fun onOtpReceived(otp: String?) {
        findViewById<OtpView>(R.id.otpView).setText(otp)
        findViewById<DalredexButton>(R.id.btnSubmitNow).performClick()

    }

    /**
     * Timeouts from the SMS receiver are ignored; manual entry still works.
     */
    override fun onOtpTimeout() {
    }

     interface CallbackListener{
         fun onOTPReceived(data: Boolean)
     }
}
