/*
 * Runs the service provider's home screen. It draws the cached menu answer first, then on every
 * resume fetches the menu and the profile again and redraws the badges, the banner, and the logo
 * or name from the answers. Both fetches run on RxJava background schedulers and return to the UI
 * thread through runOnUiThread before touching views. Successful answers are written back to
 * PreferenceManager, so the next launch starts from them. When a messaging token arrives it is
 * saved under "token", and a member record is written to Firestore and cached with Paper. A Play
 * Core immediate-update check and a version dialog driven by the profile answer handle app
 * updates.
 */
package com.dalredex.service_provider.newTheme.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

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
import com.dalredex.service_provider.activity.DashboardActivity
import com.dalredex.service_provider.activity.LoginActivity
import com.dalredex.service_provider.fireChat.model.MembersData
import com.dalredex.service_provider.homePage.ImageSliderInfiniteAdapter
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.newTheme.BankAcc.BankAccountActivity
import com.dalredex.service_provider.newTheme.Dialog_Logout
import com.dalredex.service_provider.newTheme.activity.offers.OffersActivity
import com.dalredex.service_provider.responses.AppMenuResponse
import com.dalredex.service_provider.responses.LoginResponse
import com.dalredex.service_provider.responses.SliderResponse
import com.dalredex.service_provider.toast.KToasty
import com.dalredex.service_provider.utils.DalredexTextView
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.Tools
import com.dalredex.service_provider.utils.VariableBag
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging

import io.paperdb.Paper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import rx.Subscriber
import rx.schedulers.Schedulers

/**
 * View references are lateinit fields bound in onCreate, so every method that touches them must
 * run after setContentView and the lookups there.
 */
class HomePageNewActivity : AppCompatActivity() {
    /**
     * Set to the Firestore instance inside upDateDataFireBase, and null until the first token
     * arrives.
     */
    private var db: FirebaseFirestore? = null
    private lateinit var preferenceManager: PreferenceManager
    /**
     * Read from preferences in onCreate and used to build the chat member record; callProfileData
     * saves fresh copies to preferences but does not reassign this field.
     */
    private lateinit var loginResponse: LoginResponse
    private lateinit var viewPager: LoopingViewPager
    private lateinit var indicator: CustomShapePagerIndicator
    private lateinit var profile: ShapeableImageView
    private lateinit var iv_notification: ImageView
    private lateinit var notificationCount: DalredexTextView
    private  var appMenu: AppMenuResponse.AppMenu? = null
    private lateinit var menuCount: DalredexTextView
    private lateinit var menuCountReports: DalredexTextView
    private lateinit var imageCompanyLogo: ImageView
    private lateinit var tv_name: TextView
    private lateinit var restCall: RestCall
    /**
     * Holds the cached menu answer; SetMenuAdapter and setUpBanner read it with !!, so they run
     * only after it has been set.
     */
    var appMenuResponse: AppMenuResponse? = null
    /**
     * Holds the latest messaging token, which both token listeners in onCreate assign.
     */
    private var fcmToken: String? = null
    var tools: Tools? = null
    val fm= supportFragmentManager
    /**
     * A single logout dialog instance is reused for every tap on the logout row.
     */
    val dialog_Logout=Dialog_Logout()

