/*
 * Turns each incoming Firebase data message into either a forced sign-out or a system
 * notification. onMessageReceived creates a PreferenceManager and passes the message to
 * messageReceive, which reads the title, body, menuClick and click_action entries from the data
 * map. A title or body of "logout" clears the stored preferences, and the app restarts at the
 * splash screen only when ForegroundCheckTask reports the process as in the foreground. Every
 * other message goes to showNotification, which picks the target activity, local sound and (on
 * Android O and later) the channel from menuClick before posting. The builder, manager and channel
 * fields are overwritten on every showNotification call.
 */
package com.dalredex.service_provider.firebase

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.dalredex.service_provider.R
import com.dalredex.service_provider.activity.AllRatingActivity
import com.dalredex.service_provider.activity.CallbackDialogActivity
import com.dalredex.service_provider.activity.DashboardActivity
import com.dalredex.service_provider.activity.SplashScreenActivity
import com.dalredex.service_provider.fireChat.FireChatViewActivity
import com.dalredex.service_provider.fireChat.model.MembersData
import com.dalredex.service_provider.fireChat.model.RecentChat
import com.dalredex.service_provider.newTheme.activity.ReportsAndComplainsActivity
import com.dalredex.service_provider.timeline.TimeLineActivity
import com.dalredex.service_provider.utils.Delegate
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.VariableBag
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson

import java.util.Random

class MyFireBaseMessagingService : FirebaseMessagingService() {

    /**
     * Replaced with a fresh instance on every message in onMessageReceived before messageReceive
     * reads it.
     */
    var preferenceManager: PreferenceManager? = null
    private var mBuilder: NotificationCompat.Builder? = null
    private var mNotificationManager: NotificationManager? = null
    var notificationChannel: NotificationChannel? = null

    /**
     * Channel ids, one per menuClick value; both when blocks in showNotification map "rating",
     * "call_request", "complain" and "view_timeline" to their ids, and every other value to "100".
     * A channel registered on a device keeps its sound, light and vibration settings, so changing
     * those needs a new id.
     */
    private var NOTIFICATION_CHANNEL_ID_TIMELINE = "444"
    private var NOTIFICATION_CHANNEL_ID_COMPLAIN = "111"
    private var NOTIFICATION_CHANNEL_ID_RATING = "222"
    private var NOTIFICATION_CHANNEL_ID_CALLBACK_REQUEST = "333"
    private var NOTIFICATION_CHANNEL_ID_NORMAL = "100"

    /**
     * nextInt(max - min) yields 0 to max - min - 1, so the result lies in [min, max); for (1,
     * 10000) that is 1 to 9999. max must be greater than min, or nextInt throws
     * IllegalArgumentException.
     */
    private fun getRandomNumber(min: Int, max: Int): Int {
        return Random().nextInt(max - min) + min
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        //getting and parsing firebase message

        preferenceManager = PreferenceManager(this)
        // Logs the whole data map at error level on every message.
        Log.e("**** data - ", remoteMessage.data.toString())
        messageReceive(this, remoteMessage)
    }

    private fun messageReceive(context: Context, remoteMessages: RemoteMessage) {
        // Refreshes the home screen's menu first, only while that activity reference is set and
        // not destroyed.
        if (Delegate.HomepageActivity != null && !Delegate.HomepageActivity!!.isDestroyed) {
            Delegate.HomepageActivity!!.setMenu()
        }

        val title = remoteMessages.data["title"]
        val message = remoteMessages.data["body"]
        val menuClick = remoteMessages.data["menuClick"]
        val clickAction = remoteMessages.data["click_action"]
        // Kotlin's String?.equals with ignoreCase returns false for a null receiver here, so a
        // missing title or body simply fails the match; "LOGOUT" or "LogOut" in either field
        // triggers sign-out.
        if (title.equals("logout", ignoreCase = true) || message.equals(
                "logout", ignoreCase = true
            )
        ) {
            // get() blocks the calling thread until the task's doInBackground returns the
            // foreground result.
            val isForeground = ForegroundCheckTask().execute(context).get()

            // Both branches clear the preferences and end the login session; only the foreground
            // branch also relaunches at the splash screen.
            if (isForeground) {
                preferenceManager?.clearPreferences()
                preferenceManager?.setLoginSession(false)
                val intent = Intent(context, SplashScreenActivity::class.java)
                // The task is cleared, so Back cannot return to the signed-in screens left behind.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(intent)

            }else {
                preferenceManager?.clearPreferences()
                preferenceManager?.setLoginSession(false)
            }

        } else {
            showNotification(context, title, message, clickAction, menuClick, remoteMessages)
        }
    }

