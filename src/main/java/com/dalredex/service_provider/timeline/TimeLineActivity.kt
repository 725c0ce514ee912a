/*
 * Shows the signed-in provider's timeline as a paged list of feed posts, and lets the user add,
 * delete and load more posts through a remote REST service. initCode fetches the first page and
 * builds a new adapter. setListner then wires that adapter's callbacks: reaching the end calls
 * lodeMore to append the next page, and confirming a delete calls callDelete, which reloads from
 * the first page. Adding a post runs a chooser fragment, then an upload dialog, then a multipart
 * addFeedPost call, and can show a progress notification during it. The page offset, the reusable
 * request parts and the notification objects are fields shared by these callbacks, and onResume
 * reloads the list each time the screen returns.
 */
package com.dalredex.service_provider.timeline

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
import com.dalredex.service_provider.newTheme.activity.offers.ChooseOffersFeedTypeFragment
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.responses.CommonResponse
import com.dalredex.service_provider.responses.FeedResponse
import com.dalredex.service_provider.responses.LoginResponse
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

/**
 * The lifecycle pairs its setup and teardown: onCreate wires the views, listeners, notification
 * channel and broadcast receiver, onResume loads the first page, and onDestroy unregisters the
 * receiver.
 */
class TimeLineActivity : AppCompatActivity() {
    private lateinit var restCall: RestCall
    private lateinit var tools:Tools
    private lateinit var myTLSwipeRefresh:SwipeRefreshLayout
    private lateinit var myTLRecy_post:RecyclerView
    private lateinit var lyt_nodata:LinearLayout
    private lateinit var myTLPs_bar:ProgressBar
    private lateinit var myTLFab_add:FloatingActionButton
    private lateinit var preferenceManager: PreferenceManager
    /**
     * This is the offset passed as the last argument to getFeed. initCode resets it to 0 unless
     * isLoadMore is true, and each qualifying atLast call raises it by 10, so two load-more
     * triggers after a reload send 20.
     */
    private  var loadMoreSize = 0
    /**
     * initCode replaces this with a fresh adapter on each successful load, and setListner and
     * lodeMore read it only after that assignment.
     */
    private lateinit var adapter: NewsFeedAdaptorNew
    /**
     * setUploadInterface dereferences this with !!, so it must be assigned before that method is
     * called.
     */
    var uploadFeed:UploadFeed?=null
    private  lateinit var loginResponse: LoginResponse
    private lateinit var snappyLinearLayoutManager: SnappyLinearLayoutManager
    /**
     * These optional parts live on the activity instead of in each upload. A value set during one
     * upload, such as feedId for an edit or parts for a picked file, is therefore still set when
     * the next addFeedPost call is sent, unless it is overwritten.
     */
    var oldPic: RequestBody?=null
    var feedId: RequestBody?=null
    var cardColour: RequestBody?=null
    var textColour: RequestBody?=null
    var parts: MultipartBody.Part?=null
    /**
     * Created with the activity, registered at the end of onCreate and unregistered in onDestroy,
     * so the two calls stay balanced.
     */
    private val br: BroadcastReceiver = NotificationReceiver()

    /**
     * The builder and manager are assigned near the end of onCreate. The upload callback uses them
     * with !!, which works because that callback only runs after user actions, once onCreate has
     * finished.
     */
    private var mBuilder: NotificationCompat.Builder? = null
    private var mNotifyManager: NotificationManager? = null
    /**
     * The same id is passed to notify and to cancel, so the cancel removes the exact progress
     * notification that the upload posted.
     */
    private val id = 1


