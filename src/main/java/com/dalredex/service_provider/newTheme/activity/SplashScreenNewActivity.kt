/*
 * Shows the splash screen, waits for a connection, then routes the user three seconds later.
 * onCreate reads the logged-in flag and builds a bottom-sheet dialog that cannot be cancelled. It
 * sets a listener on the shared ConnectivityListner singleton and registers an InternetConnection
 * receiver for connectivity broadcasts. A connected report cancels the dialog and calls
 * postDelayed, and a disconnected report shows the dialog. After the delay, a logged-in user gets
 * the saved language applied and goes to HomePageNewActivity, and anyone else goes to
 * LoginActivity. onDestroy unregisters the receiver and clears the singleton's listener.
 */
package com.dalredex.service_provider.newTheme.activity

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Window

import androidx.appcompat.app.AppCompatActivity

import com.dalredex.service_provider.R
import com.dalredex.service_provider.activity.LoginActivity
import com.dalredex.service_provider.network.InternetConnection
import com.dalredex.service_provider.utils.AppSignatureHelper
import com.dalredex.service_provider.utils.ConnectivityListner
import com.dalredex.service_provider.utils.DalredexTextView
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.Tools
import com.dalredex.service_provider.utils.VariableBag
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.Locale

class SplashScreenNewActivity : AppCompatActivity(){

    /**
     * Delay in milliseconds before routing: 3000 ms is three seconds.
     */
    private val splashTimeOut: Long = 3000
    private var preferenceManager: PreferenceManager? = null
    /**
     * Read once in onCreate, so a later change to the stored flag does not affect this splash.
     */
    private var isLoggedIn = false
    var dialog: BottomSheetDialog? = null
    /**
     * This single receiver instance is registered in onCreate and unregistered in onDestroy. The
     * two calls must stay paired, because unregistering a receiver that was never registered
     * throws IllegalArgumentException.
     */
    private val mybroadcast: BroadcastReceiver = InternetConnection()
    var appSignatures : java.util.ArrayList<String>? = null
    var versionCode : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_new)
        preferenceManager = PreferenceManager(this)
        isLoggedIn = preferenceManager!!.getKeyValueBoolean(VariableBag.IS_LOGGED_IN)
        Tools.setSystemBarColor(this, R.color.colorPrimary)
        // Because the dialog cannot be cancelled, back presses do not dismiss it. The splash stays
        // blocked until the listener reports a connection.
        if (dialog == null) {
            dialog = BottomSheetDialog(this)
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.setContentView(R.layout.my_customdialog_internet)
            dialog!!.setCancelable(false)
        }

        // The singleton keeps this listener beyond the activity's life, so the
        // isDestroyed/isFinishing check stops it from touching a dead activity, and onDestroy
        // clears it.
        ConnectivityListner.getInstance().setListener(object : ConnectivityListner.OnCustomStateListener {
            override fun stateChanged() {
                try {
                    if (!isDestroyed  && !isFinishing)
                    {
                        if (ConnectivityListner.getInstance().state) {
                            dialog?.cancel()
                            postDelayed()
                        }else{
                            dialog?.let {
                                it.show()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        this.registerReceiver(mybroadcast, intentFilter)

        appSignatures = AppSignatureHelper(this).appSignatures
        Tools.log("@@##", appSignatures.toString())
        Log.i("@@##", appSignatures.toString())
        Log.d("@@##", appSignatures.toString())
        Log.v("@@##", appSignatures.toString())

        versionCode = "22"
        findViewById<DalredexTextView>(R.id.tvversion).setText("V 22")

    }

    override fun onDestroy() {
        unregisterReceiver(mybroadcast)
        // Clearing the listener releases the singleton's reference to this activity.
        ConnectivityListner.getInstance().setListener(null)
        super.onDestroy()
    }

    /**
     * Posts the routing to the main looper after splashTimeOut, so any startActivity and finish
     * calls run on the UI thread.
     */
    fun postDelayed(){
        Handler(Looper.getMainLooper()).postDelayed(
            {
                // A splash the user has already left opens nothing.
                if (isFinishing) return@postDelayed
                // A logged-in user with no stored language starts nothing; the splash just
                // finishes.
                if (isLoggedIn) {
                    val lang: String? = preferenceManager!!.currentLanguage
                    if (lang != null) {
                        setLanguage(lang)
                    }
                } else {
                    val i = Intent(this, LoginActivity::class.java)
                    startActivity(i)
                }
                finish()
            },
            splashTimeOut)
    }

    /**
     * For example "fr" becomes Locale("fr"), which is set as the process default and applied to
     * the base context's resources. The language is then saved again and the home screen is
     * opened.
     */
    private fun setLanguage(language: String) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        // A fresh Configuration is used, so the locale is the only field this update sets.
        val config = Configuration()
        config.locale = locale
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
        preferenceManager!!.setCurrentLanguage(language)
        val i = Intent(this, HomePageNewActivity::class.java)
        startActivity(i)
        finish()
    }

}
