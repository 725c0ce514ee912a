/*
 * Displays the logged-in service provider's notifications in a list with pull-to-refresh, single
 * and bulk delete, and tap routing to other screens. onCreate wires the views, loads the stored
 * LoginResponse and starts the first fetch. callGetNotification requests the list and rebuilds the
 * adapter on every success. callDelete and callDeleteAll post a delete and, when the status is
 * success, call callGetNotification again. Every request is subscribed on the io scheduler and
 * observed on a new thread, so each callback switches back through runOnUiThread before touching
 * views. The list request is keyed by loginResponse.serviceProviderUsersId, while both deletes
 * send preferenceManager.registeredUserId.
 */
package com.dalredex.service_provider.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalredex.awesomedialog.AwesomeDialog
import com.dalredex.awesomedialog.body
import com.dalredex.awesomedialog.icon
import com.dalredex.awesomedialog.onNegative
import com.dalredex.awesomedialog.onPositive
import com.dalredex.awesomedialog.position
import com.dalredex.awesomedialog.title
import com.dalredex.service_provider.R
import com.dalredex.service_provider.adapter.NotificationAdapter
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.responses.CommonResponse
import com.dalredex.service_provider.responses.LoginResponse
import com.dalredex.service_provider.responses.NotificationResponse
import com.dalredex.service_provider.timeline.TimeLineActivity
import com.dalredex.service_provider.toast.KToasty
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.Tools
import com.dalredex.service_provider.utils.VariableBag
import kotlinx.android.synthetic.main.activity_notification.*
import rx.Subscriber
import rx.schedulers.Schedulers

class NotificationActivity : AppCompatActivity() {
    /**
     * Nullable and used only through safe calls, to show and hide the loading indicator around the
     * delete requests.
     */
    var tools: Tools?=null
    /**
     * Replaced by a new instance on each successful list fetch rather than updated in place.
     */
    lateinit var notificationAdapter: NotificationAdapter
    private lateinit var preferenceManager: PreferenceManager
    private lateinit var restCall: RestCall
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Set once in onCreate; callGetNotification reads its serviceProviderUsersId on every fetch.
     */
    private lateinit var loginResponse: LoginResponse

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        supportActionBar?.title = getString(R.string.notification)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        preferenceManager = PreferenceManager(this)
        restCall = RestClient.createService(RestCall::class.java)
        tools = Tools(this)