    /**
     * Starts by assuming background and flips to false on a match. Above KITKAT_WATCH, a match is
     * any process with IMPORTANCE_FOREGROUND whose pkgList contains this package; on older
     * versions, it is the top activity of the top running task belonging to this package.
     */
    private fun isAppIsInBackground(context: Context): Boolean {
        var isInBackground = true
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            val runningProcesses = am.runningAppProcesses
            for (processInfo in runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (activeProcess in processInfo.pkgList) {
                        if (activeProcess == context.packageName) {
                            isInBackground = false
                        }
                    }
                }
            }
        } else {
            // A limit of 1 returns at most the top task, which is the only one inspected.
            val taskInfo = am.getRunningTasks(1)
            val componentInfo = taskInfo[0].topActivity
            if (componentInfo!!.packageName == context.packageName) {
                isInBackground = false
            }
        }

        return isInBackground
    }


    /**
     * Plays the raw "notification" resource at once through a Ringtone, separately from the
     * notification's own sound; showNotification uses it only for "call_request". Any failure is
     * printed and ignored.
     */
    private fun playNotificationSoundCallBack() {
        try {
            val soundPath =
                Uri.parse("android.resource://" + applicationContext.packageName + "/raw/notification")
            val r = RingtoneManager.getRingtone(applicationContext, soundPath)
            r.play()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as the callback sound but with the raw "notification_normal" resource, used for every
     * non-chat menuClick other than "call_request".
     */
    private fun playNotificationSound() {
        try {
            val soundPath = Uri.parse(
                "android.resource://" + applicationContext.packageName + "/raw/notification_normal"
            )
            val r = RingtoneManager.getRingtone(applicationContext, soundPath)
            r.play()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("LaunchActivityFromNotification")
    fun showNotification(
        context: Context?,
        title: String?,
        message: String?,
        clickAction: String?,
        menuClick: String?,
        remoteMessage: RemoteMessage
    ) {
        // Assigned exactly once on each branch, so it can be a val; null only on the chat branch
        // when the chat screen is alive.
        val intent: Intent?
        if (menuClick == VariableBag.FIRE_CHAT) {
            // A chat notification gets a launch intent only when the chat screen is not already
            // alive; otherwise the intent stays null and the notification opens nothing.
            if (Delegate.fireChatViewActivity == null || Delegate.fireChatViewActivity!!.isDestroyed) {

                intent = Intent(context, FireChatViewActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                // Both JSON strings are parsed with Gson and then stored as Serializable extras;
                // the user object's userType decides whether the "sentTo" extra is added.
                val jsonDataRecent = remoteMessage.data["jsonDataRecent"]
                val jsonDataMyUser = remoteMessage.data["jsonDataMyUser"]
                val jsonData: RecentChat = Gson().fromJson(jsonDataRecent, RecentChat::class.java)
                val data: MembersData = Gson().fromJson(jsonDataMyUser, MembersData::class.java)
                if (data.userType == VariableBag.RESIDENT) {
                    intent.putExtra("sentTo", VariableBag.CHAT_WITH_RESIDENT)
                }

                val bundle = Bundle()
                bundle.putSerializable("UserData", data)
                bundle.putSerializable("RecentChat", jsonData)
                intent.putExtras(bundle)

            } else {
                intent = null
            }
        } else {
            // Picks the screen for each menuClick value and plays a local sound; the chat path
            // above plays none. Only "call_request" forwards click_action, as the "id" extra.
            when (menuClick) {
                "rating" -> {
                    intent = Intent(this, AllRatingActivity::class.java)
                    intent.putExtra("isFromNotification", true)
                    playNotificationSound()
                }

                "call_request" -> {
                    intent = Intent(this, CallbackDialogActivity::class.java)
                    intent.putExtra("id", clickAction)
                    playNotificationSoundCallBack()
                }

                "complain" -> {
                    intent = Intent(this, ReportsAndComplainsActivity::class.java)
                    playNotificationSound()
                }

                "view_timeline" -> {
                    intent = Intent(this, TimeLineActivity::class.java)
                    playNotificationSound()
                }

                else -> {
                    intent = Intent(this, DashboardActivity::class.java)
                    playNotificationSound()
                }
            }
        }

        // Masking keeps the low 28 bits of the epoch millis, so the result always fits a
        // non-negative Int; for example 0x18F3A2B4C5D becomes 0xA2B4C5D. It serves only as the
        // PendingIntent request code.
        val notificationId = (System.currentTimeMillis() and 0xfffffff).toInt()

        // Added to every non-null intent, including the chat intent that already carries
        // FLAG_ACTIVITY_NEW_TASK.
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_FROM_BACKGROUND)

        // FLAG_ONE_SHOT lets this PendingIntent fire only once; FLAG_IMMUTABLE is required from
        // Android 12 on.
        val pendingIntent = intent?.let {
            // A request code that differs between calls keeps each notification from matching an
            // earlier PendingIntent and reusing its extras.
            PendingIntent.getActivity(this, notificationId, it, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        }

        mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // A new builder is made for every message, so no settings carry over from a previous
        // notification.
        mBuilder = NotificationCompat.Builder(this)

        // From Lollipop on, the monochrome status icon is used and tinted with colorPrimary; older
        // versions get the full logo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder!!.setSmallIcon(R.drawable.ic_stat_only_logo_f_s_p)
            mBuilder!!.color = ContextCompat.getColor(this, R.color.colorPrimary)
        } else {
            mBuilder!!.setSmallIcon(R.drawable.logo_transparent)
        }

        // Lights, vibration and sound set here apply only below Android O; from O on, the
        // channel's settings govern instead.
        mBuilder!!.setContentTitle(title).setWhen(System.currentTimeMillis())
            .setStyle(NotificationCompat.BigTextStyle().bigText(message)).setContentText(message)
            .setAutoCancel(true).setLights(Color.RED, 1000, 300).setDefaults(Notification.DEFAULT_VIBRATE)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setContentIntent(pendingIntent)

        // Set Notification for Notification Channel for Android O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Must map menuClick exactly as the setChannelId block below does, or the notification
            // would name a channel that was never created. Every channel uses IMPORTANCE_HIGH.
            notificationChannel = when (menuClick) {
                "rating" -> {
                    NotificationChannel(
                        NOTIFICATION_CHANNEL_ID_RATING,
                        "Rating",
                        NotificationManager.IMPORTANCE_HIGH
                    )
                }

                "call_request" -> {
                    NotificationChannel(
                        NOTIFICATION_CHANNEL_ID_CALLBACK_REQUEST,
                        "Callback Request",
                        NotificationManager.IMPORTANCE_HIGH
                    )
                }

                "complain" -> {
                    NotificationChannel(
                        NOTIFICATION_CHANNEL_ID_COMPLAIN,
                        "Complain",
                        NotificationManager.IMPORTANCE_HIGH
                    )
                }

                "view_timeline" -> {
                    NotificationChannel(
                        NOTIFICATION_CHANNEL_ID_TIMELINE,
                        "ViewTimeline",
                        NotificationManager.IMPORTANCE_HIGH
                    )
                }

                else -> {
                    NotificationChannel(
                        NOTIFICATION_CHANNEL_ID_NORMAL,
                        "Normal",
                        NotificationManager.IMPORTANCE_HIGH
                    )
                }
            }


            // Marks the channel sound as a notification sonification for the audio system.
            val attributes = AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION).build()

            // These settings take effect only when the channel id is first created on the device;
            // later calls with the same id leave them unchanged.
            notificationChannel!!.enableLights(true)
            notificationChannel!!.lightColor = Color.RED
            notificationChannel!!.setSound(
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), attributes
            )
            notificationChannel!!.enableVibration(true)
            // Pattern values are off and on durations in ms: wait 0, vibrate 500, pause 1000.
            notificationChannel!!.vibrationPattern = longArrayOf(0, 500, 1000)

            when (menuClick) {
                "rating" -> {
                    mBuilder!!.setChannelId(NOTIFICATION_CHANNEL_ID_RATING)
                }

                "call_request" -> {
                    mBuilder!!.setChannelId(NOTIFICATION_CHANNEL_ID_CALLBACK_REQUEST)
                }

                "complain" -> {
                    mBuilder!!.setChannelId(NOTIFICATION_CHANNEL_ID_COMPLAIN)
                }

                "view_timeline" -> {
                    mBuilder!!.setChannelId(NOTIFICATION_CHANNEL_ID_TIMELINE)
                }

                else -> {
                    mBuilder!!.setChannelId(NOTIFICATION_CHANNEL_ID_NORMAL)
                }
            }

            // Creating a channel whose id already exists does not reset the sound, light or
            // vibration settings chosen at first creation.
            mNotificationManager!!.createNotificationChannel(notificationChannel!!)

        }

        // Generate random integer for uniqueness.
        val randomNumber = getRandomNumber(1, 10000)
        // The id comes from 1 to 9999, so each message normally posts a separate notification; a
        // repeated number replaces the earlier notification that has that id.
        mNotificationManager!!.notify(randomNumber, mBuilder!!.build())

    }


    /**
     * Reports true only when a running process whose processName equals the package name has
     * foreground importance; processes with other names do not count, and a null process list
     * gives false.
     */
    @Suppress("DEPRECATION")
    class ForegroundCheckTask : AsyncTask<Context, Void, Boolean>() {
        override fun doInBackground(vararg params: Context?): Boolean {
            // Uses the first Context passed to execute; the !! throws if none, or a null one, was
            // given.
            val context = params[0]?.applicationContext
            return isAppOnForeground(context!!)
        }

        private fun isAppOnForeground(context: Context): Boolean {
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val appProcesses = activityManager.runningAppProcesses ?: return false
            val packageName = context.packageName
            for (appProcess in appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName == packageName) {
                    return true
                }
            }
            return false
        }
    }

}