    /**
     * Shared by the builder and by the channel created on Android O and later, so notifications
     * posted by the builder go to that channel.
     */
    private val NOTIFICATION_CHANNEL_ID = "10001"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_time_line)
        supportActionBar!!.title=getString(R.string.timeline)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        preferenceManager= PreferenceManager(this)
        tools= Tools(this)
        // The !! makes onCreate throw if getObject returns null, so a saved LoginResponse is a
        // precondition for opening this screen.
        loginResponse = preferenceManager.getObject(LoginResponse::class.simpleName, LoginResponse::class.java)!!
        myTLSwipeRefresh=findViewById(R.id.myTLSwipeRefresh)
        myTLRecy_post=findViewById(R.id.myTLRecy_post)
        lyt_nodata=findViewById(R.id.lyt_nodata)
        myTLPs_bar=findViewById(R.id.myTLPs_bar)
        myTLFab_add=findViewById(R.id.myTLFab_add)
        restCall=RestClient.createService(RestCall::class.java)

        snappyLinearLayoutManager = SnappyLinearLayoutManager(this)
        // Centre snapping with a decelerating interpolator makes each scroll settle with one post
        // centred in the list.
        snappyLinearLayoutManager.setSnapType(SnapType.CENTER)
        snappyLinearLayoutManager.setSnapInterpolator(DecelerateInterpolator())
        myTLRecy_post.layoutManager=snappyLinearLayoutManager
        // A pull to refresh reloads the first page. The spinner is hidden after a fixed 2500 ms,
        // whether or not the request has finished.
        myTLSwipeRefresh?.setOnRefreshListener {
            initCode(0,false,false)
            Handler(Looper.myLooper()!!).postDelayed({
                myTLSwipeRefresh?.isRefreshing = false
            }, 2500)
        }
        // The add button first shows a feed-type chooser, and only a true result from it opens the
        // upload dialog, here in new-post mode with empty arguments.
        myTLFab_add.setOnClickListener {

            val chooseFeedType= ChooseOffersFeedTypeFragment()
            chooseFeedType.show(supportFragmentManager, "Choose")

            chooseFeedType.SetUpInterface {
                if (it)
                {
                    val uploadFeedDialogFragment=UploadFeedDialogFragment("",0,true,null)
                    uploadFeedDialogFragment.show(supportFragmentManager, "dialog")
                    uploadFeedDialogFragment.isCancelable = true

                    // The dialog's result arrives here, and each text value is wrapped as a
                    // text/plain request body for the multipart call.
                    uploadFeedDialogFragment.setUpInterface { type, filePaths, postMsg, isNew, newsfeed, date ,days ->

                        val reqDays = days.toRequestBody("text/plain".toMediaTypeOrNull())
                        // The !! throws if no registered user id is stored.
                        val reqUserid = preferenceManager.registeredUserId!!.toRequestBody("text/plain".toMediaTypeOrNull())
                        val reqDate = date.toRequestBody("text/plain".toMediaTypeOrNull())
                        val reqPostMsg = postMsg.toRequestBody("text/plain".toMediaTypeOrNull())
                        val reqType = "0".toRequestBody("text/plain".toMediaTypeOrNull())

                        val sb = StringBuilder()

                        // Picks the server method name. A new post sends AddTimelineNew, and an
                        // edit sends editFeed and also fills feedId from the edited post, where
                        // both !! throw if that post or its id is null.
                        val typeMethod: RequestBody = when (isNew) {
                            true
                            -> {
                                "AddTimelineNew".toRequestBody("text/plain".toMediaTypeOrNull())
                            }
                            false
                            -> {
                                val methodType = "editFeed".toRequestBody("text/plain".toMediaTypeOrNull())


                                feedId = newsfeed!!.feedId!!.toRequestBody("text/plain".toMediaTypeOrNull())

                                try {
                                    if (sb.toString().isNotEmpty()) {
                                        val subLastRemove = sb.substring(0, sb.length - 1)
                                        oldPic = subLastRemove.toRequestBody("text/plain".toMediaTypeOrNull())
                                    }
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                                methodType
                            }
                        }



                        // Only the first selected file is sent, under the form field feed_pic, and
                        // an empty non-null list would throw on the index.
                        if (filePaths != null) {
                            val images = filePaths[0].url
                            parts = prepareFilePart("feed_pic",images)
                        }

                        // When type is 1, an indeterminate progress notification is shown, because
                        // setProgress is given true. Auto-cancel is off, so it stays until onError
                        // or onNext cancels it by id.
                        if (type == 1) {
                            mBuilder!!.setContentTitle(getString(R.string.app_name))
                                .setContentText(getString(R.string.upload_in_progress))
                                .setAutoCancel(false)
                                .setProgress(100, 100, true)
                                .setLights(Color.RED, 1000, 300)
                                .setDefaults(Notification.DEFAULT_VIBRATE)
                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                .setSmallIcon(R.drawable.logo_transparent)

                            mNotifyManager!!.notify(id, mBuilder!!.build())
                        }

                        // Every showLoading here is matched by a stopLoading in both the error and
                        // the success callback.
                        tools.showLoading()

                        // subscribeOn(io) runs the request off the main thread, and
                        // observeOn(newThread) delivers results on a background thread, which is
                        // why each callback wraps its view work in runOnUiThread.
                        restCall.addFeedPost(
                            typeMethod,
                            reqUserid,
                            reqType,
                            parts,
                            reqPostMsg,
                            reqDate,
                            reqDays,
                            oldPic,
                            cardColour,
                            textColour,
                            feedId
                        )
                            ?.subscribeOn(Schedulers.io())
                            ?.observeOn(Schedulers.newThread())
                            ?.subscribe(object : Subscriber<CommonResponse?>() {
                                override fun onCompleted() {
                                }

                                override fun onError(e: Throwable?) {
                                    runOnUiThread {
                                        tools.stopLoading()
                                        mNotifyManager!!.cancel(id)
                                        Toast.makeText(
                                            this@TimeLineActivity,
                                            "" + e!!.localizedMessage,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }

                                override fun onNext(response: CommonResponse?) {
                                    runOnUiThread {
                                        tools.stopLoading()
                                        mNotifyManager!!.cancel(id)
                                        // A null response or message falls back to an empty toast
                                        // instead of throwing.
                                        val msg=response?.message ?: ""
                                        Toast.makeText(this@TimeLineActivity, msg, Toast.LENGTH_SHORT).show()
                                        // The list is reloaded from the first page after any
                                        // response, whatever its status.
                                        initCode(0,false,false)
                                    }
                                }
                            })
                    }
                }
            }
        }

        mNotifyManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        mBuilder = NotificationCompat.Builder(this,NOTIFICATION_CHANNEL_ID)

        // Notification channels exist only from Android O onward, so on earlier versions the
        // builder posts without creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH

            val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.enableVibration(true)
            notificationChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400)
            mBuilder!!.setChannelId(NOTIFICATION_CHANNEL_ID)
            mNotifyManager!!.createNotificationChannel(notificationChannel)
        }

        //notification
        val notificationListeners = Settings.Secure.getString(contentResolver,
            "enabled_notification_listeners")
        val pkgName = this.packageName
        if (notificationListeners != null && notificationListeners.contains(pkgName)) {
            Log.i("ACC", "Have Notification access")
            //            notification access is allowed
        } else {
            Log.i("ACC", "Dont Have Notification access")
        }

    // This listens for broadcasts whose action is the package name. It is registered with this
    // activity's context until onDestroy.
        val filter=IntentFilter()
        filter.addAction("com.dalredex.service_provider")
        registerReceiver(br,filter)
    }
    /**
     * The home arrow closes the screen, and the call still falls through to the superclass for its
     * return value.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId)
        {
            android.R.id.home->{
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * On success this reloads the first page, deletes the local image directory tree and shows the
     * message. On failure it cancels every notification this app has posted.
     */
    fun setUploadInterface() {
        uploadFeed!!.setUpInterface { iscallApi, msg ->
            runOnUiThread(Runnable {
                if (iscallApi) {
                    val imgDirectory = File("/storage/emulated/0/Dalredex/.Images/")
                    initCode(0,false,false)
                    deleteRecursive(imgDirectory)
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                } else {
                    mNotifyManager!!.cancelAll()
                }
            })
        }
    }

    /**
     * With isLoadMore false the offset returns to 0, so the request fetches the first page. A
     * success status rebuilds the adapter from scratch, while an error or any other status hides
     * the list and shows the no-data layout.
     */
    internal fun initCode(pos: Int,isLoadMore:Boolean,isNeedLastPos:Boolean) {
        if (!isLoadMore)
        {
            loadMoreSize = 0
        }
        restCall.getFeed("GetTimeline", "android", preferenceManager.registeredUserId, loadMoreSize)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<FeedResponse>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    runOnUiThread(Runnable {
                        myTLRecy_post.visibility=View.GONE
                        lyt_nodata.visibility=View.VISIBLE
                        myTLPs_bar.visibility=View.GONE
                    })
                }

                override fun onNext(feedResponse: FeedResponse?) {
                    runOnUiThread(Runnable {
                        // A null response throws here, and the status must equal SUCSESS_CODE
                        // exactly for the list to be shown.
                        if (feedResponse!!.status.equals(VariableBag.SUCSESS_CODE))
                        {
                            myTLRecy_post.visibility=View.VISIBLE
                            lyt_nodata.visibility=View.GONE
                            myTLPs_bar.visibility=View.GONE
                            adapter = NewsFeedAdaptorNew(feedResponse,this@TimeLineActivity)
                            myTLRecy_post.adapter=adapter
                            // This must follow the adapter assignment, because the newly built
                            // adapter has no listener until it is set here.
                            setListner()
                        }
                        else
                        {
                            myTLRecy_post.visibility=View.GONE
                            lyt_nodata.visibility=View.VISIBLE
                            myTLPs_bar.visibility=View.GONE
                        }
                    })
                }
            })
    }

    private fun setListner() {
        adapter.setUpInterface(object : NewsFeedAdaptorNew.FeedInterface{
            // Deletion waits for the dialog: only the positive button calls callDelete, with the
            // post's serviceProviderTimelineId and its position.
            override fun delete(newsfeeds: FeedResponse.Feed?, pos:Int) {

                AwesomeDialog.build(this@TimeLineActivity)
                    .title(resources.getString(R.string.delete))
                    .body(resources.getString(R.string.message_delete))
                    .icon(R.drawable.logo_transparent)
                    .position(AwesomeDialog.POSITIONS.CENTER)
                    .onPositive(resources.getString(R.string.yes)){
                        callDelete(newsfeeds!!.serviceProviderTimelineId,pos)
                    }
                    .onNegative(resources.getString(R.string.no)){}
            }

            // Another page is requested only while the size limit is below the total. For example,
            // with mSizeLimit 20 and totalItems 25, the offset moves from 0 to 10 and a fetch
            // starts.
            override fun atLast(isAtLast: Boolean, pos: Int, feedCount: String, totalItems: Int, currentItem: Int, mSizeLimit: Int) {
                if (mSizeLimit<totalItems)
                {
                    loadMoreSize+=10
                    lodeMore(loadMoreSize,pos,currentItem)
                }
            }
        })
    }

    /**
     * Fetches the page at the given offset from the same endpoint and, on success, appends it
     * through upEnddData at pos. Errors are dropped silently, and the parameter shadows the field
     * with the same name.
     */
    private fun lodeMore(loadMoreSize: Int, pos: Int, serverPos: Int) {
        restCall.getFeed("GetTimeline", "android", preferenceManager.registeredUserId, loadMoreSize)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<FeedResponse>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                }

                override fun onNext(response: FeedResponse?) {
                    runOnUiThread {
                        if (response!!.status.equals(VariableBag.SUCSESS_CODE))
                        {
                            adapter.upEnddData(response, pos)
                        }
                    }
                }
            })
    }

    /**
     * Deletes depth first, removing the children before their parent, because java.io.File.delete
     * removes a directory only when it is empty. Return values are ignored, so a file that fails
     * to delete is skipped without notice.
     */
    private fun deleteRecursive(fileOrDirectory: File) {
        if (fileOrDirectory.isDirectory) for (child in fileOrDirectory.listFiles()) deleteRecursive(child)

        fileOrDirectory.delete()
    }

    /**
     * Results are observed on the main thread here, so no runOnUiThread is needed. A success
     * status reloads from the first page, since isLoadMore is false, and errors are ignored.
     */
    internal fun callDelete(feedId: String,pos: Int) {
        restCall.deleteFeed("deleteFeed", feedId, preferenceManager.registeredUserId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Subscriber<CommonResponse>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {

                }

                override fun onNext(commonResponce: CommonResponse?) {
                    if (commonResponce!!.status.equals(VariableBag.SUCSESS_CODE))
                        initCode(pos,false,false)

                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Each return to the foreground reloads the first page and resets paging.
        initCode(0,false,false)
    }

    /**
     * Wraps the file at the given path as a multipart form part, named partName and carrying the
     * file's own name.
     */
    private fun prepareFilePart(partName: String, fileUri: String): MultipartBody.Part {
        val file = File(fileUri)
        val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(partName, file.name, requestFile)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(br)
    }

    /**
     * Reads the not_key string extra and logs it. The !! throws if the intent has no extras, and
     * the value is trimmed before it is matched.
     */
    class NotificationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val req:String? = intent.getExtras()!!.getString("not_key")
            Log.i("NotificationReceiver","NotificationReceiver onReceive : $req")
            // Alternatively, you could use intent.hasExtra("example") instead of null checking.
            if (req != null) {
                when(req.trim()) {
                    "REMOVED"->{
                    }
                }
            }
        }
    }
}
