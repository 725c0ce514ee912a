/*
 * Runs the service provider's home screen: a grid menu and an auto-scrolling banner built from an
 * AppMenuResponse, a profile header, a notification badge and a bottom navigation bar. onCreate
 * draws the menu and banner from a cached AppMenuResponse when one exists, and each onResume
 * refetches the menu and profile and redraws from the fresh data, caching it back into
 * PreferenceManager. All three RxJava calls deliver results on a new thread and switch to the UI
 * thread with runOnUiThread before touching views or fields. The Firebase Messaging token feeds a
 * Firestore chat member record, and Play Core in-app updates plus a server version check prompt
 * for new versions. Logout and a non-success profile fetch both clear preferences and send the
 * user to LoginActivity.
 */
package com.dalredex.service_provider.homePage

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalredex.awesomedialog.AwesomeDialog
import com.dalredex.awesomedialog.body
import com.dalredex.awesomedialog.icon
import com.dalredex.awesomedialog.onNegative
import com.dalredex.awesomedialog.onPositive
import com.dalredex.awesomedialog.position
import com.dalredex.awesomedialog.title
import com.dalredex.fincasysapp.loopingviewpager.LoopingViewPager
import com.dalredex.fincasysapp.loopingviewpager.indicator.CustomShapePagerIndicator
import com.dalredex.service_provider.R
import com.dalredex.service_provider.activity.CallBackRequestActivity
import com.dalredex.service_provider.activity.ComplainActivity
import com.dalredex.service_provider.newTheme.activity.ContactUsNewActivity
import com.dalredex.service_provider.activity.DashboardActivity
import com.dalredex.service_provider.activity.LoginActivity
import com.dalredex.service_provider.activity.NotificationActivity
import com.dalredex.service_provider.businessCard.BusinessCardActivity
import com.dalredex.service_provider.fireChat.ChatRecentMainActivity
import com.dalredex.service_provider.fireChat.model.MembersData
import com.dalredex.service_provider.fragment.InvoiceFragment
import com.dalredex.service_provider.myBankAcc.ViewBankAccountActivity
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.responses.AppMenuResponse
import com.dalredex.service_provider.responses.CommonResponse
import com.dalredex.service_provider.responses.LoginResponse
import com.dalredex.service_provider.responses.SliderResponse
import com.dalredex.service_provider.newTheme.activity.SeasonalGreetingsActivity
import com.dalredex.service_provider.timeline.TimeLineActivity
import com.dalredex.service_provider.toast.KToasty
import com.dalredex.service_provider.utils.Delegate
import com.dalredex.service_provider.utils.DalredexTextView
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.Tools
import com.dalredex.service_provider.utils.VariableBag
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import com.mikhaellopez.circularimageview.CircularImageView

import io.paperdb.Paper

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import rx.Subscriber
import rx.schedulers.Schedulers

/**
 * The lateinit views, loginResponse and restCall are all assigned in onCreate, which must finish
 * before onResume calls setMenu and callProfileData, since those read them.
 */
class HomepageActivity : AppCompatActivity() {
    private lateinit var viewPager: LoopingViewPager
    private lateinit var indicator: CustomShapePagerIndicator
    private lateinit var recy_home_menu: RecyclerView
    private lateinit var profile: CircularImageView
    private lateinit var tv_name: TextView
    private lateinit var iv_notification: ImageView
    private lateinit var menuAdapter: MenuAdapter
    lateinit var preferenceManager: PreferenceManager
    private lateinit var restCall: RestCall
    private lateinit var loginResponse: LoginResponse
    /**
     * Null until onCreate reads a cached copy or setMenu stores a successful response.
     * SetMenuAdapter and setUpBanner dereference it with !!, so they run only after it is set.
     */
    var appMenuResponse: AppMenuResponse? = null
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var navigation: BottomNavigationView
    private lateinit var itemViewChat: BottomNavigationItemView
    private lateinit var itemViewTimeline: BottomNavigationItemView
    /**
     * Badge on the notification icon, shown only when the menu response reports a count other than
     * "0".
     */
    private lateinit var notificationCount: DalredexTextView
    /**
     * Text views inside the badge layouts that onCreate adds to the timeline and chat navigation
     * items.
     */
    private lateinit var timelineCount: AppCompatTextView
    private lateinit var tvHomeChatCount: AppCompatTextView