        // Passes true so the centred progress bar stays hidden, because the swipe layout already
        // shows its own spinner.
        swipeNotification.setOnRefreshListener {
            callGetNotification(true)
        }
        // Must be assigned before callGetNotification runs at the end of onCreate, since the list
        // request reads this object's user id.
        loginResponse =
            preferenceManager.getObject(
                LoginResponse::class.java.simpleName,
                LoginResponse::class.java
            ) as LoginResponse
        linearLayoutManager = LinearLayoutManager(this@NotificationActivity,RecyclerView.VERTICAL,false)
        rvNotification.layoutManager = linearLayoutManager
        // The first load passes false, so the progress bar is shown and the no-data layout is
        // hidden until the response arrives.
        callGetNotification(false)
        btnDeleteAll.setOnClickListener {
            // Asks for confirmation first. Only the positive button triggers callDeleteAll, and
            // the negative handler does nothing.
            AwesomeDialog.build(this)
                .title(resources.getString(R.string.delete_all))
                .body(resources.getString(R.string.delete_message))
                .icon(R.drawable.ic_baseline_delete_24)
                .position(AwesomeDialog.POSITIONS.CENTER)
                .onPositive(resources.getString(R.string.delete),
                    R.drawable.layout_rounded_red){
                    callDeleteAll()
                }
                .onNegative(resources.getString(R.string.cancel)){

                }
        }
    }

    /**
     * Makes the Up arrow enabled in onCreate behave the same as the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Sends the "deleteAllNotification" action with the registered user id. On a success status it
     * reloads the list and toasts the server message; any other status toasts the server message
     * as an error.
     */
    internal fun callDeleteAll() {
        tools?.showLoading()
        this.restCall.deleteAllNotification(
            "deleteAllNotification", preferenceManager.registeredUserId
        )
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<CommonResponse>(){
                // A transport or parsing failure hides the loader and shows the exception's
                // message; the list is left as it was.
                override fun onError(e: Throwable) {
                    runOnUiThread{
                        tools?.stopLoading()
                        KToasty.error(this@NotificationActivity,e.localizedMessage.toString(),Toast.LENGTH_SHORT,true).show()
                    }
                }

                override fun onNext(t: CommonResponse?) {
                    runOnUiThread{
                        tools?.stopLoading()
                        if (t?.status == VariableBag.SUCCESS.toString()){
                            // The spinner is set before the reload and is cleared only by the
                            // fetch's own onNext or onError. Passing false here also shows the
                            // progress bar.
                            swipeNotification.isRefreshing = true
                            callGetNotification(false)
                            KToasty.success(this@NotificationActivity,t.message!!,Toast.LENGTH_SHORT,true).show()
                        }else{
                            KToasty.error(this@NotificationActivity,t?.message!!,Toast.LENGTH_SHORT,true).show()
                        }
                    }
                }

                override fun onCompleted() {

                }
            })
    }

    /**
     * Works like callDeleteAll but removes the single notification with notificationId. On error
     * it only hides the loader and shows no message.
     */
    internal fun callDelete(notificationId:String) {
        tools?.showLoading()
        this.restCall.deleteNotification(
            "deleteNotification", notificationId, preferenceManager.registeredUserId
        )
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<CommonResponse>(){
                override fun onError(e: Throwable) {
                    runOnUiThread{
                        tools?.stopLoading()
                    }
                }

                override fun onNext(t: CommonResponse?) {
                    runOnUiThread{
                        tools?.stopLoading()
                        if (t?.status == VariableBag.SUCCESS.toString()){
                            swipeNotification.isRefreshing = true
                            callGetNotification(false)
                            KToasty.success(this@NotificationActivity,t.message!!,Toast.LENGTH_SHORT,true).show()
                        }else{
                            KToasty.error(this@NotificationActivity,t?.message!!,Toast.LENGTH_SHORT,true).show()
                        }
                    }
                }

                override fun onCompleted() {

                }
            })
    }

    /**
     * When isSwipeRefresh is true, the progress bar is not shown and the no-data layout keeps its
     * current visibility. Either way the response decides the final state.
     */
    private fun callGetNotification(isSwipeRefresh:Boolean) {
        if (!isSwipeRefresh){
            progressNotification.visibility =View.VISIBLE
            layoutNoDataNotification.visibility = View.GONE
        }
        this.restCall.getNotificationList(
            "getNotificationList", loginResponse.serviceProviderUsersId
        )
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<NotificationResponse>() {
                // Any failure switches to the empty state and stops the swipe spinner.
                // btnDeleteAll keeps whatever visibility it had before.
                override fun onError(e: Throwable) {
                    runOnUiThread {
                        progressNotification.visibility =View.GONE
                        layoutNoDataNotification.visibility = View.VISIBLE
                        rvNotification.visibility = View.GONE
                        swipeNotification.isRefreshing = false
                    }
                }

                // Success is detected by comparing the status string with VariableBag.SUCCESS
                // converted to text. Any other value takes the empty-state branch.
                override fun onNext(t: NotificationResponse?) {
                    runOnUiThread {
                        swipeNotification.isRefreshing = false
                        progressNotification.visibility =View.GONE
                        if (t?.status == VariableBag.SUCCESS.toString()) {
                            btnDeleteAll.visibility = View.VISIBLE
                            rvNotification.visibility = View.VISIBLE
                            layoutNoDataNotification.visibility = View.GONE
                            // The whole list is replaced by a new adapter. For example, after
                            // deleting one of five items, the reload binds a fresh adapter built
                            // from the server's list of four.
                            val notificationList = t.notifications
                            notificationAdapter =
                                NotificationAdapter(
                                    this@NotificationActivity,
                                    notificationList!!,
                                    object : NotificationAdapter.OnClickListener{
                                        // Deleting a row always goes through a confirmation
                                        // dialog. Only the positive button calls callDelete with
                                        // that row's notificationId, and the position argument is
                                        // not used.
                                        override fun onDeleteClick(position: Int, notification: NotificationResponse.Notification) {
                                            AwesomeDialog.build(this@NotificationActivity)
                                                .title(resources.getString(R.string.delete))
                                                .body(resources.getString(R.string.delete_single_message))
                                                .icon(R.drawable.ic_baseline_delete_24)
                                                .position(AwesomeDialog.POSITIONS.CENTER)
                                                .onPositive(resources.getString(R.string.delete),
                                                    R.drawable.layout_rounded_red){
                                                    callDelete(notification.notificationId!!)
                                                }
                                                .onNegative(resources.getString(R.string.cancel)){

                                                }
                                        }

                                        override fun onNotificationClick(position: Int, notification: NotificationResponse.Notification) {

                                            // Routes by the server-supplied menuClick string.
                                            // Values other than the four listed are ignored, and
                                            // none of the started activities receive extras about
                                            // the tapped notification.
                                            when(notification.menuClick) {

                                                "rating" ->{
                                                    val intent = Intent(this@NotificationActivity,AllRatingActivity::class.java)
                                                    startActivity(intent)
                                                }

                                                "view_timeline" ->{
                                                    val intent = Intent(this@NotificationActivity,TimeLineActivity::class.java)
                                                    startActivity(intent)
                                                }

                                                "call_request" ->{
                                                    val intent = Intent(this@NotificationActivity,CallBackRequestActivity::class.java)
                                                    startActivity(intent)
                                                }

                                                "complain" ->{
                                                    val intent = Intent(this@NotificationActivity,ComplainActivity::class.java)
                                                    startActivity(intent)
                                                }
                                            }

                                        }

                                    }
                                )
                            // Attaching the new adapter discards the previous one, so any scroll
                            // position it held is not kept.
                            rvNotification.adapter = notificationAdapter
                        } else {
                            // A non-success status, such as an empty list reported by the server,
                            // hides both the list and the delete-all button and shows the no-data
                            // view.
                            rvNotification.visibility = View.GONE
                            btnDeleteAll.visibility = View.GONE
                            layoutNoDataNotification.visibility = View.VISIBLE
                        }
                    }
                }

                override fun onCompleted() {

                }

            })
    }


}
