/*
 * Lets the user pick one of three languages, applies the choice as the app locale, saves it and
 * moves to the next screen. onCreate starts with every check mark hidden and the continue button
 * disabled and grey. Tapping a language row shows only that row's check mark, enables the button
 * in green and stores a code in languageCode. Pressing continue hands that code to setLanguage,
 * which changes the locale and saves the code through PreferenceManager, then opens the dashboard
 * or login screen and closes this one.
 */
package com.dalredex.service_provider.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.dalredex.service_provider.R
import com.dalredex.service_provider.utils.DalredexButton
import com.dalredex.service_provider.utils.PreferenceManager
import java.util.Locale

class ChooseLangaugeActivity : AppCompatActivity() {
    private var preferenceManager: PreferenceManager? = null
    var isLoggedIn = false
    private var con: Context? = null
    /**
     * Set only by the row click listeners, to "en", "hi" or "gu"; it stays null until a row is
     * tapped, and the last tap wins.
     */
    private var languageCode: String? = null
    /**
     * Holds the "ChangeLangauge" intent extra, which picks the next screen when continue is
     * pressed.
     */
    var langauge: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_langauge)
        preferenceManager = PreferenceManager(this)
        con = applicationContext
        isLoggedIn = preferenceManager!!.getKeyValueBoolean("is_login")
        if (intent != null) {
            langauge = intent.getStringExtra("ChangeLangauge")
        }

        // Starting state: no language is marked and continue cannot be pressed, so a code is
        // normally set by the time the continue listener runs.
        findViewById<ImageView>(R.id.imgEng).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.imgHindi).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.imgGuj).setVisibility(View.GONE)
        findViewById<DalredexButton>(R.id.btn_continue).setBackground(
            ContextCompat.getDrawable(
                this, R.drawable.btn_rounded_disable
            )
        )
        findViewById<DalredexButton>(R.id.btn_continue).setEnabled(false)


        // Each row listener follows the same pattern: show its own check image, hide the other
        // two, enable the button with the green background and record the row's code.
        findViewById<RelativeLayout>(R.id.relenglish).setOnClickListener {

            findViewById<ImageView>(R.id.imgEng).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgHindi).visibility = View.GONE
            findViewById<ImageView>(R.id.imgGuj).visibility = View.GONE

            findViewById<com.dalredex.service_provider.utils.DalredexButton>(R.id.btn_continue).setEnabled(
                true
            )
            findViewById<com.dalredex.service_provider.utils.DalredexButton>(R.id.btn_continue).setBackground(
                ContextCompat.getDrawable(this, R.drawable.btn_rounded_green)
            )
            languageCode = "en"
        }

        findViewById<RelativeLayout>(R.id.relHindi).setOnClickListener {

            findViewById<ImageView>(R.id.imgHindi).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgEng).visibility = View.GONE
            findViewById<ImageView>(R.id.imgGuj).visibility = View.GONE

            findViewById<com.dalredex.service_provider.utils.DalredexButton>(R.id.btn_continue).setEnabled(
                true
            )
            findViewById<com.dalredex.service_provider.utils.DalredexButton>(R.id.btn_continue).setBackground(
                ContextCompat.getDrawable(this, R.drawable.btn_rounded_green)
            )
            languageCode = "hi"
        }

        findViewById<RelativeLayout>(R.id.relGujrati).setOnClickListener {

            findViewById<ImageView>(R.id.imgGuj).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgHindi).visibility = View.GONE
            findViewById<ImageView>(R.id.imgEng).visibility = View.GONE

            findViewById<com.dalredex.service_provider.utils.DalredexButton>(R.id.btn_continue).setEnabled(
                true
            )
            findViewById<com.dalredex.service_provider.utils.DalredexButton>(R.id.btn_continue).setBackground(
                ContextCompat.getDrawable(this, R.drawable.btn_rounded_green)
            )
            languageCode = "gu"
        }

        findViewById<DalredexButton>(R.id.btn_continue).setOnClickListener {

            // The let skips setLanguage while no code is chosen; the same code is passed as the
            // "langaugecode" extra to whichever screen opens next.
            languageCode?.let { it1 -> setLanguage(it1) }
            // Kotlin's equals on a nullable String returns false for null, so opening this screen
            // without the extra leads to LoginActivity; only the exact value "ChangeLangauge"
            // leads to DashboardActivity.
            if (langauge.equals("ChangeLangauge")) {
                val intent = Intent(this, DashboardActivity::class.java)
                intent.putExtra("langaugecode", languageCode)
                startActivity(intent)
                // finish removes this screen from the back stack, so pressing back on the next
                // screen does not return here.
                finish()
            } else {
                val intent = Intent(this, LoginActivity::class.java)
                intent.putExtra("langaugecode", languageCode)
                startActivity(intent)
                finish()
            }
        }
    }

    /**
     * Builds a Locale from the bare code, for example "hi" gives language hi with no country, and
     * makes it the JVM default. It then pushes a new Configuration that holds only that locale
     * into the base context's resources, and finally saves the code in preferences.
     */
    private fun setLanguage(language: String) {
        val locale = Locale(language)
        Locale.setDefault(locale)

        val config = Configuration()
        config.locale = locale
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)

        preferenceManager?.setCurrentLanguage(language)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
