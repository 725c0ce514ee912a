/*
 * Sets up process-wide state when the app starts and tracks whether the chat user is online.
 * onCreate stores the context and a main-thread handler in the companion, then starts Firebase,
 * emoji fonts and offline database persistence. Last, it registers itself with the process
 * lifecycle, so the app coming to the foreground or going to the background writes the user's
 * status. The companion's network helpers read ConnectivityManager through the stored
 * applicationContext, so they depend on onCreate having run. Each helper catches its own errors
 * and returns a default.
 */
package com.dalredex.service_provider

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Handler
import android.telephony.TelephonyManager
import android.util.Log

import androidx.core.provider.FontRequest
import androidx.emoji.text.EmojiCompat
import androidx.emoji.text.FontRequestEmojiCompatConfig
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.dalredex.service_provider.fireChat.OnlineOffline
import com.dalredex.service_provider.utils.PreferenceManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessaging

import java.io.File

class AppLevel : MultiDexApplication(), LifecycleObserver {

    private var preferenceManager: PreferenceManager? = null

    companion object {

        /**
         * Throws a NullPointerException if called before onCreate has assigned instance.
         */
        @JvmStatic
        fun getInstence(): AppLevel {
            return instance!!
        }
        var instance: AppLevel? = null
            private set
        private val applicationInited = false
        /**
         * Bound to the main looper in onCreate and marked volatile so that other threads see the
         * assignment.
         */
        @Volatile
        var applicationHandler: Handler? = null

        // filesDir may transiently be null, so retry before building the path by hand
        val filesDirFixed: File
            get() {
                // Tries up to ten times with no delay between attempts and returns the first
                // non-null filesDir.
                for (attempt in 0..9) {
                    val file = applicationContext!!.filesDir
                    if (file != null) {
                        return file
                    }
                }
                // Fallback that builds dataDir/files and creates it; the result of mkdirs is not
                // checked.
                try {
                    val context = applicationContext!!
                    val info = context.applicationInfo
                    val dir = File(info.dataDir, "files")
                    dir.mkdirs()
                    return dir
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Reached only when the fallback above threw.
                return File("/data/data/com.dalredex.fincasysapp/files")
            }

        /**
         * Assigned at the start of onCreate; every helper below dereferences it with !!, so
         * calling one earlier throws inside its try and it returns its default.
         */
        @Volatile
        var applicationContext: Context? = null
        @Volatile
        var unableGetCurrentNetwork = false
        @Volatile
        var currentNetworkInfo: NetworkInfo? = null

        private val connectivityManager: ConnectivityManager? = null

        /**
         * Returns false when there is no active network or any call fails.
         */
        fun isRoaming(): Boolean {
            var isRoaming = false
            try {
                val connectivityManager = applicationContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                if (activeNetworkInfo != null) {
                    isRoaming = activeNetworkInfo.isRoaming
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return isRoaming
        }

        /**
         * Unlike isConnectedToWiFi, CONNECTING and SUSPENDED also count; if there is no Wi-Fi
         * info, netInfo!! throws and the method returns false.
         */
        fun isConnectedOrConnectingToWiFi(): Boolean {
            try {
                val connectivityManager = applicationContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                val state = netInfo!!.state
                if (state === NetworkInfo.State.CONNECTED || state === NetworkInfo.State.CONNECTING || state === NetworkInfo.State.SUSPENDED) {
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return false
        }

        /**
         * Only the CONNECTED state counts; null info or an error gives false.
         */
        fun isConnectedToWiFi(): Boolean {
            try {
                val connectivityManager =
                    applicationContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                if (netInfo != null && netInfo.state === NetworkInfo.State.CONNECTED) {
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return false
        }

        /**
         * True only on a mobile network whose subtype is one of the five listed; a null active
         * network throws and is swallowed, giving false.
         */
        fun isConnectionSlow(): Boolean {
            try {
                val connectivityManager = applicationContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val netInfo = connectivityManager.activeNetworkInfo

                if (netInfo!!.type == ConnectivityManager.TYPE_MOBILE) {
                    when (netInfo.subtype) {
                        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> return true
                    }
                }
            } catch (ignore: Throwable) {
            }

            return false
        }

        /**
         * Starts at true and falls back from the active network to mobile, then to Wi-Fi; it is
         * false only if all three fail, e.g. no active network, mobile down and Wi-Fi connecting
         * gives true. An exception also leaves it true.
         */
        fun isNetworkOnline(): Boolean {
            var isOnlineCheck = true
            try {
                val cm = applicationContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                var netInfo = cm.activeNetworkInfo
                // The active network is accepted if it is connected, connecting or merely
                // available.
                if (netInfo == null || !netInfo.isConnectedOrConnecting && !netInfo.isAvailable) {
                    netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                    if (netInfo == null || !netInfo.isConnectedOrConnecting) {
                        netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                        if (netInfo == null || !netInfo.isConnectedOrConnecting) {
                            isOnlineCheck = false
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return isOnlineCheck
        }
    }

    /**
     * The context is stored before PreferenceManager is built and before the handler is created,
     * because both use it.
     */
    override fun onCreate() {
        try {
            AppLevel.applicationContext = this.applicationContext
            System.gc()
        } catch (ignore: Throwable) {
        }
        preferenceManager =  PreferenceManager(this)
        super.onCreate()
        instance = this
        // Repeats the assignment in case the first attempt inside the try failed.
        if (AppLevel.applicationContext == null) {
            AppLevel.applicationContext = this.applicationContext
        }
        MultiDex.install(this)
        FirebaseApp.initializeApp(this)
        initEmojiCompat()
        applicationHandler = Handler(AppLevel.applicationContext!!.mainLooper)

        FirebaseMessaging.getInstance().isAutoInitEnabled = true

        // Must run before this process makes any other use of the database; the lifecycle
        // callbacks below write to it.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    private fun initEmojiCompat() {
        // Requests the color emoji font from the font provider, which is checked against the
        // certificates in the array resource.
        val fontRequest = FontRequest(
            "com.google.android.gms.fonts",
            "com.google.android.gms",
            "Noto Color Emoji Compat",
            R.array.com_google_android_gms_fonts_certs
        )
        val config = FontRequestEmojiCompatConfig(this, fontRequest)
        EmojiCompat.init(config)
    }


    /**
     * Returns false only for a non-SUCCESS result code; an exception leaves it true.
     */
    private fun checkPlayServices(): Boolean {
        var result = true
        try {
            val resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)
            if (resultCode != ConnectionResult.SUCCESS) {
                result = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }


    /**
     * On process start, writes "online" under status/<chatUserId> and runs OnlineOffline with
     * true; chatUserId!! throws if the id is null.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onResume() {
        Log.e("####################", "ON_START: ")
        FirebaseDatabase.getInstance().getReference("status/"+preferenceManager?.chatUserId).setValue("online")
        OnlineOffline(true,preferenceManager?.chatUserId!!).execute()
    }

    /**
     * Bound to ON_PAUSE, which the process lifecycle dispatches shortly after the last activity
     * pauses; it writes "offline" and runs OnlineOffline with false.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onStop() {
        Log.e("####################", "ON_PAUSE: ")
        FirebaseDatabase.getInstance().getReference("status/"+preferenceManager?.chatUserId).setValue("offline")
        OnlineOffline(false,preferenceManager?.chatUserId!!).execute()
    }
}
