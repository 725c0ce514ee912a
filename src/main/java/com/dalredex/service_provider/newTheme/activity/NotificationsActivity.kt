/*
 * Shows the signed-in service provider's notifications in a list. The user can delete one or all
 * of them, and tapping a notification opens another screen. onCreate reads the stored
 * LoginResponse, wires up the views and fetches the list. callGetNotification, callDelete and
 * callDeleteAll each send a RestCall request on an io scheduler and receive the reply on a new
 * thread, so every view change is posted back with runOnUiThread. Both delete calls reload the
 * list after a success status, and a swipe also reloads it. loginResponse must be set before any
 * fetch, because the request reads its serviceProviderUsersId.
 */
package com.dalredex.service_provider.newTheme.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.dalredex.service_provider.activity.AllRatingActivity
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.adapter.NotificationAdapter
import com.dalredex.service_provider.responses.CommonResponse
import com.dalredex.service_provider.responses.LoginResponse
import com.dalredex.service_provider.responses.NotificationResponse
import com.dalredex.service_provider.timeline.TimeLineActivity
import com.dalredex.service_provider.toast.KToasty
import com.dalredex.service_provider.utils.DalredexButton
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.Tools
import com.dalredex.service_provider.utils.VariableBag

import rx.Subscriber
import rx.schedulers.Schedulers

/**
 * Holds the views, the REST client and the signed-in user's data; every lateinit field is assigned
 * in onCreate before any listener or request can use it.
 */
class NotificationsActivity : AppCompatActivity() {

    private lateinit var imgBack: ImageView
    private lateinit var rvNotification: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var layoutNoData: LinearLayout

    /**
     * Shown only after a list loads with a success status, and hidden when the reply reports no
     * success; it opens the confirm dialog for callDeleteAll.
     */
    private lateinit var btnDeleteAll: DalredexButton