    private lateinit var db: FirebaseFirestore
    private var fcmToken: String? = null

    var tools: Tools? = null

    /**
     * Created in onCreate. popupSandbarForCompleteUpdate checks it for null before use.
     */
    var appUpdateManager: AppUpdateManager? = null
    /**
     * Request code passed to startUpdateFlowForResult. onActivityResult matches on it to recognise
     * the in-app update result.
     */
    var MY_REQUEST_CODE = 654


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homepage)
        // Paper must be initialised before any Paper.book() call in upDateDataFireBase or
        // popupSandbarForCompleteUpdate.
        Paper.init(this)

        tools = Tools(this)

        // Stores this instance in Delegate, so code holding that reference can call this
        // activity's non-private members such as setMenu.
        Delegate.HomepageActivity = this

        viewPager = findViewById(R.id.viewPager)
        indicator = findViewById(R.id.indicator)
        recy_home_menu = findViewById(R.id.recy_home_menu)
        profile = findViewById(R.id.profile)
        tv_name = findViewById(R.id.tv_name)
        iv_notification = findViewById(R.id.iv_notification)
        navigation = findViewById(R.id.navigation)
        notificationCount = findViewById(R.id.notificationCount)

        preferenceManager = PreferenceManager(this)
        // A stored LoginResponse is a precondition of this screen. The !! throws if preferences
        // hold none.
        loginResponse = preferenceManager.getObject(
            LoginResponse::class.simpleName,
            LoginResponse::class.java
        )!!
        // This is the cached menu from an earlier successful setMenu, so the menu and banner
        // appear before the network call in onResume returns. The grid layout manager is attached
        // only in setMenu, so the RecyclerView lays out its items once that runs.
        appMenuResponse = preferenceManager.getObject(
            AppMenuResponse::class.simpleName, AppMenuResponse::class.java
        )
        if (appMenuResponse != null) {
            SetMenuAdapter()
            setUpBanner()
        }


        // The cached draw above needs no network. restCall is first used from onResume, which runs
        // after onCreate.
        restCall = RestClient.createService(RestCall::class.java)

        tv_name.text = loginResponse.serviceProviderName
        // The image URL comes from the "profile" key, which callProfileData refreshes on each
        // successful fetch.
        Tools.displayImageProfileCir(
            this@HomepageActivity,
            profile,
            preferenceManager.getKeyValueString("profile")
        )

        iv_notification.setOnClickListener {
            startActivity(Intent(this, NotificationActivity::class.java))
        }

        profile.setOnClickListener {
            startActivity(Intent(this, DashboardActivity::class.java))

        }
        // The token is stored under "token" before upDateDataFireBase runs, because that method
        // reads it back from preferences rather than from fcmToken. An empty token in the success
        // listener is skipped.
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { token: String ->
                if (!TextUtils.isEmpty(token)) {
                    fcmToken = token
                    preferenceManager.setKeyValueString("token", token)
                    upDateDataFireBase()
                }
            }.addOnFailureListener {
            }.addOnCanceledListener {
            }.addOnCompleteListener { task: Task<String> ->
                if (task.isSuccessful) {
                    // This listener runs for the same task as the success listener. A successful
                    // fetch therefore stores the token and writes the Firestore record a second
                    // time. Because set() overwrites the document, the repeat leaves the same
                    // record apart from lastSeen.
                    fcmToken = task.result
                    preferenceManager.setKeyValueString("token", task.result)
                    upDateDataFireBase()
                    Log.v("TAG", "Token received")
                }
            }

        // Titles are set in code from string resources and override whatever the menu resource
        // defines.
        navigation.menu.findItem(R.id.navigation_shop).title = getString(R.string.home)
        navigation.menu.findItem(R.id.navigation_gifts).title = getString(R.string.timeline)
        navigation.menu.findItem(R.id.navigation_chat).title = getString(R.string.chat)

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

        // The child indexes depend on menu order: index 1 must be the timeline item and index 2
        // the chat item. Reordering the menu resource moves the badges to other items.
        val bottomNavigationMenuView = navigation.getChildAt(0) as BottomNavigationMenuView
        val v = bottomNavigationMenuView.getChildAt(2)
        val v1 = bottomNavigationMenuView.getChildAt(1)
        itemViewChat = v as BottomNavigationItemView
        itemViewTimeline = v1 as BottomNavigationItemView

        val inflater: LayoutInflater = LayoutInflater.from(this)

        val unReadMessageLayout: View =
            inflater.inflate(R.layout.unread_message_layout, bottomNavigationMenuView, false)
        tvHomeChatCount = unReadMessageLayout.findViewById(R.id.tvUnreadChats)
        itemViewChat.addView(unReadMessageLayout)
        // The chat tab is hidden entirely, so its unread badge cannot be seen while this stays
        // GONE.
        itemViewChat.visibility = View.GONE

        val unReadTimelineLayout: View = LayoutInflater.from(this)
            .inflate(R.layout.unread_dot_layout, bottomNavigationMenuView, false)
        timelineCount = unReadTimelineLayout.findViewById(R.id.tvUnreadView)
        itemViewTimeline.addView(unReadTimelineLayout)

        // The same Play Core manager checks for an immediate update here and completes a
        // downloaded one in popupSandbarForCompleteUpdate.
        appUpdateManager = AppUpdateManagerFactory.create(this);

        // The flow starts only when an update is available and the IMMEDIATE type is allowed. Its
        // result arrives in onActivityResult under MY_REQUEST_CODE. An exception while starting
        // the flow is printed and otherwise ignored.
        appUpdateManager?.getAppUpdateInfo()?.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(
                    AppUpdateType.IMMEDIATE
                )
            )
                try {
                    appUpdateManager!!.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this,
                        MY_REQUEST_CODE
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
        }
    }

    /**
     * Builds the adapter from appMenuResponse!!.appMenu and routes each tile tap by its
     * appMenuClick key. It is called from onCreate with the cached response and from setMenu with
     * a fresh one, and each call replaces the previous adapter.
     */
    internal fun SetMenuAdapter() {
        menuAdapter = MenuAdapter(this, object : MenuAdapter.MenuClickBack {
            override fun Click(appMenu: AppMenuResponse.AppMenu) {
                // Keys compare case-insensitively, so "Log_Out" matches "log_out". A key that
                // matches no branch does nothing.
                if (appMenu.appMenuClick.equals("seasonal_greetings", true)) {
                    startActivity(Intent(this@HomepageActivity, SeasonalGreetingsActivity::class.java))
                } else if (appMenu.appMenuClick.equals("business_card", true)) {
                    startActivity(Intent(this@HomepageActivity, BusinessCardActivity::class.java))
                } else if (appMenu.appMenuClick.equals("my_profile", true)) {
                    startActivity(Intent(this@HomepageActivity, DashboardActivity::class.java))
                } else if (appMenu.appMenuClick.equals("contact_us", true)) {
                    startActivity(Intent(this@HomepageActivity, ContactUsNewActivity::class.java))
                } else if (appMenu.appMenuClick.equals("log_out", true)) {
                    // Logout needs confirmation. Only the positive button calls callLogout, and
                    // cancel does nothing.
                    AwesomeDialog
                        .build(this@HomepageActivity)
                        .title(resources.getString(R.string.logout))
                        .body(resources.getString(R.string.message_logout))
                        .icon(R.drawable.ic_lock)
                        .position(AwesomeDialog.POSITIONS.CENTER)
                        .onPositive(getString(R.string.logout)) {
                            callLogout()
                        }
                        .onNegative(getString(R.string.cancel)) {

                        }
                } else if (appMenu.appMenuClick.equals("invoice", true)) {
                    // The invoice URL is read from appMenuResponse at tap time, so it reflects the
                    // latest successful menu fetch.
                    InvoiceFragment(appMenuResponse?.invoiceUrl)
                        .show(supportFragmentManager, "Download Fragment")
                } else if (appMenu.appMenuClick.equals("callback_request", true)) {
                    startActivity(Intent(this@HomepageActivity, CallBackRequestActivity::class.java))
                } else if (appMenu.appMenuClick.equals("bankActivity", true)) {
                    startActivity(Intent(this@HomepageActivity, ViewBankAccountActivity::class.java))
                } else if (appMenu.appMenuClick.equals("complains", true)) {
                    startActivity(Intent(this@HomepageActivity, ComplainActivity::class.java))
                }
            }
        }, appMenuResponse!!.appMenu)
        recy_home_menu.adapter = menuAdapter

        // The badge hides only for the exact string "0". Any other value, such as "3" or "12", is
        // shown as the badge text.
        if (appMenuResponse!!.unreadNotification.equals("0")) {
            notificationCount.visibility = View.GONE
        } else {
            notificationCount.visibility = View.VISIBLE
            notificationCount.text = appMenuResponse!!.unreadNotification
        }
    }

    /**
     * Writes this provider's chat member record to the "SP_Service_Provider" Firestore collection,
     * keyed by chatUserId, and keeps a local copy in Paper on success. It runs each time the token
     * listeners receive a token.
     */
    private fun upDateDataFireBase() {
        //init firebase
        db = FirebaseFirestore.getInstance()

        // lastSeen is the current local date and time to the second, formatted with the device's
        // default locale.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val currentDate = sdf.format(Date())

        // The chat id joins the user id and phone as text: id 15 and phone "5550" give "155550".
        // It is saved to preferences first because userChatId and the document key below read it
        // back from there.
        preferenceManager.chatUserId =
            loginResponse.serviceProviderUsersId.toString() + loginResponse.serviceProviderPhone
        var data: MembersData = MembersData()
        data.userChatId = preferenceManager.chatUserId
        data.userId = preferenceManager.registeredUserId
        data.userMobile = loginResponse.serviceProviderPhone
        // Block name and user type both take VariableBag.PREF_NAME.
        data.userBlockName = VariableBag.PREF_NAME
        data.userType = VariableBag.PREF_NAME
        // This reads the token saved just before this call, not the fcmToken field.
        data.userToken = preferenceManager.getKeyValueString("token")
        data.userName = loginResponse.serviceProviderName
        data.lastSeen = currentDate
        data.online = true


        // set() replaces the whole document, so every call overwrites the record for this chat id
        // instead of adding a new one.
        var database: CollectionReference = db.collection("SP_Service_Provider")
        database.document(preferenceManager.chatUserId!!)
            .set(data)
            .addOnSuccessListener { documentReference ->
                Log.e("##", "User Created/Updated")
                // The "userData" copy is written only after Firestore confirms the write. A
                // failure is only logged.
                Paper.book().write("userData", data)
            }
            .addOnFailureListener { e -> Log.e("##", "Error adding document" + e.localizedMessage) }
    }


    /**
     * Fetches the menu for the registered user and redraws the grid and banner. onResume calls it
     * every time. The block runs on the UI thread because it sets the layout manager.
     */
    fun setMenu() {
        runOnUiThread {
            // This sets a two-column grid on every call, replacing the previous manager.
            gridLayoutManager = GridLayoutManager(this@HomepageActivity, 2)
            recy_home_menu.layoutManager = gridLayoutManager

            var call = restCall
                .getHomeMenu(
                    "getAppMenu",
                    "android",
                    preferenceManager.registeredUserId,
                    "22"
                )

            // The request runs on an io thread and the result arrives on a new thread, so onNext
            // switches back with runOnUiThread. Errors are ignored, which leaves the cached menu
            // on screen.
            call?.subscribeOn(Schedulers.io())
                ?.observeOn(Schedulers.newThread())
                ?.subscribe(object : Subscriber<AppMenuResponse>() {
                    override fun onCompleted() {

                    }

                    override fun onError(throwable: Throwable) {

                    }

                    override fun onNext(data: AppMenuResponse?) {
                        runOnUiThread {
                            // Only a status equal to VariableBag.SUCCESS is cached and drawn. Any
                            // other status leaves the current menu unchanged.
                            if (data?.status == VariableBag.SUCCESS.toString()) {
                                preferenceManager.setObject(
                                    AppMenuResponse::class.simpleName,
                                    data
                                )
                                appMenuResponse = data
                                SetMenuAdapter()
                                setUpBanner()
                            }

                        }
                    }

                })
        }

    }


    /**
     * Home has no branch, so tapping it does nothing. Returning false stops the tapped item from
     * being marked selected, so Home stays highlighted after the user comes back from chat or
     * timeline.
     */
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_chat -> {
                startActivity(Intent(this, ChatRecentMainActivity::class.java))
            }
            R.id.navigation_gifts -> {
                startActivity(Intent(this, TimeLineActivity::class.java))
            }
        }
        false
    }

    /**
     * Logs out on the server, then clears local state. Both the success and error paths stop the
     * loading indicator.
     */
    fun callLogout() {
        tools?.showLoading()

        var call = restCall
            ?.logout(
                "logout",
                preferenceManager.registeredUserId
            )

        call?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<CommonResponse>() {
                override fun onCompleted() {

                }

                override fun onError(throwable: Throwable) {
                    runOnUiThread {
                        tools?.stopLoading()
                    }
                }

                override fun onNext(data: CommonResponse?) {
                    runOnUiThread {
                        tools?.stopLoading()

                        // On success, all preferences are cleared before LoginActivity starts,
                        // including the cached login and menu.
                        if (data?.status == VariableBag.SUCCESS.toString()) {
                            KToasty.success(
                                this@HomepageActivity,
                                data.message!!,
                                Toast.LENGTH_SHORT,
                                true
                            ).show()

                            preferenceManager.clearPreferences()

                            val intent = Intent(this@HomepageActivity, LoginActivity::class.java)

                            // NEW_TASK with CLEAR_TASK starts LoginActivity in a fresh task and
                            // removes this screen and any others in the old task. Back therefore
                            // cannot return to the logged-in screens.
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                            finish()
                        } else {
                            // A non-success status keeps the session and shows the server's
                            // message.
                            KToasty.error(
                                this@HomepageActivity,
                                data?.message!!,
                                Toast.LENGTH_SHORT,
                                true
                            ).show()
                        }
                    }
                }

            })
    }

    /**
     * Rebuilds the looping banner from appMenuResponse.slider. The !! requires the list to be
     * present, and each slide keeps only its image name.
     */
    internal fun setUpBanner() {

        val slider: ArrayList<SliderResponse.Slider> =
            ArrayList()
        for (s in appMenuResponse?.slider!!)
            slider.add(SliderResponse.Slider(s.sliderImageName))


        val adapter = ImageSliderInfiniteAdapter(this, slider, true)
        viewPager.adapter = adapter
        indicator.setHighlighterViewDelegate { parent ->
            val v = View(this)
            // Indicator dots are 15 by 15 pixels, because layout params take raw pixels. The
            // highlighter uses FrameLayout params and the unselected dots use LinearLayout params.
            v.layoutParams = FrameLayout.LayoutParams(15, 15)
            v.setBackgroundResource(R.drawable.circle_selected)
            v
        }
        indicator.setUnselectedViewDelegate { parent ->
            val v = View(this)
            v.layoutParams = LinearLayout.LayoutParams(15, 15)
            v.setBackgroundResource(R.drawable.circle_unselected)
            v
        }
        // Scroll progress from the pager is forwarded to the indicator, so the highlighter moves
        // during a swipe.
        viewPager.setOnIndicatorProgress { selectingPosition, progress ->
            indicator.onPageScrolled(
                selectingPosition, progress
            )
        }
        // The count comes from the pager after its adapter is set, so this line must follow the
        // adapter assignment.
        indicator.updateIndicatorCounts(viewPager.indicatorCount)

        viewPager.resumeAutoScroll()

        // Banner clicks are not handled
        adapter.setUpInterface { pos, sliderData ->
        }
    }


    /**
     * Refreshes profile details on every onResume. On success it caches the image URL and the full
     * LoginResponse. Any other status ends the session, and errors are ignored.
     */
    private fun callProfileData() {
        var call = restCall
            ?.getProfileDetails(
                "getProfileDetails",
                preferenceManager.registeredUserId,
                "android",
                "22",
                "22",
                Build.MODEL,
                Build.MANUFACTURER
            )

        call?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<LoginResponse>() {
                override fun onCompleted() {

                }

                override fun onError(throwable: Throwable) {

                    runOnUiThread {


                    }

                }


                override fun onNext(data: LoginResponse?) {
                    runOnUiThread {
                        if (data?.status == VariableBag.SUCCESS.toString()) {
                            preferenceManager.setKeyValueString(
                                "profile",
                                data.serviceProviderUserImage
                            )

                            // Replacing the stored LoginResponse means the next onCreate reads
                            // these fresh details.
                            preferenceManager.setObject(
                                LoginResponse::class.simpleName,
                                data
                            )

                            // The check reads the data just fetched. The dialog appears only
                            // when the value parses to an integer above 22. A non-numeric value
                            // makes toInt() throw.
                            loginResponse = data
                            // For example, "25" parses to 25, which is above 22, so the dialog
                            // shows. "22" or "21" does not show it.
                            if (loginResponse.version_code != null) {
                                var version = loginResponse.version_code
                                if (version!!.toInt() > 22) {
                                    updateDialog(version)
                                }
                            }
                        } else {
                            // A non-success status clears preferences and the login session, then
                            // replaces this screen with LoginActivity and shows the server's
                            // message.
                            preferenceManager.clearPreferences()
                            preferenceManager.setLoginSession(false)


                            startActivity(
                                Intent(
                                    this@HomepageActivity,
                                    LoginActivity::class.java
                                )
                            )
                            finish()


                            KToasty.error(
                                this@HomepageActivity,
                                data?.message!!,
                                Toast.LENGTH_SHORT,
                                true
                            ).show()
                        }

                    }
                }

            })
    }


    /**
     * Runs after onCreate and on every return to this screen, so the menu, banner, badge and
     * profile refresh whenever it comes back to the front.
     */
    override fun onResume() {
        super.onResume()
        setMenu()
        callProfileData()
    }

    /**
     * super is not called, so back never closes the screen directly. Only confirming the dialog
     * exits, and finishAffinity then finishes this activity and the activities below it in the
     * task with the same affinity.
     */
    override fun onBackPressed() {
        AwesomeDialog
            .build(this)
            .title(resources.getString(R.string.exit))
            .body(resources.getString(R.string.message_exit))
            .icon(R.drawable.logo_transparent)
            .position(AwesomeDialog.POSITIONS.CENTER)
            .onPositive(resources.getString(R.string.yes)) {
                finishAffinity()
            }
            .onNegative(resources.getString(R.string.no)) {

            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK from the flow started with MY_REQUEST_CODE shows the restart prompt. Any
        // other result does nothing here.
        if (requestCode == MY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                popupSandbarForCompleteUpdate()
            }
        }
    }

    /**
     * Shows a non-cancelable dialog with the server's version string. The only way out is the
     * update button, which opens this package's store page through a market URI and then cancels
     * the dialog.
     */
    private fun updateDialog(version: String) {
        val dialog = Dialog(this@HomepageActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_app_update)

        val btnUpdate = dialog.findViewById<Button>(R.id.btnUpdate)
        val tvVersion = dialog.findViewById<TextView>(R.id.tvVersion)

        tvVersion.text = version
        btnUpdate.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            dialog.cancel()
        }
        dialog.show()
    }


    /**
     * Shows an indefinite snackbar whose RESTART action calls completeUpdate to install the
     * downloaded update.
     */
    private fun popupSandbarForCompleteUpdate() {
        if (appUpdateManager != null) {
            val snackbar = Snackbar.make(findViewById(R.id.activity_main_layout), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("RESTART") {
                appUpdateManager!!.completeUpdate();

            }

            snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            snackbar.show();

            try {
                // The Paper book is destroyed as soon as the prompt appears, not when RESTART is
                // tapped, so cached entries such as "userData" are gone before the user acts. Any
                // failure is only printed.
                Paper.book().destroy()
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }
    }

}
