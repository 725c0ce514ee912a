/*
 * Shows a paged timeline of offer posts for the signed-in user and lets the user add posts and
 * delete them. onCreate wires the views, the floating-button add flow, the upload notification
 * channel and a broadcast receiver. onResume, pull-to-refresh, a finished add request and a
 * successful delete all call initCode, which fetches from offset 0 and builds a fresh
 * OffersFeedAdapter. When the adapter reports its end through atLast, the shared loadMoreSize
 * grows by 10 and lodeMore appends that page. Most requests deliver results on a new thread, so
 * their callbacks switch to the UI thread with runOnUiThread.
 */
package com.dalredex.service_provider.newTheme.activity.offers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dalredex.awesomedialog.AwesomeDialog
import com.dalredex.awesomedialog.body
import com.dalredex.awesomedialog.icon
import com.dalredex.awesomedialog.onNegative
import com.dalredex.awesomedialog.onPositive
import com.dalredex.awesomedialog.position
import com.dalredex.awesomedialog.title
import com.dalredex.service_provider.R
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.responses.CommonResponse
import com.dalredex.service_provider.responses.FeedResponse
import com.dalredex.service_provider.responses.LoginResponse
import com.dalredex.service_provider.responses.NewsFeedResponse
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.Tools
import com.dalredex.service_provider.utils.UploadFeed
import com.dalredex.service_provider.utils.VariableBag
import com.dalredex.service_provider.utils.snappysmoothscroller.SnapType
import com.dalredex.service_provider.utils.snappysmoothscroller.SnappyLinearLayoutManager
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class OffersActivity : AppCompatActivity() {

    /**
     * The same id goes to the builder and to the channel created on Android O and later; they must
     * match for the upload notification to use that channel.
     */
    private val NOTIFICATION_CHANNEL_ID = "10001"

    private lateinit var tools: Tools
    private lateinit var restCall: RestCall
    private lateinit var preferenceManager: PreferenceManager
    private lateinit var rvOffers: RecyclerView
    private lateinit var swipeOffers: SwipeRefreshLayout
    private lateinit var layoutNoData: LinearLayout
    private lateinit var floatingBtn: FloatingActionButton
    private lateinit var progressBar: ProgressBar
    private lateinit var loginResponse: LoginResponse
    private lateinit var imgBack: ImageView
    /**
     * Page offset passed as the last argument of getFeed. initCode sets it back to 0 unless v is
     * true, and atLast adds 10 per page, so after two extra pages it is 20.
     */
    private var loadMoreSize:Int = 0
    var uploadFeed: UploadFeed? = null
    /**
     * Fixed notification id, so each upload replaces the previous progress notification and
     * cancel(id) removes it.
     */
    private val id = 1
    private lateinit var mBuilder: NotificationCompat.Builder
    private var mNotifyManager: NotificationManager? = null
    private lateinit var adapter: OffersFeedAdapter

    // feed_for Api call
    var parts: MultipartBody.Part? = null
    /**
     * These request parts are fields, not locals, so a value set by one post stays in place for
     * later addFeedPost calls unless it is assigned again.
     */
    var oldPic: RequestBody? = null
    var cardColour: RequestBody? = null
    var textColour: RequestBody? = null
    var feedId: RequestBody? = null
    /**
     * The same instance is registered in onCreate and unregistered in onDestroy;
     * unregisterReceiver needs that instance.
     */
    private val notificationReceiver = NotificationReceiver()

    private lateinit var snappyLinearLayoutManager: SnappyLinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offers)
        preferenceManager = PreferenceManager(this@OffersActivity)
        tools = Tools(this@OffersActivity)
        restCall = RestClient.createService(RestCall::class.java)
        loginResponse = preferenceManager.getObject(LoginResponse::class.simpleName!!, LoginResponse::class.java) as LoginResponse
        rvOffers = findViewById(R.id.rvOffers)
        floatingBtn = findViewById(R.id.floatingBtn)
        swipeOffers = findViewById(R.id.swipeOffers)
        layoutNoData = findViewById(R.id.layoutNoData)
        progressBar = findViewById(R.id.progressBar)
        imgBack = findViewById(R.id.imgBack)
        imgBack.setOnClickListener { onBackPressed() }

        // Snappy Scroll Smooth....
        snappyLinearLayoutManager = SnappyLinearLayoutManager(this@OffersActivity)
        // Centre snapping with a decelerating interpolator lets each scrolled card settle in the
        // middle of the list.
        snappyLinearLayoutManager.setSnapType(SnapType.CENTER)
        snappyLinearLayoutManager.setSnapInterpolator(DecelerateInterpolator())
        rvOffers.layoutManager = snappyLinearLayoutManager

        // Swipe Refresh Layout
        swipeOffers.setOnRefreshListener {
            // Reloads from offset 0; the spinner is hidden by a 2.5 second timer, not by the
            // request finishing.
            initCode(0,false,false)
            Handler(Looper.myLooper()!!).postDelayed({ swipeOffers.isRefreshing = false }, 2500)
        }

        // Floating button Click event
        floatingBtn.setOnClickListener {
            // Only the normal-feed choice (isNormalFeed true) goes on to the upload dialog; the
            // other choice does nothing here.
            val chooseFeedTypeFragment = ChooseOffersFeedTypeFragment()
            chooseFeedTypeFragment.show(supportFragmentManager, "Choose")
            chooseFeedTypeFragment.SetUpInterface(object : ChooseOffersFeedTypeFragment.ChooseInterface {
                override fun InterfaceClick(isNormalFeed: Boolean) {
                    if (isNormalFeed) {

                        // show Dialog to add or upload feed to server....
                        val uploadFeedDialogFragment = UploadOffersFeedDialogFragment("", 0,true, null)
                        uploadFeedDialogFragment.show(supportFragmentManager, "dialog")
                        uploadFeedDialogFragment.isCancelable = true
                        uploadFeedDialogFragment.setUpInterface(object : UploadOffersFeedDialogFragment.UploadPostInterface {
                            override fun post(style: Int, filePaths: List<UpdateOffersImageHelper>?, postMsg: String, isAdd: Boolean, newsfeeds: NewsFeedResponse.Newsfeed?, date: String, days: String) {
                                // Each form value becomes a text/plain RequestBody so it can be
                                // sent as one part of the multipart addFeedPost request.
                                val days1 = days.toRequestBody("text/plain".toMediaTypeOrNull())
                                val userId = preferenceManager.registeredUserId!!.toRequestBody("text/plain".toMediaTypeOrNull())
                                val shareDate = date.toRequestBody("text/plain".toMediaTypeOrNull())
                                val postText = postMsg.toRequestBody("text/plain".toMediaTypeOrNull())
                                val type = "0".toRequestBody("text/plain".toMediaTypeOrNull())
                                var isAddBool: RequestBody? = null
                                val buffer = StringBuilder()
                                // isAdd picks the action string sent to the server. An edit also
                                // sends the existing feedId, and the !! throws if an edit arrives
                                // without a feed.
                                if (isAdd) {
                                    isAddBool = "AddTimelineNew".toRequestBody("text/plain".toMediaTypeOrNull())
                                } else {
                                    isAddBool = "editFeed".toRequestBody("text/plain".toMediaTypeOrNull())
                                    feedId = newsfeeds!!.feedId.toRequestBody("text/plain".toMediaTypeOrNull())
                                    try {
                                        if (buffer.toString().isNotEmpty()) {
                                            val strImages = buffer.substring(0, buffer.length - 1);
                                            oldPic = strImages.toRequestBody("text/plain".toMediaTypeOrNull())
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                // Only the first entry is uploaded.
                                if (filePaths != null) {
                                    // A non-null but empty list makes filePaths[0] throw
                                    // IndexOutOfBoundsException.
                                    val imgUri = filePaths[0].url
                                    parts = prepareFilePart("feed_pic", imgUri)
                                }
                                // Only style 1 posts an ongoing notification with an indeterminate
                                // progress bar (the last setProgress argument is true) while the
                                // upload runs.
                                if (style == 1) {
                                    mBuilder.setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.upload_in_progress)).setAutoCancel(false).setProgress(100, 100, true).setLights(Color.RED, 1000, 300).setDefaults(Notification.DEFAULT_VIBRATE).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setSmallIcon(R.drawable.logo_transparent)
                                    mNotifyManager!!.notify(id, mBuilder.build())
                                }

                                tools.showLoading()
                                // Subscribes on the io scheduler and observes on a new thread,
                                // which is why both callbacks wrap their UI work in runOnUiThread.
                                restCall.addFeedPost(isAddBool!!,userId,type,parts,postText,shareDate,days1,oldPic,cardColour,textColour,feedId)?.subscribeOn(Schedulers.io())?.observeOn(Schedulers.newThread())?.subscribe(object : Subscriber<CommonResponse>() {
                                    override fun onCompleted() {
                                    }

                                    override fun onError(e: Throwable) {
                                        runOnUiThread {
                                            tools.stopLoading()
                                            // The progress notification is removed on failure as
                                            // well as on success.
                                            mNotifyManager!!.cancel(id)
                                            Toast.makeText(this@OffersActivity, "" + e.localizedMessage, Toast.LENGTH_SHORT).show()
                                        }
                                    }

                                    override fun onNext(response: CommonResponse?) {
                                        runOnUiThread {
                                            tools.stopLoading()
                                            mNotifyManager!!.cancel(id)
                                            // A null response shows an empty toast. The list
                                            // reloads from offset 0 whatever status the server
                                            // returned.
                                            val message = response?.message ?: ""
                                            Toast.makeText(this@OffersActivity, message, Toast.LENGTH_SHORT).show()
                                            initCode(0,false,false)
                                        }
                                    }
                                })
                            }
                        })
                    }
                }
            })
        }

        // Manager and builder are set later in onCreate than the click listener, but still before
        // any upload callback can run and use them.
        mNotifyManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mBuilder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
        // Notification channels exist only from API 26; earlier versions use the builder without
        // creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.enableVibration(true)
            notificationChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400)
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID)
            mNotifyManager!!.createNotificationChannel(notificationChannel)
        }
        // Reads the secure setting that lists enabled notification listeners and checks whether it
        // contains this package; the result is only logged.
        val enabledNotificationListeners = Settings.Secure.getString(contentResolver, "enabled_notification_listeners")
        if (enabledNotificationListeners != null && enabledNotificationListeners.contains(packageName)) {
            Log.i("ACC", "Have Notification access")
        } else {
            Log.i("ACC", "Dont Have Notification access")
        }

        // The receiver picks up broadcasts with the action "com.dalredex.service_provider" while
        // this activity is registered.
        val filter = IntentFilter()
        // Broadcasts carrying this action reach NotificationReceiver until onDestroy unregisters
        // it.
        filter.addAction("com.dalredex.service_provider")
        registerReceiver(notificationReceiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(notificationReceiver)
    }

    /**
     * As a nested class without inner, it holds no reference to the activity and only logs the
     * not_key extra; the !! throws when a broadcast has no extras.
     */
    class NotificationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val temp = intent.extras!!.getString("not_key")
            Log.i("NotificationReceiver", "NotificationReceiver onReceive : " + temp)
            if (temp != null && temp.trim { it <= ' ' }.contentEquals("REMOVED")) {

            }
        }
    }

    /**
     * Wraps a local file path in a multipart form part, using partName as the field name and the
     * file's own name as the filename; OkHttp reads the file when the body is written.
     */
    private fun prepareFilePart(partName: String, fileUri: String): MultipartBody.Part? {
        val file = File(fileUri)
        val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(partName, file.name, requestBody)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home button finishes the activity, and super still handles the item
            // afterwards.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * uploadFeed must be assigned before this is called, or the !! throws. On success the feed
     * reloads, the local image directory is deleted and str is shown; on failure every
     * notification from this app is cleared.
     */
    fun setUploadInterface() {
        uploadFeed!!.setUpInterface(object : UploadFeed.Uploadinterface {
            override fun setUploadListner(upload: Boolean, str: String) {
                runOnUiThread {
                    if (upload) {
                        val file = File("/storage/emulated/0/Dalredex/.Images/")
                        initCode(0,false,false)
                        deleteRecursive(file)
                        Toast.makeText(this@OffersActivity, str, Toast.LENGTH_SHORT).show()
                    } else {
                        mNotifyManager!!.cancelAll()
                    }
                }
            }
        })
    }

    /**
     * pos and forScrollPos are not read here. Each successful response replaces the adapter with a
     * new one, which drops pages appended by lodeMore, so setListner must run again to attach
     * callbacks to the new instance.
     */
    internal fun initCode(pos: Int,v:Boolean,forScrollPos:Boolean) {
        if (!v) {
            loadMoreSize = 0
        }
        restCall.getFeed("GetTimeline", "android", preferenceManager.registeredUserId, loadMoreSize)?.subscribeOn(Schedulers.io())?.observeOn(Schedulers.newThread())?.subscribe(object : Subscriber<FeedResponse>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                // Show No data if error occur
                runOnUiThread {
                    // A network error shows the empty-state layout, the same as a non-success
                    // status.
                    rvOffers.visibility = View.GONE
                    layoutNoData.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                }
            }

            override fun onNext(response: FeedResponse) {
                runOnUiThread {
                    // Any status other than VariableBag.SUCSESS_CODE is treated as no data.
                    if (response.status == VariableBag.SUCSESS_CODE) {
                        rvOffers.visibility = View.VISIBLE
                        layoutNoData.visibility = View.GONE
                        progressBar.visibility = View.GONE
                        adapter = OffersFeedAdapter(response, this@OffersActivity)
                        rvOffers.adapter = adapter
                        setListner()
                    } else {
                        // Show No data if status is fail
                        rvOffers.visibility = View.GONE
                        layoutNoData.visibility = View.VISIBLE
                        progressBar.visibility = View.GONE
                    }
                }
            }
        })
    }

    /**
     * Registers the delete and load-more callbacks on the current adapter instance.
     */
    private fun setListner() {
        adapter.setUpInterface(object : OffersFeedAdapter.FeedInterface{
            override fun delete(newsfeeds: FeedResponse.Feed?, pos: Int) {
                // Deletion runs only from the positive button; the !! throws if the adapter passes
                // a null feed.
                AwesomeDialog.build(this@OffersActivity)
                    .title(resources.getString(R.string.delete))
                    .body(resources.getString(R.string.message_delete))
                    .icon(R.drawable.logo_transparent)
                    .position(AwesomeDialog.POSITIONS.CENTER)
                    .onPositive(resources.getString(R.string.yes)) {
                        callDelete(newsfeeds!!.serviceProviderTimelineId, pos)
                    }
                    .onNegative(resources.getString(R.string.no)) {
                    }
            }

            override fun atLast(isLast: Boolean, pos: Int, feedCount: String, total: Int,pos1SErver:Int,limit:Int) {
                // Fetches more only while limit < total. With total 25, a limit of 10 raises
                // loadMoreSize to 10 and a limit of 20 raises it to 20; a limit of 30 fetches
                // nothing.
                if (limit < total) {
                    loadMoreSize += 10
                    lodeMore(loadMoreSize, pos,pos1SErver);
                }
            }

        })
    }

    /**
     * The loadMoreSize parameter shadows the field of the same name. A successful page is appended
     * through upEnddData at pos; errors and non-success statuses leave the list as it is.
     */
    private fun lodeMore(loadMoreSize:Int, pos: Int, serverPos:Int) {
        restCall.getFeed("GetTimeline", "android", preferenceManager.registeredUserId, loadMoreSize)?.subscribeOn(Schedulers.io())?.observeOn(Schedulers.newThread())?.subscribe(object : Subscriber<FeedResponse>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {

            }

            override fun onNext(response: FeedResponse) {
                runOnUiThread {
                    if (response.status == VariableBag.SUCSESS_CODE) {
                        adapter.upEnddData(response, pos)
                    }
                }
            }
        })
    }

    private fun deleteRecursive(fileOrDirectory: File) {
        // Deletes children depth-first before the directory itself, because File.delete does not
        // remove a directory that still has contents.
        if (fileOrDirectory.isDirectory) for (child in fileOrDirectory.listFiles()) deleteRecursive(child)
        fileOrDirectory.delete()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    internal fun callDelete(feedId: String, pos: Int) {
        // This request is observed on the main thread, so unlike the others its callbacks touch
        // the UI without runOnUiThread.
        restCall.deleteFeed("deleteFeed", feedId, preferenceManager.registeredUserId)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : Subscriber<CommonResponse>() {
            override fun onError(e: Throwable) {}

            override fun onNext(commonResponce: CommonResponse) {
                if (commonResponce.status == VariableBag.SUCSESS_CODE) {
                    // After a successful delete the whole list reloads from offset 0; the pos
                    // handed to initCode is not used there.
                    initCode(pos, false,false)
                }
            }

            override fun onCompleted() {}

        })
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the activity comes to the foreground, which also makes the first load
        // after onCreate.
        initCode(0, false,false);
    }
}