    private lateinit var preferenceManager: PreferenceManager
    /**
     * The activity itself, kept under this name so the adapter, toasts and intents inside the
     * anonymous subscribers can reach it.
     */
    private val context = this@NotificationsActivity
    private lateinit var restCall: RestCall
    /**
     * Nullable and set in onCreate; callDelete and callDeleteAll reach it through safe calls to
     * show and stop the loading overlay.
     */
    var tools: Tools? = null
    /**
     * Read once from preferences in onCreate; its serviceProviderUsersId is the id sent when
     * fetching notifications.
     */
    private lateinit var loginResponse: LoginResponse
    /**
     * Rebuilt on each successful fetch, so the list shows the items of the latest server reply.
     */
    private lateinit var notificationsAdapter: NotificationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifications)

        preferenceManager = PreferenceManager(this@NotificationsActivity)
        restCall = RestClient.createService(RestCall::class.java)
        tools = Tools(this)
        imgBack = findViewById(R.id.imgBack)
        rvNotification = findViewById(R.id.rvNotification)
        swipe = findViewById(R.id.swipe)
        progressBar = findViewById(R.id.progressBar)
        btnDeleteAll = findViewById(R.id.btnDeleteAll)
        layoutNoData = findViewById(R.id.layoutNoData)

        // The back arrow acts like the system back action.
        imgBack.setOnClickListener {
            onBackPressed()
        }

        // A pull gesture passes true, so callGetNotification leaves the progress bar alone and
        // relies on the swipe spinner, which onNext and onError stop.
        swipe.setOnRefreshListener {
            callGetNotification(true)
        }

        // If no LoginResponse is stored, the NullPointerException is printed and the screen
        // closes, as loginResponse has to be set before callGetNotification runs below.
        try {
            loginResponse = preferenceManager.getObject(
                LoginResponse::class.simpleName,
                LoginResponse::class.java
            ) as LoginResponse
        } catch (e: NullPointerException) {
            println(e)
            finish()
            return
        }

        // Tells RecyclerView that its own size does not change with the adapter's contents, so
        // item changes do not force a relayout of the list view itself.
        rvNotification.setHasFixedSize(true)
        rvNotification.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL, false
        )
        // The first load passes false, so the full-screen progress bar shows and the empty view
        // stays hidden until the reply arrives.
        callGetNotification(false)

        // Delete-all asks for confirmation first; only the positive button calls callDeleteAll,
        // and the negative button's action is empty.
        btnDeleteAll.setOnClickListener {
            AwesomeDialog.build(this@NotificationsActivity)
                .title(resources.getString(R.string.delete_all))
                .body(resources.getString(R.string.delete_message))
                .icon(R.drawable.ic_baseline_delete_24)
                .position(AwesomeDialog.POSITIONS.CENTER)
                .onPositive(
                    resources.getString(R.string.delete),
                    R.drawable.layout_rounded_red
                ) {
                    callDeleteAll()
                }
                .onNegative(resources.getString(R.string.cancel)) {
                }
        }
    }

    /**
     * Fetches the list and sets the visible state from the reply. isSwipe only chooses the
     * spinner: false shows progressBar and hides the empty view up front, while true leaves both
     * as they are because the swipe spinner is already on. If getNotificationList returns null,
     * the ?. chain stops and no request is sent.
     */
    private fun callGetNotification(isSwipe: Boolean) {
        if (!isSwipe) {
            progressBar.visibility = View.VISIBLE
            layoutNoData.visibility = View.GONE
        }
        restCall.getNotificationList(
            "getNotificationList",
            loginResponse.serviceProviderUsersId
        )?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<NotificationResponse>() {
                // Left empty because onNext or onError already resets the spinners.
                override fun onCompleted() {

                }

                // Any network or parse failure ends like an empty list: the spinners stop, the
                // list hides and the no-data layout shows.
                override fun onError(throwable: Throwable) {
                    runOnUiThread {
                        progressBar.visibility = View.GONE
                        layoutNoData.visibility = View.VISIBLE
                        rvNotification.visibility = View.GONE
                        swipe.isRefreshing = false
                    }
                }

                override fun onNext(response: NotificationResponse?) {
                    runOnUiThread {
                        swipe.isRefreshing = false
                        progressBar.visibility = View.GONE
                        // status is compared as text with VariableBag.SUCCESS; a null response or
                        // any other status takes the else branch and shows the empty state.
                        if (response?.status == VariableBag.SUCCESS.toString()) {
                            btnDeleteAll.visibility = View.VISIBLE
                            rvNotification.visibility = View.VISIBLE
                            layoutNoData.visibility = View.GONE
                            // A success status is expected to carry a non-null notifications list,
                            // because the !! on it throws otherwise.
                            notificationsAdapter = NotificationAdapter(
                                context,
                                response.notifications!!,
                                object : NotificationAdapter.OnClickListener {
                                    override fun onDeleteClick(position: Int,notification: NotificationResponse.Notification) {
                                        AwesomeDialog.build(this@NotificationsActivity)
                                            .title(resources.getString(R.string.delete))
                                            .body(resources.getString(R.string.delete_single_message))
                                            .icon(R.drawable.ic_baseline_delete_24)
                                            .position(AwesomeDialog.POSITIONS.CENTER)
                                            .onPositive(
                                                resources.getString(R.string.delete),
                                                R.drawable.layout_rounded_red
                                            ) {
                                                // After confirmation, deletes by the tapped item's
                                                // notificationId, which must be non-null.
                                                callDelete(notification.notificationId!!)
                                            }
                                            .onNegative(resources.getString(R.string.cancel)) {
                                            }
                                    }

                                    override fun onNotificationClick(position: Int, notification: NotificationResponse.Notification) {
                                        // menuClick chooses the screen to open: rating,
                                        // call_request, complain and view_timeline each start
                                        // their own activity, and any other value, null included,
                                        // does nothing.
                                        when (notification.menuClick) {
                                            "rating" -> {
                                                context.startActivity(Intent(context, AllRatingActivity::class.java))
                                            }
                                            "call_request" -> {
                                                context.startActivity(Intent(context,CallBackRequestNewActivity::class.java))
                                            }
                                            "complain" -> {
                                                context.startActivity(Intent(context, ReportsAndComplainsActivity::class.java))
                                            }
                                            "view_timeline" -> {
                                                context.startActivity(Intent(context, TimeLineActivity::class.java))
                                            }
                                        }
                                    }
                                }
                            )
                            rvNotification.adapter = notificationsAdapter
                        } else {
                            rvNotification.visibility = View.GONE
                            btnDeleteAll.visibility = View.GONE
                            layoutNoData.visibility = View.VISIBLE
                        }
                    }

                }
            })
    }

    /**
     * Deletes one notification for preferenceManager.registeredUserId while the Tools loading
     * overlay shows. On a success status it turns the swipe spinner on, reloads the list, which
     * clears the spinner when the reply lands, and toasts the server message; on any other status
     * it shows that message as an error toast.
     */
    fun callDelete(notificationId: String) {
        tools?.showLoading()
        restCall.deleteNotification(
            "deleteNotification",
            notificationId,
            preferenceManager.registeredUserId
        )?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<CommonResponse>() {
                override fun onCompleted() {

                }

                // On failure only the overlay stops; no message is shown and the list is not
                // reloaded.
                override fun onError(throwable: Throwable) {
                    runOnUiThread { tools?.stopLoading() }
                }

                override fun onNext(response: CommonResponse?) {
                    runOnUiThread {
                        tools?.stopLoading()
                        if (response?.status == VariableBag.SUCCESS.toString()) {
                            swipe.isRefreshing = true
                            // Passing false also shows progressBar, so both spinners run until the
                            // reload answers.
                            callGetNotification(false)
                            KToasty.success(context, response.message!!, Toast.LENGTH_SHORT, true)
                                .show()
                        } else {
                            KToasty.error(
                                context,
                                response?.message!!,
                                Toast.LENGTH_SHORT,
                                true
                            ).show()
                        }
                    }

                }
            })
    }

    /**
     * Follows the same flow as callDelete, but the request carries only the registered user id and
     * no notification id.
     */
    fun callDeleteAll() {
        tools?.showLoading()
        restCall.deleteAllNotification(
            "deleteAllNotification",
            preferenceManager.registeredUserId
        )?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<CommonResponse>() {
                override fun onCompleted() {

                }

                // As in callDelete, a failure only hides the overlay.
                override fun onError(throwable: Throwable) {
                    runOnUiThread { tools?.stopLoading() }
                }

                override fun onNext(response: CommonResponse?) {
                    runOnUiThread {
                        tools?.stopLoading()
                        if (response?.status == VariableBag.SUCCESS.toString()) {
                            swipe.isRefreshing = true
                            // Reloading after a success lets the server's reply decide whether the
                            // list or the empty layout shows.
                            callGetNotification(false)
                            KToasty.success(context, response.message!!, Toast.LENGTH_SHORT, true)
                                .show()
                        } else {
                            KToasty.error(
                                context,
                                response?.message!!,
                                Toast.LENGTH_SHORT,
                                true
                            ).show()
                        }
                    }

                }
            })
    }
}
