/*
 * Takes a mobile number and a country code, asks the backend to start a service-provider login,
 * and opens the OTP screen when the reply has a success status. onCreate picks the language,
 * starts fetching the FCM token in the background and wires the login button. The button checks
 * the number's length and then calls callLogin, which sets isFirebase and sends the request off
 * the main thread. The callbacks return to the UI thread to re-enable the button and hide the
 * progress bar. If the token fetch has not finished by the time showOTPDialog runs, fcmToken is
 * still null.
 */
package com.dalredex.service_provider.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dalredex.service_provider.R
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.responses.CommonResponse
import com.dalredex.service_provider.toast.KToasty
import com.dalredex.service_provider.utils.DalredexButton
import com.dalredex.service_provider.utils.DalredexEditText
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.VariableBag
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.messaging.FirebaseMessaging
import com.rilixtech.widget.countrycodepicker.CountryCodePicker
import rx.Subscriber

class LoginActivity : AppCompatActivity() {

    private lateinit var preferenceManager: PreferenceManager
    private lateinit var countryCode: CountryCodePicker
    private lateinit var restCall: RestCall
    private lateinit var languageCode: String
    /**
     * Set by the FCM token listeners. It stays null until one of them succeeds and is passed to
     * the OTP screen as it is.
     */
    var fcmToken: String? = null
    /**
     * Recomputed in callLogin before each request, then sent both to the backend and to the OTP
     * screen.
     */
    var isFirebase = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        preferenceManager = PreferenceManager(this)

        countryCode = findViewById(R.id.countryCode)

        if(intent!=null){
            // Without the extra (from the splash, after logout) the stored or default language is kept.
            languageCode = intent.getStringExtra("langaugecode") ?: preferenceManager.getCurrentLanguage()
        }
        restCall = RestClient.createService(RestCall::class.java)

        try {
            // The token arrives asynchronously. The success and complete listeners both store it
            // under the "token" key, so a successful fetch writes it twice.
            FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(OnSuccessListener{ token ->
                    // Get new FCM registration token
                    if (!TextUtils.isEmpty(token)) {
                        fcmToken=token
                        preferenceManager.setKeyValueString("token",token)
                    }
                })
                .addOnFailureListener(OnFailureListener { e ->

                })
                .addOnCanceledListener(OnCanceledListener {

                })
                .addOnCompleteListener(OnCompleteListener<String>{ task ->
                    if (task.isSuccessful) {
                        fcmToken=task.result
                        preferenceManager.setKeyValueString("token",task.result)
                        Log.v("TAG", "FCM token received")
                    }
                })
        } catch (e: Exception) {
        }

        findViewById<DalredexButton>(R.id.btnLogin).setOnClickListener {
            val mobileNumber = findViewById<DalredexEditText>(R.id.edtMobileNo).text.toString()
            // Only the trimmed length is checked, not the characters. For example, "  98765432 "
            // trims to 8 characters and passes, while a 7-character entry is rejected.
            val n = mobileNumber.trim().length
            if (n in 8..15) {
                // Disabling the button blocks repeat taps while the request is in flight. Both
                // onError and onNext enable it again.
                findViewById<DalredexButton>(R.id.btnLogin).isEnabled=false
                findViewById<DalredexButton>(R.id.btnLogin).isClickable=false
                callLogin()
            } else {
                findViewById<DalredexButton>(R.id.btnLogin).isEnabled=true
                findViewById<DalredexButton>(R.id.btnLogin).isClickable=true
                findViewById<DalredexEditText>(R.id.edtMobileNo).error = "Please enter valid mobile number"
                findViewById<DalredexEditText>(R.id.edtMobileNo).requestFocus()
            }
        }

    }

    /**
     * The "langaugecode" key is spelled the same way as the one onCreate reads. The number is
     * trimmed before it is passed on.
     */
    private fun showOTPDialog() {
        val intent = Intent(this, NewOTPActivity::class.java)
        val b = Bundle()
        b.putString("langaugecode",languageCode)
        b.putString("mobileNumber",findViewById<DalredexEditText>(R.id.edtMobileNo).text.trim().toString())
        b.putString("countryCode",countryCode.getSelectedCountryCodeWithPlus())
        b.putString("fcmToken",fcmToken)
        b.putBoolean("isFirebase",isFirebase)
        intent.putExtras(b)
        startActivity(intent)
    }

    private fun callLogin() {
        findViewById<ProgressBar>(R.id.progressLogin).visibility = View.VISIBLE

        // Any code other than +91 sets isFirebase; +91 goes through the backend's own OTP.
        isFirebase = !countryCode.getSelectedCountryCodeWithPlus().equals("+91",true)
        val mobileNumber = findViewById<DalredexEditText>(R.id.edtMobileNo).text.toString()
        // The request runs on an IO thread and its results arrive on a new thread. That is why
        // each callback wraps its view updates in runOnUiThread.
        restCall.doLogin("loginSp",mobileNumber,countryCode.getSelectedCountryCodeWithPlus(),isFirebase,"yes")
            ?.subscribeOn(rx.schedulers.Schedulers.io())
            ?.observeOn(rx.schedulers.Schedulers.newThread())
            ?.subscribe(object : Subscriber<CommonResponse>() {
                override fun onCompleted() {}

                // Any failure only restores the button and progress bar; the user sees no message.
                override fun onError(throwable: Throwable) {
                    runOnUiThread {
                        findViewById<ProgressBar>(R.id.progressLogin).visibility = View.GONE
                        findViewById<DalredexButton>(R.id.btnLogin).isEnabled=true
                        findViewById<DalredexButton>(R.id.btnLogin).isClickable=true
                    }
                }

                override fun onNext(response: CommonResponse?) {
                    runOnUiThread {
                        findViewById<DalredexButton>(R.id.btnLogin).isEnabled=true
                        findViewById<DalredexButton>(R.id.btnLogin).isClickable=true
                        findViewById<ProgressBar>(R.id.progressLogin).visibility = View.GONE
                        val message = response?.message
                        // The status is compared with the string form of VariableBag.SUCCESS. Any
                        // other status shows the server's message in an error toast, and the user
                        // stays on this screen.
                        if (response?.status == VariableBag.SUCCESS.toString()) {
                            showOTPDialog()
                        } else {
                            KToasty.error(this@LoginActivity, message!!,Toast.LENGTH_SHORT,true).show()
                        }
                    }
                }
            })
    }

    /**
     * Adds nothing to the default back behaviour.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

}