    /**
     * Created in onCreate and kept, so that a downloaded update can later be installed through
     * completeUpdate.
     */
    var appUpdateManager: AppUpdateManager? = null
    /**
     * Links startUpdateFlowForResult to the check in onActivityResult; both must see the same
     * value.
     */
    var MY_REQUEST_CODE=654

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_page_new)

        // Paper must be initialised before upDateDataFireBase or popupSandbarForCompleteUpdate
        // call Paper.book().
        Paper.init(this)
        tools = Tools(this)

        viewPager = findViewById(R.id.viewPager)
        indicator = findViewById(R.id.indicator)
        profile = findViewById(R.id.profile)
        tv_name = findViewById(R.id.tv_name)
        iv_notification = findViewById(R.id.iv_notification)
        notificationCount = findViewById(R.id.notificationCount)
        imageCompanyLogo = findViewById(R.id.imageCompanyLogo)
        menuCount = findViewById(R.id.menuCount)
        menuCountReports= findViewById(R.id.menuCountReports)
        preferenceManager = PreferenceManager(this)
        // The stored login answer is required here, because upDateDataFireBase builds the chat id
        // from it.
        loginResponse = preferenceManager.getObject(LoginResponse::class.simpleName, LoginResponse::class.java) as LoginResponse
        appMenuResponse = preferenceManager.getObject(AppMenuResponse::class.simpleName, AppMenuResponse::class.java)

        // A cached menu lets the badges and banner show at once, before setMenu in onResume
        // replaces them with fresh data; on a first launch nothing is cached and the screen waits
        // for that call.
        if (appMenuResponse != null) {
            SetMenuAdapter()
            setUpBanner()
        }

        // Must be assigned before onResume, which calls setMenu and callProfileData with it;
        // onCreate always runs first.
        restCall = RestClient.createService(RestCall::class.java)

        iv_notification.setOnClickListener {
            startActivity(Intent(this, NotificationsActivity::class.java))
        }

        profile.setOnClickListener {
            startActivity(Intent(this, DashboardActivity::class.java))
        }

        // A successful fetch reaches both this listener and the completion listener below, so each
        // stores the token and writes the member record; this one skips empty tokens.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { s ->
            if (!TextUtils.isEmpty(s)) {
                fcmToken = s
                preferenceManager.setKeyValueString("token", s)
                upDateDataFireBase()
            }
        }.addOnFailureListener { }.addOnCanceledListener { }.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // The completion listener also fires on failure or cancel, so isSuccessful gates
                // the write; the failure and cancel listeners above do nothing.
                fcmToken = task.result
                preferenceManager.setKeyValueString("token", task.result)
                upDateDataFireBase()
                Log.v(
                    "TAG",
                    "This is the token : received"
                )
            }
        }

        // An immediate update runs as a blocking full-screen flow, and its result returns through
        // onActivityResult with MY_REQUEST_CODE.
        appUpdateManager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = appUpdateManager!!.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener(OnSuccessListener {appUpdateInfo ->
            if(
                appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ){
                // A thrown exception is only printed, so the home screen stays usable without the
                // update.
                try {
                    appUpdateManager!!.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this,
                        MY_REQUEST_CODE
                    )
                }catch (e : Exception){
                    e.printStackTrace()
                }
            }
        })


        // Each card opens its screen; the ids must exist in activity_home_page_new with these view
        // types, or the lookup fails at startup.
        findViewById<CardView>(R.id.cardMenuVisitingCard).setOnClickListener {
            startActivity(Intent(this, AddVisitingCardNewActivity::class.java))
        }
        findViewById<CardView>(R.id.cardMenuSeasonalGreetings).setOnClickListener {
            startActivity(Intent(this, SeasonalGreetingsActivity::class.java))
        }
        findViewById<CardView>(R.id.cardMenuReportsAndComplains).setOnClickListener {
            startActivity(Intent(this, ReportsAndComplainsActivity::class.java))
        }
        findViewById<MaterialCardView>(R.id.cardMenuCallbackRequest).setOnClickListener {
            startActivity(Intent(this, CallBackRequestNewActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.llOffers).setOnClickListener {
            startActivity(Intent(this, OffersActivity::class.java))
        }

        findViewById<CardView>(R.id.cardMenuBankDetails).setOnClickListener {
            startActivity(Intent(this, BankAccountActivity::class.java))
        }

        findViewById<CardView>(R.id.cardMenuContactUs).setOnClickListener {
            startActivity(Intent(this, ContactUsNewActivity::class.java))
        }

        findViewById<LinearLayout>(R.id.llLogOut).setOnClickListener {
            // The logout work lives in Dialog_Logout; this only shows it through the activity's
            // fragment manager.
            dialog_Logout.show(fm, "dialog_Logout_tag")
        }
    }

    private fun SetMenuAdapterr() {
        val response = appMenuResponse!!
        val globalUnreadNotification = response.unreadNotification
        val isNotifEmpty = globalUnreadNotification == "0"
        if (isNotifEmpty) {
            notificationCount.visibility = View.GONE
        } else {
            notificationCount.visibility = View.VISIBLE
            notificationCount.text = response.unreadNotification
        }

        if (appMenu?.menuCount != "0" && appMenu?.menuCount != null) {
            menuCount.visibility = View.VISIBLE
            menuCount.text = response.appMenu[5].menuCount
            setFadeAnimation(menuCount)
        } else {
            menuCount.visibility = View.GONE
        }

        if (appMenu?.menuCount != "0" && appMenu?.menuCount != null) {
            menuCountReports.visibility = View.VISIBLE
            menuCountReports.text = response.appMenu[4].menuCount
            setFadeAnimation(menuCountReports)
        } else {
            menuCountReports.visibility = View.GONE
        }

    }

    /**
     * Decides three badges from appMenuResponse. The notification badge needs a numeric count
     * above zero: "3" shows 3, while "0", empty or null hides it. The callback and report badges
     * show their raw text for any value other than empty or "0", so "5" shows 5 with a pulse and
     * "0" hides the badge.
     */
    internal fun SetMenuAdapter() {
        val APP_GLOBAL_NOTIFICATION = appMenuResponse?.unreadNotification
        if (APP_GLOBAL_NOTIFICATION != null && APP_GLOBAL_NOTIFICATION.isNotEmpty()) {
            if (APP_GLOBAL_NOTIFICATION.toInt() > 0) {
                notificationCount.visibility = View.VISIBLE
                notificationCount.text = appMenuResponse!!.unreadNotification
                Log.e("notificationCount", "Visible" + appMenuResponse!!.unreadNotification)
            } else {
                notificationCount.visibility = View.GONE
                Log.e("notificationCount", "Gone" + appMenuResponse!!.unreadNotification)
            }
        } else {
            notificationCount.visibility = View.GONE
            Log.e("notificationCount", "Gone" + appMenuResponse!!.unreadNotification)
        }

        if (appMenuResponse!!.callbackRequestNotification != "") {
            if (appMenuResponse!!.callbackRequestNotification != "0") {
                menuCount.visibility = View.VISIBLE
                menuCount.text = appMenuResponse!!.callbackRequestNotification
                Log.e(
                    "callbackReques", "Visible->" + appMenuResponse!!.callbackRequestNotification
                )
                // The pulse restarts each time the badge is shown, including every refresh from
                // onResume.
                setFadeAnimation(menuCount)
            } else {
                menuCount.visibility = View.GONE
                Log.e("callbackReques", "Gone->" + appMenuResponse!!.callbackRequestNotification)
            }
        } else {
            menuCount.visibility = View.GONE
            Log.e("callbackReques", "Gone->" + appMenuResponse!!.callbackRequestNotification)
        }

        if (appMenuResponse!!.reportComplainsNotification != "") {
            if (appMenuResponse!!.reportComplainsNotification != "0") {
                menuCountReports.visibility = View.VISIBLE
                menuCountReports.text = appMenuResponse!!.reportComplainsNotification
                Log.e(
                    "reportComplains",
                    "Visible->" + appMenuResponse!!.reportComplainsNotification
                )
                setFadeAnimation(menuCountReports)
            } else {
                menuCountReports.visibility = View.GONE
                Log.e("reportComplains", "Gone->" + appMenuResponse!!.reportComplainsNotification)
            }
        } else {
            menuCountReports.visibility = View.GONE
            Log.e("reportComplains", "Gone->" + appMenuResponse!!.reportComplainsNotification)
        }

    }

    /**
     * Loads R.anim.pulse afresh and starts it on the view, replacing any animation already running
     * there.
     */
    private fun setFadeAnimation(view: View) {
        val anim = AnimationUtils.loadAnimation(this, R.anim.pulse)
        view.startAnimation(anim)
    }

    /**
     * Writes this provider's chat member record to Firestore, keyed by the chat id, and caches it
     * under "userData" in Paper once the write succeeds.
     */
    private fun upDateDataFireBase() {
        db = FirebaseFirestore.getInstance()
        // lastSeen is stored as local wall-clock text in this pattern with the device locale, not
        // as a Firestore timestamp.
        val dateFormate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val getCurrentDate = dateFormate.format(Date())
        // The chat id is the users id followed by the phone with no separator, so id "12" and
        // phone "345" give "12345"; it is saved to preferences before being read back below.
        preferenceManager.chatUserId = loginResponse.serviceProviderUsersId + loginResponse.serviceProviderPhone
        val members = MembersData()


        members.userChatId = preferenceManager.chatUserId
        members.userId = preferenceManager.registeredUserId
        members.userMobile = loginResponse.serviceProviderPhone
        members.userBlockName = VariableBag.PREF_NAME
        members.userType = VariableBag.PREF_NAME
        // The token is read back from preferences, where both token listeners store it before
        // calling this method.
        members.userToken = preferenceManager.getKeyValueString("token")
        members.userName = loginResponse.serviceProviderName
        members.lastSeen = getCurrentDate
        members.isOnline = true

        // set without merge replaces the whole document at this path on each write, and the Paper
        // copy is written only when the write succeeds.
        db?.collection("SP_Service_Provider")?.document(preferenceManager.chatUserId!!)?.set(members)?.addOnSuccessListener {
                Log.e("##", "User Created/Updated")
                Paper.book().write("userData", members)
            }?.addOnFailureListener { e ->
                Log.e("##", "Error adding document" + e.localizedMessage)
            }
    }

    /**
     * Fetches the menu again. On a success status the answer is cached in preferences, stored in
     * appMenuResponse and redrawn. The outer runOnUiThread only issues the call; results arrive on
     * a new thread, so onNext goes back to the UI thread before touching views.
     */
    fun setMenu() {
        runOnUiThread {

            val call = restCall.getHomeMenu(
                "getAppMenu", "android", preferenceManager.registeredUserId,"22"
            )
            call?.subscribeOn(Schedulers.io())?.observeOn(Schedulers.newThread())
                ?.subscribe(object : Subscriber<AppMenuResponse?>() {
                    override fun onCompleted() {
                    }

                    // Errors are dropped, so a failed fetch leaves the cached menu and badges as
                    // they were.
                    override fun onError(e: Throwable?) {

                    }

                    override fun onNext(response: AppMenuResponse?) {
                        runOnUiThread {
                            // Any non-success status is ignored in the same way as an error.
                            if (response?.status == VariableBag.SUCCESS.toString()) {
                                preferenceManager.setObject(
                                    AppMenuResponse::class.simpleName, response
                                )
                                appMenuResponse = response
                                SetMenuAdapter()
                                setUpBanner()
                            }
                        }
                    }
                })
        }
    }

    /**
     * Rebuilds the looping banner from appMenuResponse.slider and keeps only each slide's image
     * name. The adapter must be set before the indicator count is read from the pager, and
     * auto-scroll is resumed last.
     */
    internal fun setUpBanner() {
        val sliderList = java.util.ArrayList<SliderResponse.Slider>()
        // The slider list is required. Each call builds a fresh list and adapter, so every menu
        // refresh replaces the banner.
        for (slider in appMenuResponse?.slider!!) {
            sliderList.add(SliderResponse.Slider(slider.sliderImageName))
        }

        val imageSliderAdapter =
            ImageSliderInfiniteAdapter(this, sliderList, true)
        viewPager.setAdapter(imageSliderAdapter)

        indicator.setHighlighterViewDelegate { layout ->
            val view = View(this)
            // Dots are 15 by 15 pixels, because layout params take raw pixels, not dp.
            view.layoutParams = FrameLayout.LayoutParams(15, 15)
            view.setBackgroundResource(R.drawable.circle_selected)
            view
        }

        // Views for the unselected indicator shapes
        indicator.setUnselectedViewDelegate { layout ->
            val view = View(this)
            view.layoutParams = LinearLayout.LayoutParams(15, 15)
            view.setBackgroundResource(R.drawable.circle_unselected)
            view
        }

        // Forwards the pager's scroll position and progress, so the highlighted dot moves with the
        // swipe.
        viewPager.setOnIndicatorProgress { selectingPosition, progress ->
            indicator.onPageScrolled(
                selectingPosition, progress
            )
        }
        // getIndicatorCount is read after setAdapter, so it reflects the new slide list.
        indicator.updateIndicatorCounts(viewPager.getIndicatorCount())

        viewPager.resumeAutoScroll()

        // Slide taps are received but do nothing.
        imageSliderAdapter
            .setUpInterface(object :
                ImageSliderInfiniteAdapter.PagerClickInterface {
                override fun click(pos: Int, sliderData: SliderResponse.Slider) {
                }
            })
    }

    /**
     * Refreshes the profile behind a loading indicator that is stopped on both error and answer. A
     * success status stores the profile image, redraws the avatar and the logo or name, caches the
     * answer and may ask for an update. Any other status clears preferences, ends the login
     * session and returns to LoginActivity.
     */
    private fun callProfileData() {
        tools!!.showLoading()
        val call = restCall.getProfileDetails(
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
            ?.subscribe(object : Subscriber<LoginResponse?>() {
                override fun onCompleted() {
                }

                override fun onError(throwable: Throwable) {
                    runOnUiThread {
                        tools!!.stopLoading()
                    }
                }

                override fun onNext(response: LoginResponse?) {
                    runOnUiThread {
                        val ctx = this@HomePageNewActivity
                        tools!!.stopLoading()
                        if (response?.status == VariableBag.SUCCESS.toString()) {
                            preferenceManager.setKeyValueString(
                                "profile",
                                response.serviceProviderUserImage
                            )

                            // The avatar is loaded from the value just stored in preferences under
                            // "profile".
                            Tools.displayImageProfile(
                                ctx,
                                profile,
                                preferenceManager.getKeyValueString("profile")
                            )


                            // A non-blank logo URL shows the logo instead of the name. A blank one
                            // falls back to the name just fetched.
                            if (response.service_provider_user_image != null && response.service_provider_user_image!!.trim().isNotEmpty()) {
                                imageCompanyLogo.visibility = View.VISIBLE
                                Tools.displayImage(
                                    ctx,
                                    imageCompanyLogo,
                                    response.service_provider_user_image
                                )
                                tv_name.visibility = View.GONE
                            } else {
                                tv_name.visibility = View.VISIBLE
                                tv_name.text = response.serviceProviderName
                                imageCompanyLogo.visibility = View.GONE
                            }
                            // Storing the answer here means the next onCreate reads this fresh
                            // copy when it builds the chat record.
                            preferenceManager.setObject(
                                LoginResponse::class.simpleName,
                                response
                            )
                            // Ask for an update when the reported version code is newer than 22
                            if (response.version_code != null && response.version_code!!.toInt() > 22){
                                updateDialog(response.version_code!!);
                            }
                        } else {
                            // Preferences are cleared before the session flag is written, so the
                            // false login flag is kept after the clear.
                            preferenceManager.clearPreferences()
                            preferenceManager.setLoginSession(false)
                            startActivity(Intent(ctx, LoginActivity::class.java))
                            // finish removes this screen, so back from LoginActivity does not
                            // return to it.
                            finish()
                            KToasty.error(ctx, response?.message!!, Toast.LENGTH_SHORT, true).show()
                        }

                    }
                }
            })
    }

    /**
     * Both fetches run on every resume, including the first one after onCreate and every return
     * from the screens opened here, so the badges and the profile stay current.
     */
    override fun onResume() {
        super.onResume()
        setMenu()
        callProfileData()
    }

    /**
     * super is not called, so back never closes the screen by itself. Confirming calls
     * finishAffinity, which also finishes every activity below this one in the task; No leaves
     * things unchanged.
     */
    override fun onBackPressed() {
        AwesomeDialog.build(this).title(resources.getString(R.string.exit))
            .body(resources.getString(R.string.message_exit))
            .icon(R.drawable.logo_transparent).position(AwesomeDialog.POSITIONS.CENTER)
            .onPositive(resources.getString(R.string.yes)) {
                finishAffinity()
            }.onNegative(resources.getString(R.string.no)) {
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_OK from the update flow leads to the restart snackbar; other results, such as a
        // cancelled update, do nothing.
        if(requestCode == MY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                popupSandbarForCompleteUpdate()
            }
        }
    }

    /**
     * Shows a dialog that cannot be cancelled and displays the reported version. Its only button
     * opens this app's store page through the market scheme and closes the dialog.
     */
    private fun updateDialog(version : String){
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_app_update)
        val btnUpdate = dialog.findViewById<Button>(R.id.btnUpdate)
        val  tvVersion= dialog.findViewById<TextView>(R.id.tvVersion)
        tvVersion.text=version

        btnUpdate.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName)))
            dialog.cancel()
        }
        dialog.show()
    }

    /**
     * Offers a restart through completeUpdate with a snackbar that stays until acted on. It then
     * destroys the default Paper book, which removes the cached "userData" record.
     */
    private fun popupSandbarForCompleteUpdate(){
        if(appUpdateManager !=null){
            val snackbar = Snackbar.make(findViewById(R.id.activity_main_layout),
                "An update has just been downloaded.",
                Snackbar.LENGTH_INDEFINITE)
            snackbar.setAction("RESTART"){
                appUpdateManager!!.completeUpdate()
            }
            snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            snackbar.show()

            try {
                Paper.book().destroy();
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
    }
}
