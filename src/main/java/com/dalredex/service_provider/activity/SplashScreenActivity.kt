/*
 * Shows the splash layout with a version label, then routes the user after a delay posted to the
 * main thread. When the stored logged-in flag is false it opens LoginActivity. When the flag is
 * true and a saved language exists, setLanguage applies that language as the default locale and
 * opens HomepageActivity. The logged-in flag and preference manager are set up in onCreate before
 * the delayed block runs, and the splash finishes itself once the block has run.
 */
package com.dalredex.service_provider.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.dalredex.service_provider.R
import com.dalredex.service_provider.homePage.HomepageActivity
import com.dalredex.service_provider.utils.AppSignatureHelper
import com.dalredex.service_provider.utils.DalredexTextView
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.Tools
import com.dalredex.service_provider.utils.VariableBag

import java.util.Locale

class SplashScreenActivity : AppCompatActivity() {

    /**
     * Delay in milliseconds before routing, so 3000 means three seconds.
     */
    private val splashTimeOut: Long = 3000
    var versionCode:String=""
    private lateinit var preferenceManager: PreferenceManager
    /**
     * Read once in onCreate. The delayed block uses this value, so a change to the stored flag
     * during the three-second wait is not seen.
     */
    private var isLoggedIn: Boolean = false
    var appSignatures: ArrayList<String>? = null

    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

        preferenceManager = PreferenceManager(this)
        isLoggedIn = preferenceManager.getKeyValueBoolean(VariableBag.IS_LOGGED_IN)

        Tools.setSystemBarColor(this, R.color.colorWhite)

        val appSignatureHelper = AppSignatureHelper(this)
        appSignatures = appSignatureHelper.appSignatures

        Tools.log("@@##", appSignatures.toString())
        Log.i("@@##", appSignatures.toString())
        Log.d("@@##", appSignatures.toString())
        Log.v("@@##", appSignatures.toString())

        // Text view for version
        versionCode = "22"
        findViewById<DalredexTextView>(R.id.tvversion).setText("V $versionCode")

        // The posted block runs on the main thread after splashTimeOut, so it can start activities
        // and call finish directly.
        Handler(Looper.getMainLooper()).postDelayed({
            // A splash the user has already left opens nothing.
            if (isFinishing) return@postDelayed
            if (isLoggedIn) {
                val currentLanguage = preferenceManager.getCurrentLanguage()
                // If the user is logged in but no language is saved, no activity is started, and
                // the splash simply finishes below.
                if (currentLanguage != null) {
                    setLanguage(currentLanguage)
                }
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }


            finish()
        }, splashTimeOut)
    }



    /**
     * Makes the locale the process default and pushes it into the base context's resource
     * configuration. Resources loaded afterwards then resolve for that language. The language is
     * stored again, and the home page is started only after the locale is applied.
     */
    private fun setLanguage(language: String) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        baseContext.resources.updateConfiguration(
            config,
            baseContext.resources.displayMetrics
        )

        // Save the selected language
        preferenceManager.setCurrentLanguage(language)

        // Open the home page with the language applied
        startActivity(Intent(this, HomepageActivity::class.java))
        finish()
    }


}
