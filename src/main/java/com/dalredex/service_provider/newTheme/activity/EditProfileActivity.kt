/*
 * Lets a logged-in service provider edit their profile and upload four documents: ID proof,
 * brochure, location proof and visiting card. onCreate reads the cached LoginResponse, fills the
 * form, sets the listeners and registers twelve result launchers. Each document slot moves from a
 * raw path list, through a filter, to a temp list, and callEditData turns that into a multipart
 * part unless the slot already holds one. Saving from the button or the menu first checks whether
 * the mobile number or country code changed. If so, it goes through callOTP and OTPFragment, and
 * callEditData runs only when onOTPReceived(true) arrives.
 */
package com.dalredex.service_provider.newTheme.activity

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.provider.Settings
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import com.dalredex.service_provider.R
import com.dalredex.service_provider.activity.CropResultActivity
import com.dalredex.service_provider.askPermission.PermissionHandler
import com.dalredex.service_provider.askPermission.Permissions
import com.dalredex.service_provider.fragment.OTPFragment
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.responses.CommonResponse
import com.dalredex.service_provider.responses.LoginResponse
import com.dalredex.service_provider.toast.KToasty
import com.dalredex.service_provider.utils.FileUtils
import com.dalredex.service_provider.utils.DalredexButton
import com.dalredex.service_provider.utils.DalredexEditText
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.Tools
import com.dalredex.service_provider.utils.VariableBag
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.messaging.FirebaseMessaging
import com.rilixtech.widget.countrycodepicker.CountryCodePicker
import com.rtchagas.pingplacepicker.PingPlacePicker
import java.io.File
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import rx.Subscriber
import rx.schedulers.Schedulers

/**
 * Implements OTPFragment.CallbackListener so that the OTP dialog opened by callOTP can report its
 * verification result back through onOTPReceived.
 */
class EditProfileActivity : AppCompatActivity(),OTPFragment.CallbackListener {
    private lateinit var tvIDProof: TextView
    private lateinit var tvbrochure_profile: TextView
    private lateinit var tvLocationProof: TextView
    private lateinit var tvVisitingCard: TextView
    private lateinit var imgBack: ImageView
    private lateinit var edtWebsite: TextInputEditText
    private lateinit var edtSPName: TextInputEditText
    private lateinit var edtContactPersonName: TextInputEditText
    private lateinit var edtSPZipCode: TextInputEditText
    private lateinit var edtSPEmailID: TextInputEditText
    private lateinit var layoutChooseLogo: ImageView
    private lateinit var circularImageViewLogo: ImageView

    /**
     * onActivityResult uses this to pick the document slot for PICK_CLICK_IMAGE,
     * PICK_GALLARY_IMAGE and PICK_DOC results. The values 1 to 4 match the CHOOSE_* constants,
     * while the starting value 0 matches none of them, so such a result then fills no slot.
     */
    private var CHOOSER_TYPE = 0

    private lateinit var nReceiver: NotificationReceiver
    /**
     * The same id is given to the notification builder and to the NotificationChannel created on
     * API 26 and above, so both must keep the same value.
     */
    private val notificationChannelId = "Service Provider"
    /**
     * Media type for every plain text form field that createRequestBody builds for the editProfile
     * call.
     */
    private val plainTextMediaType = "text/plain"
    private val PICK_DOC = 333
    private val PICK_GALLARY_IMAGE = 222
    private val PICK_CLICK_IMAGE = 121
    /**
     * Request code for CropResultActivity, which is started after a pickPhoto result; its result
     * sets filePathLogo and shows the cropped logo.
     */
    private val PICK_IMAGE_CROP = 133
    /**
     * Set from PreferenceManager.currentLanguage in setUserData. callOTP reads it with !!, so it
     * must be set before an OTP dialog can open.
     */
    private var languageCode: String? = null
    private var flgPic = false
    /**
     * Stays null until the Firebase token fetch in onCreate succeeds; until then callOTP passes an
     * empty string to OTPFragment.
     */
    private var fcmToken: String? = null
    private val placePickerRequest = 321
    /**
     * Created in onCreate. callEditData shows its loading view, and the subscriber callbacks stop
     * it again.
     */
    var tools: Tools? = null
    /**
     * Slot ids that onActivityResult compares against CHOOSER_TYPE: 1 brochure, 2 ID proof, 3
     * location proof, 4 visiting card.
     */
    private val CHOOSE_ID_BROUCHURE = 1
    private val CHOOSE_ID_PROOF = 2
    private val CHOOSE_LOCATION_PROOF = 3
    private val CHOOSE_VISITING_CARD = 4
    var isDocConvertPDF = false
    /**
     * Filtered ID proof paths. It is a var because filterOnlyImgAndPdf may swap in a new list, and
     * callEditData uploads only element 0 as id_proof.
     */
    private var filePathstemp = ArrayList<String>()
    /**
     * Raw ID proof paths from the latest camera, gallery or file result; each launcher clears the
     * list before adding to it.
     */
    private val filePaths = ArrayList<String>()
    /**
     * Brochure version of filePathstemp; callEditData uploads element 0 as brochure_profile.
     */
    private var filePathstempBrochure = ArrayList<String>()
    private val filePathsBrochure = ArrayList<String>()
    /**
     * Location proof version of filePathstemp; callEditData uploads element 0 as location_proof.
     */
    private var filePathstempAddress = ArrayList<String>()
    private val filePathsAddress = ArrayList<String>()
    /**
     * Visiting card version of filePathstemp; callEditData uploads element 0 as visiting_card.
     */
    private var filePathstempVisitingCard = ArrayList<String>()
    private val filePathsVisitingCard = ArrayList<String>()
    /**
     * Path of the cropped logo from the PICK_IMAGE_CROP result. A null or empty value means
     * callEditData sends no logo part.
     */
    var filePathLogo: String? = ""
    private lateinit var restCall: RestCall
    private lateinit var preferenceManager: PreferenceManager
    private lateinit var edtSPClose: DalredexEditText
    private lateinit var edtStartTime: DalredexEditText

    lateinit var img_map: ImageView
    /**
     * Built in setUserData from the stored coordinates when both parse as doubles; it stays null
     * otherwise.
     */
    private var latLng: LatLng? = null
    /**
     * The four parts sent with editProfile. File-picker launchers set them to
     * VariableBag.partsFilePick, and photo or gallery launchers reset them to null. A null part is
     * built by callEditData from the slot's first filtered path.
     */
    var BrochurePartss: MultipartBody.Part? = null
    var AddressPartss: MultipartBody.Part? = null
    var IdProofPartss: MultipartBody.Part? = null
    var VisitingCardPartss: MultipartBody.Part? = null
    /**
     * Filled from VariableBag.partsFilePick in the PICK_DOC branch of onActivityResult, with the
     * slot chosen by CHOOSER_TYPE.
     */
    var IdProofparts: MultipartBody.Part? = null
    var LocationProofparts: MultipartBody.Part? = null
    var VisitingCardParts: MultipartBody.Part? = null
    var brochureProfileparts: MultipartBody.Part? = null
    private lateinit var edtGSTNumber: TextInputEditText
    private lateinit var countryCode: CountryCodePicker
    private lateinit var WhatAppCountryCodePicker: CountryCodePicker
    /**
     * Cached profile. It supplies the starting form values and is the baseline used to decide
     * whether the phone number or country code changed.
     */
    private lateinit var loginResponse: LoginResponse

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)

        imgBack = findViewById(R.id.imgBack)
        edtSPName = findViewById(R.id.edtSPName)
        edtContactPersonName = findViewById(R.id.edtContactPersonName)
        edtGSTNumber = findViewById(R.id.edtGSTNumber)
        edtWebsite = findViewById(R.id.edtWebsite)
        edtSPEmailID = findViewById(R.id.edtSPEmailID)
        edtSPZipCode = findViewById(R.id.edtSPZipCode)
        edtSPClose = findViewById(R.id.edtSPClose)
        edtStartTime = findViewById(R.id.edtStartTime)
        layoutChooseLogo = findViewById(R.id.layoutChooseLogo)
        circularImageViewLogo = findViewById(R.id.circularImageViewLogo)
        tvIDProof = findViewById(R.id.tvIDProof)
        tvbrochure_profile = findViewById(R.id.tvbrochure_profile)
        tvLocationProof = findViewById(R.id.tvLocationProof)
        tvVisitingCard = findViewById(R.id.tvVisitingCard)
        imgBack.setOnClickListener { onBackPressed() }
        tools = Tools(this)

        countryCode = findViewById(R.id.countryCode)
        WhatAppCountryCodePicker = findViewById(R.id.whatsapp_countryCode)

        img_map = findViewById(R.id.img_map)
        restCall = RestClient.createService(RestCall::class.java)
        preferenceManager = PreferenceManager(this)
        // The !! makes onCreate throw if no LoginResponse is stored under its simple class name,
        // so a login must have saved one before this screen opens.
        loginResponse =
            preferenceManager.getObject(LoginResponse::class.simpleName, LoginResponse::class.java)!!


        // Runs before setUserData so the latitude and longitude fields already refuse keyboard
        // input when they are filled.
        enableDisableEditText()
        // Also installs every click listener through setListeners, so the listeners are attached
        // only after the fields hold their stored values.
        setUserData()

        // The token is stored from both the success and the complete listeners. callOTP sends
        // fcmToken if this fetch has finished.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            if (!TextUtils.isEmpty(token)) {
                fcmToken = token
                preferenceManager.setKeyValueString("token", token)
            }
        }.addOnFailureListener { }.addOnCanceledListener { }
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    fcmToken = task.result
                    preferenceManager.setKeyValueString("token", task.result)
                    Log.v("TAG", "This is the token : " + task.result)
                }
            }

        // Fetched here for the notification setup below; mNotifyManager and mBuilder are lateinit
        // and must not be read before this point.
        mNotifyManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // On versions below API 26, NotificationCompat ignores the channel id passed here.
        mBuilder = NotificationCompat.Builder(this, notificationChannelId)

        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // does not reset the settings the user gave it, so repeating this on every onCreate is
        // allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(
                notificationChannelId,
                "NOTIFICATION_CHANNEL_NAME", importance
            )
            mChannel.enableLights(true)
            mChannel.lightColor = Color.RED
            mChannel.enableVibration(true)
            // The pattern alternates off and on durations in milliseconds, starting with an off
            // delay: 100 off, 200 on, 300 off, 400 on, 500 off, 400 on.
            mChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400)
            mBuilder.setChannelId(notificationChannelId)
            mNotifyManager.createNotificationChannel(mChannel)
        }

        // Reads the secure setting that lists enabled notification listener components. The result
        // is only logged and controls nothing in this activity.
        val listeners = Settings.Secure.getString(
            contentResolver, "enabled_notification_listeners"
        )
        if (listeners != null) {
            // This is a plain substring match of the package name within the colon-separated
            // component list.
            if (listeners.contains(packageName)) {
                Log.i("ACC", "Have Notification access")
            } else {
                Log.i("ACC", "Don't Have Notification access")
            }
        } else {
            Log.i("ACC", "Don't Have Notification access")
        }

        // Listens for the custom action below. The receiver must be unregistered in onDestroy, or
        // the registration outlives the activity.
        nReceiver = NotificationReceiver()
        val filter = IntentFilter()
        filter.addAction("com.dalredex.service_provider")
        registerReceiver(nReceiver, filter)
        // registerForActivityResult must be called before the activity reaches STARTED, so this
        // call has to stay in onCreate; calling it later throws IllegalStateException.
        waitForResult()
    }

    var waitResultForPhotoID: ActivityResultLauncher<Intent>? = null
    var waitResultForGalleryID: ActivityResultLauncher<Intent>? = null
    var waitResultForFileID: ActivityResultLauncher<Intent>? = null
    var waitResultForPhotoBrochure: ActivityResultLauncher<Intent>? = null
    var waitResultForGalleryBrochure: ActivityResultLauncher<Intent>? = null
    var waitResultForFileBrochure: ActivityResultLauncher<Intent>? = null
    var waitResultForPhotoAddress: ActivityResultLauncher<Intent>? = null
    var waitResultForGalleryAddress: ActivityResultLauncher<Intent>? = null
    var waitResultForFileAddress: ActivityResultLauncher<Intent>? = null
    var waitResultForPhotoVisitingCard: ActivityResultLauncher<Intent>? = null
    var waitResultForGalleryVisitingCard: ActivityResultLauncher<Intent>? = null
    var waitResultForFileVisitingCard: ActivityResultLauncher<Intent>? = null
    /**
     * Registers three launchers for each of the four slots (camera, gallery, file). Every callback
     * acts only on RESULT_OK with non-null data. Each one replaces the slot's raw path list and
     * runs that slot's filter.
     */
    fun waitForResult() {
        waitResultForPhotoID =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
                if (result?.resultCode == RESULT_OK && result.data != null) {
                    // The camera screen returns one path under "onPhotoTaken". The !! below throws
                    // if an OK result arrives without that extra.
                    val photoPath: String? = result.data?.getStringExtra("onPhotoTaken")
                    // Clearing any earlier file part makes callEditData build a fresh id_proof
                    // part from the new photo path, instead of resending a part from a previous
                    // pick.
                    IdProofPartss = null
                    filePaths.clear()
                    filePaths.add(photoPath!!)
                    filterOnlyImgAndPdf(filePaths)
                }
            }
        waitResultForGalleryID =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
                if (result?.resultCode == RESULT_OK && result.data != null) {
                    // The gallery returns its paths under "listPic". The cast throws if the extra
                    // is missing, because null cannot become a non-null ArrayList.
                    val paths: ArrayList<String> =
                        result.data?.getStringArrayListExtra("listPic") as ArrayList<String>
                    IdProofPartss = null
                    filePaths.clear()
                    filePaths.addAll(paths)
                    filterOnlyImgAndPdf(filePaths)
                }
            }
        waitResultForFileID =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
                if (result?.resultCode == RESULT_OK && result.data != null) {
                    // The file picker gives both a path and a ready part in
                    // VariableBag.partsFilePick. Because the part is non-null, callEditData sends
                    // it as it is and does not rebuild it from the path.
                    filePaths.clear()
                    val data: String = result.data?.getStringExtra("filePath") as String
                    filePaths.add(data)
                    IdProofPartss = VariableBag.partsFilePick
                    filterOnlyImgAndPdf(filePaths)
                }
            }
        // Brochure launchers. They follow the ID proof pattern, but update filePathsBrochure,
        // BrochurePartss and tvbrochure_profile.
        waitResultForPhotoBrochure =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
                if (result?.resultCode == RESULT_OK && result.data != null) {
                    val photoPath: String? = result.data?.getStringExtra("onPhotoTaken")
                    BrochurePartss = null
                    filePathsBrochure.clear()
                    filePathsBrochure.add(photoPath!!)
                    filterOnlyImgAndPdfBrochure(filePathsBrochure)
                }
            }
        waitResultForGalleryBrochure =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
                if (result?.resultCode == RESULT_OK && result.data != null) {
                    val paths: ArrayList<String> =
                        result.data?.getStringArrayListExtra("listPic") as ArrayList<String>
                    BrochurePartss = null
                    filePathsBrochure.clear()
                    filePathsBrochure.addAll(paths)
                    filterOnlyImgAndPdfBrochure(filePathsBrochure)
                }
            }
        waitResultForFileBrochure =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
                if (result?.resultCode == RESULT_OK && result.data != null) {
                    filePathsBrochure.clear()
                    val data: String = result.data?.getStringExtra("filePath") as String
                    filePathsBrochure.add(data)
                    BrochurePartss = VariableBag.partsFilePick
                    filterOnlyImgAndPdfBrochure(filePathsBrochure)
                }
            }
        // Location proof launchers. They follow the ID proof pattern, but update filePathsAddress,
        // AddressPartss and tvLocationProof.
        waitResultForPhotoAddress =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
                if (result?.resultCode == RESULT_OK && result.data != null) {
                    val photoPath: String? = result.data?.getStringExtra("onPhotoTaken")
                    AddressPartss = null
                    filePathsAddress.clear()
                    filePathsAddress.add(photoPath!!)
                    filterOnlyImgAndPdfAddress(filePathsAddress)
                }
            }
        waitResultForGalleryAddress =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
                if (result?.resultCode == RESULT_OK && result.data != null) {
                    val paths: ArrayList<String> =
                        result.data?.getStringArrayListExtra("listPic") as ArrayList<String>
                    AddressPartss = null
                    filePathsAddress.clear()
                    filePathsAddress.addAll(paths)
                    filterOnlyImgAndPdfAddress(filePathsAddress)
                }
            }
        waitResultForFileAddress =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
                if (result?.resultCode == RESULT_OK && result.data != null) {
                    filePathsAddress.clear()
                    val data: String = result.data?.getStringExtra("filePath") as String
                    filePathsAddress.add(data)
                    AddressPartss = VariableBag.partsFilePick
                    filterOnlyImgAndPdfAddress(filePathsAddress)
                }
            }
        // Visiting card launchers. They follow the ID proof pattern, but update
        // filePathsVisitingCard, VisitingCardPartss and tvVisitingCard.
        waitResultForPhotoVisitingCard =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
                if (result?.resultCode == RESULT_OK && result.data != null) {
                    val photoPath: String? = result.data?.getStringExtra("onPhotoTaken")
                    VisitingCardPartss = null
                    filePathsVisitingCard.clear()
                    filePathsVisitingCard.add(photoPath!!)
                    filterOnlyImgAndPdfVisitingCard(filePathsVisitingCard)
                }
            }
        waitResultForGalleryVisitingCard =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
                if (result?.resultCode == RESULT_OK && result.data != null) {
                    val paths: ArrayList<String> =
                        result.data?.getStringArrayListExtra("listPic") as ArrayList<String>
                    VisitingCardPartss = null
                    filePathsVisitingCard.clear()
                    filePathsVisitingCard.addAll(paths)
                    filterOnlyImgAndPdfVisitingCard(filePathsVisitingCard)
                }
            }
        waitResultForFileVisitingCard =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
                if (result?.resultCode == RESULT_OK && result.data != null) {
                    filePathsVisitingCard.clear()
                    val data: String = result.data?.getStringExtra("filePath") as String
                    filePathsVisitingCard.add(data)
                    VisitingCardPartss = VariableBag.partsFilePick
                    filterOnlyImgAndPdfVisitingCard(filePathsVisitingCard)
                }
            }
    }

    /**
     * Website check. An empty text passes, so the field is optional. null fails, and any other
     * text needs at least one dot: "" gives true, "example" false, "a.b" true.
     */
    fun isValid(url: String?): Boolean {
        if (url.equals("")) {
            return true
        }
        return url != null && url.contains(".")
    }

    /**
     * Undoes the registerReceiver call made in onCreate; without it the receiver would leak past
     * the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(nReceiver)
    }


    private fun setUserData() {
        if(loginResponse.country_code!=null){
            // Integer parsing throws NumberFormatException for a value that is not an integer, so
            // a non-numeric stored country_code stops setUserData at this point.
            countryCode.setCountryForPhoneCode(loginResponse.country_code!!.toInt())
        }
        // Both null and the empty string skip the WhatsApp picker update, leaving its default
        // country in place.
        if (loginResponse.serviceProviderWhatsappCountryCode!="") {
            if(loginResponse.serviceProviderWhatsappCountryCode!=null) {
                WhatAppCountryCodePicker.setCountryForPhoneCode(loginResponse.serviceProviderWhatsappCountryCode!!.toInt())
            }
        }

        edtSPName.setText(loginResponse.serviceProviderName)
        findViewById<DalredexEditText>(R.id.edtSPMobileNumber).setText(loginResponse.serviceProviderPhone)
        findViewById<DalredexEditText>(R.id.edtSPWhatsappNumber).setText(loginResponse.serviceProviderWhatsapp)
        edtSPEmailID.setText(loginResponse.serviceProviderEmail)
        findViewById<DalredexEditText>(R.id.edtSPAddress).setText(loginResponse.serviceProviderAddress)
        edtSPZipCode.setText(loginResponse.serviceProviderZipcode)
        findViewById<DalredexEditText>(R.id.edtSPLatitude).setText(loginResponse.serviceProviderLatitude)
        findViewById<DalredexEditText>(R.id.edtSPLongitude).setText(loginResponse.serviceProviderLongitude)
        edtContactPersonName.setText(loginResponse.contact_person_name)
        edtWebsite.setText(loginResponse.sp_webiste)

        edtStartTime.setText(loginResponse.openTime)
        edtSPClose.setText(loginResponse.closeTime)
        findViewById<DalredexEditText>(R.id.edtSPWorkDesc).setText(loginResponse.work_description)
        // Upper-cased with the device default locale, the same way callEditData upper-cases the
        // number before sending it.
        edtGSTNumber.setText(loginResponse.gst_no?.uppercase(Locale.getDefault()))

        Tools.displayImageURLImageView(this,circularImageViewLogo,
            loginResponse.service_provider_user_image)


        // Must be set before callOTP can open the OTP dialog, which reads this value with !!.
        languageCode = preferenceManager.currentLanguage

        // Coordinates may be missing for a new profile; the map is hidden in that case below
        val latitude = loginResponse.serviceProviderLatitude?.toDoubleOrNull()
        val longitude = loginResponse.serviceProviderLongitude?.toDoubleOrNull()
        if (latitude != null && longitude != null) {
            // For example, "12.97" and "77.59" give LatLng(12.97, 77.59). An empty or non-numeric
            // value parses to null and leaves latLng null.
            latLng = LatLng(latitude, longitude)
        }

        // Only the latitude is tested. When it is non-null and non-empty, the map image is
        // requested with a "lat,long" string such as "12.97,77.59".
        if(loginResponse.serviceProviderLatitude!=null){

            if(loginResponse.serviceProviderLatitude!=""){
                img_map.visibility = View.VISIBLE
                Tools.viewImageFromLatLong(this,img_map,loginResponse.serviceProviderLatitude+','+loginResponse.serviceProviderLongitude)
            }else{
                img_map.visibility = View.GONE

            }
        }else{
            img_map.visibility = View.GONE
        }

        // Called from here so the listeners are set once per onCreate, after the fields are
        // filled.
        setListeners()
    }

    private fun enableDisableEditText() {
        // TYPE_NULL keeps the soft keyboard from editing these fields, so the coordinates change
        // only through the place picker result in onActivityResult.
        findViewById<DalredexEditText>(R.id.edtSPLongitude).inputType = InputType.TYPE_NULL
        findViewById<DalredexEditText>(R.id.edtSPLatitude).inputType = InputType.TYPE_NULL
    }

    private fun setListeners() {

        // A map tap first runs the location settings check, which then opens the picker through
        // selectLatLong once the settings are satisfied.
        img_map.setOnClickListener {

            Log.e("***MAPCLICK","BTN_CLICK")
            EnableGPSAutoManually()
        }
        findViewById<DalredexEditText>(R.id.edtSPLatitude).setOnClickListener {
            selectLatLong()
        }
        findViewById<DalredexEditText>(R.id.edtSPLongitude).setOnClickListener {
            selectLatLong()
        }
        // On a field that can take focus in touch mode, the first tap only gives it focus and
        // fires no click. This focus listener covers that first tap.
        findViewById<DalredexEditText>(R.id.edtSPLatitude).onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    selectLatLong()
                }
            }
        findViewById<DalredexEditText>(R.id.edtSPLongitude).onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    selectLatLong()
                }
            }
        findViewById<DalredexButton>(R.id.btnChooseIdProof).setOnClickListener {
            llAddIdProof()
        }
        findViewById<DalredexButton>(R.id.btnChooseLocationProof).setOnClickListener {
            llAddAddress()
        }
        findViewById<DalredexButton>(R.id.btnVisitingCard).setOnClickListener {
            llAddVisitingCard()
        }
        findViewById<DalredexButton>(R.id.btnChoosebrochure_profile).setOnClickListener {
            llAddBrochure()
        }

        // The logo is chosen through a camera permission check. The handler's result arrives in
        // onActivityResult under pickPhoto and then PICK_IMAGE_CROP.
        layoutChooseLogo.setOnClickListener {

            Permissions.check(
                this,
                Manifest.permission.CAMERA,
                null,
                EditProfilePhotoPermission(this)
            )

        }
        // The save flow runs its checks in a fixed order and handles only the first that applies.
        // A phone or country code change goes to callOTP before any field validation, and
        // callEditData then runs only after onOTPReceived(true).
        findViewById<LinearLayout>(R.id.linLayLogin).setOnClickListener {


            // A changed mobile number has to be verified by OTP first
            if (!findViewById<DalredexEditText>(R.id.edtSPMobileNumber).text.isNullOrBlank() && !findViewById<DalredexEditText>(R.id.edtSPMobileNumber).text.isNullOrEmpty()
                && loginResponse.serviceProviderPhone!=findViewById<DalredexEditText>(R.id.edtSPMobileNumber).text.toString() && findViewById<DalredexEditText>(R.id.edtSPMobileNumber).text.toString().length in 8..15) {
                // For example, stored "9876543210" and typed "9876543211" (10 digits) lead here. A
                // typed "123" fails the length test and falls through to the mobile error further
                // down.
                callOTP()
            }else if(loginResponse.country_code!=countryCode.selectedCountryCodeWithPlus){
                callOTP()
            }

            else if (edtSPName.text.isNullOrBlank()) {
                edtSPName.error = "Please enter service provider name"
                edtSPName.requestFocus()

            }else if (findViewById<DalredexEditText>(R.id.edtSPMobileNumber).text.toString().length !in 8..15) {
                findViewById<DalredexEditText>(R.id.edtSPMobileNumber).error =
                    "Please enter valid mobile number"
                findViewById<DalredexEditText>(R.id.edtSPMobileNumber).requestFocus()
            }
            else if (edtSPEmailID.text.isNullOrBlank() || !Tools.isValidEmail(
                    edtSPEmailID.text.toString()
                )
            ) {
                edtSPEmailID.error = "Please enter valid email id"
                edtSPEmailID.requestFocus()
            }
            else if (findViewById<DalredexEditText>(R.id.edtSPAddress).text.isNullOrBlank()) {
                findViewById<DalredexEditText>(R.id.edtSPAddress).error = "Please enter valid address"
                findViewById<DalredexEditText>(R.id.edtSPAddress).requestFocus()
            }
            else if (edtSPZipCode.text.toString().length < 4) {
                edtSPZipCode.error = "Please enter valid zipcode"
                edtSPZipCode.requestFocus()
            }
            else if(edtStartTime.text.isNullOrBlank()){
                edtStartTime.error = "Please select valid time"
                edtStartTime.requestFocus()
            }
            else if(edtSPClose.text.isNullOrBlank()){
                edtSPClose.error = "Please select valid time"
                edtSPClose.requestFocus()
            }
            else if(findViewById<DalredexEditText>(R.id.edtSPLatitude).text.isNullOrBlank()){
                findViewById<DalredexEditText>(R.id.edtSPLatitude).error = "Please select valid latLong"
                findViewById<DalredexEditText>(R.id.edtSPLatitude).requestFocus()
            }
            else if(findViewById<DalredexEditText>(R.id.edtSPLongitude).text.isNullOrBlank()){
                findViewById<DalredexEditText>(R.id.edtSPLongitude).error = "Please select valid latLong"
                findViewById<DalredexEditText>(R.id.edtSPLongitude).requestFocus()
            }
            else if (!isValid(edtWebsite.text.toString())) {
                edtWebsite.error = "Please enter valid website"
                edtWebsite.requestFocus()
            }
            else {
                callEditData()
            }
        }

    }

    ////// CHOOSE image dialog part
    fun llAddIdProof() {
        // Replaces the process VM policy with an empty one, so no VM-level StrictMode detection
        // applies from here on, anywhere in the process.
        StrictMode.setVmPolicy(
            StrictMode.VmPolicy.Builder()
                .build()
        )
        // The click handler compares these labels by text, so a label changed here must also be
        // changed in the matching comparison.
        val items = arrayOf<CharSequence>("Take Photo", "Choose From Gallery", "Choose From File", "Cancel")

        val builder = AlertDialog.Builder(this)
        builder.setTitle("Select Option")
        builder.setItems(items) { dialog, item ->
            if (items[item] == "Take Photo") {
                // The camera option asks for camera and both storage permissions, with a rationale
                // string. The dialog and activity are handed to the handler.
                Permissions.check(
                    this,
                    arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    getString(R.string.camera_storege_per),
                    null,
                    IdProofPhotoPermission(dialog, this)
                )
            } else if (items[item] == "Choose From Gallery") {
                Permissions.check(
                    this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    getString(R.string.storege_per),
                    null,
                    IdProofGalleryPermission(dialog, this)
                )
            }
            else if (items[item] == "Choose From File") {
                Permissions.check(
                    this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    getString(R.string.storege_per),
                    null,
                    IdProofFilePermission(dialog, this)
                )
            } else if (items[item] == "Cancel") {
                dialog.dismiss()
            }
        }
        builder.show()
    }

    /**
     * Brochure chooser. It uses the same options and permissions as llAddIdProof, with the
     * Brochure* permission handlers.
     */
    fun llAddBrochure() {
        StrictMode.setVmPolicy(
            StrictMode.VmPolicy.Builder()
                .build()
        )
        val items = arrayOf<CharSequence>("Take Photo", "Choose From Gallery", "Choose From File", "Cancel")

        val builder = AlertDialog.Builder(this)
        builder.setTitle("Select Option")
        builder.setItems(items) { dialog, item ->
            if (items[item] == "Take Photo") {
                Permissions.check(
                    this,
                    arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    getString(R.string.camera_storege_per),
                    null,
                    BrochurePhotoPermission(dialog, this)
                )
            } else if (items[item] == "Choose From Gallery") {
                Permissions.check(
                    this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    getString(R.string.storege_per),
                    null,
                    BrochureGalleryPermission(dialog, this)
                )
            } else if (items[item] == "Choose From File") {
                Permissions.check(
                    this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    getString(R.string.storege_per),
                    null,
                    BrochureFilePermission(dialog, this)
                )
            } else if (items[item] == "Cancel") {
                dialog.dismiss()
            }
        }
        builder.show()
    }

    /**
     * Location proof chooser. It uses the same options and permissions as llAddIdProof, with the
     * AddAddress* permission handlers.
     */
    fun llAddAddress() {
        StrictMode.setVmPolicy(
            StrictMode.VmPolicy.Builder()
                .build()
        )

        val items = arrayOf<CharSequence>("Take Photo", "Choose From Gallery", "Choose From File", "Cancel")

        val builder = AlertDialog.Builder(this)
        builder.setTitle("Select Option")
        builder.setItems(items) { dialog, item ->
            if (items[item] == "Take Photo") {
                Permissions.check(
                    this,
                    arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    getString(R.string.camera_storege_per),
                    null,
                    AddAddressPhotoPermission(dialog, this)
                )
            } else if (items[item] == "Choose From Gallery") {
                Permissions.check(
                    this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    getString(R.string.storege_per),
                    null,
                    AddAddressGalleryPermission(dialog, this)
                )
            }
            else if (items[item] == "Choose From File") {
                Permissions.check(
                    this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    getString(R.string.storege_per),
                    null,
                    AddAddressFilePermission(dialog, this)
                )
            } else if (items[item] == "Cancel") {
                dialog.dismiss()
            }
        }
        builder.show()
    }

    /**
     * Visiting card chooser. It uses the same options and permissions as llAddIdProof, with the
     * VisitingCard* permission handlers.
     */
    fun llAddVisitingCard() {
        StrictMode.setVmPolicy(
            StrictMode.VmPolicy.Builder()
                .build()
        )

        val items = arrayOf<CharSequence>("Take Photo", "Choose From Gallery", "Choose From File", "Cancel")

        val builder = AlertDialog.Builder(this)
        builder.setTitle("Select Option")
        builder.setItems(items) { dialog, item ->
            if (items[item] == "Take Photo") {
                Permissions.check(
                    this,
                    arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    getString(R.string.camera_storege_per),
                    null,
                    VisitingCardPhotoPermission(dialog, this)
                )
            } else if (items[item] == "Choose From Gallery") {
                Permissions.check(
                    this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    getString(R.string.storege_per),
                    null,
                    VisitingCardGalleryPermission(dialog, this)
                )
            } else if (items[item] == "Choose From File") {
                Permissions.check(
                    this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    getString(R.string.storege_per),
                    null,
                    VisitingCardFilePermission(dialog, this)
                )
            } else if (items[item] == "Cancel") {
                dialog.dismiss()
            }
        }
        builder.show()
    }

    /**
     * Keeps each path whose text after the last dot is doc, pdf, docx, jpg, jpeg or png, ignoring
     * case. For example, "/x/a.PNG" is kept, "/x/a.txt" is dropped, and "/a.b/file" is dropped
     * because its tail is ".b/file".
     */
    private fun filterOnlyImgAndPdf(fileData: List<String>) {
        val tempFiles = ArrayList<String>()
        for (i in fileData.indices) {
            if (fileData[i].isNotEmpty() && fileData[i].contains(".")) {
                val substring =
                    fileData[i].substring(fileData[i].lastIndexOf(".")).lowercase(Locale.ROOT)
                when (substring) {
                    ".doc", ".pdf", ".docx", ".jpg", ".jpeg", ".png" -> {
                        Tools.log("^^^", "filterOnlyImgAndPdf: ")
                        tempFiles.add(fileData[i])
                    }
                    else -> {}
                }
            }
        }
        // With six or more matches, the first six are added to the current filePathstemp. With
        // fewer, filePathstemp is replaced by the new list, which may be empty.
        if (tempFiles.size >= 6) {
            for (index in 0..5) {
                filePathstemp.add(tempFiles[index])
            }
        } else {
            filePathstemp = tempFiles
        }
        // The label is overwritten on each pass, so it ends up showing the file name of the last
        // path in the list.
        for (i in filePathstemp.indices) {
            val file = File(filePathstemp[i])
            tvIDProof.text = file.name
        }
    }

    /**
     * Brochure copy of filterOnlyImgAndPdf, writing to filePathstempBrochure and
     * tvbrochure_profile.
     */
    private fun filterOnlyImgAndPdfBrochure(fileData: List<String>) {
        val tempFiles = ArrayList<String>()
        for (i in fileData.indices) {
            if (fileData[i].isNotEmpty() && fileData[i].contains(".")) {
                val substring =
                    fileData[i].substring(fileData[i].lastIndexOf(".")).lowercase(Locale.ROOT)
                when (substring) {
                    ".doc", ".pdf", ".docx", ".jpg", ".jpeg", ".png" -> {
                        Tools.log("^^^", "filterOnlyImgAndPdf: ")
                        tempFiles.add(fileData[i])
                    }
                    else -> {}
                }
            }
        }
        if (tempFiles.size >= 6) {
            for (index in 0..5) {
                filePathstempBrochure.add(tempFiles[index])
            }
        } else {
            filePathstempBrochure = tempFiles
        }
        for (i in filePathstempBrochure.indices) {
            val file = File(filePathstempBrochure[i])
            tvbrochure_profile.text = file.name
        }
    }

    /**
     * Location proof copy of filterOnlyImgAndPdf, writing to filePathstempAddress and
     * tvLocationProof.
     */
    private fun filterOnlyImgAndPdfAddress(fileData: List<String>) {
        val tempFiles = ArrayList<String>()
        for (i in fileData.indices) {
            if (fileData[i].isNotEmpty() && fileData[i].contains(".")) {
                val substring =
                    fileData[i].substring(fileData[i].lastIndexOf(".")).lowercase(Locale.ROOT)
                when (substring) {
                    ".doc", ".pdf", ".docx", ".jpg", ".jpeg", ".png" -> {
                        Tools.log("^^^", "filterOnlyImgAndPdf: ")
                        tempFiles.add(fileData[i])
                    }
                    else -> {}
                }
            }
        }
        if (tempFiles.size >= 6) {
            for (index in 0..5) {
                filePathstempAddress.add(tempFiles[index])
            }
        } else {
            filePathstempAddress = tempFiles
        }
        for (i in filePathstempAddress.indices) {
            val file = File(filePathstempAddress[i])
            tvLocationProof.text = file.name
        }
    }

    /**
     * Visiting card copy of filterOnlyImgAndPdf, writing to filePathstempVisitingCard and
     * tvVisitingCard.
     */
    private fun filterOnlyImgAndPdfVisitingCard(fileData: List<String>) {
        val tempFiles = ArrayList<String>()
        for (i in fileData.indices) {
            if (fileData[i].isNotEmpty() && fileData[i].contains(".")) {
                val substring =
                    fileData[i].substring(fileData[i].lastIndexOf(".")).lowercase(Locale.ROOT)
                when (substring) {
                    ".doc", ".pdf", ".docx", ".jpg", ".jpeg", ".png" -> {
                        Tools.log("^^^", "filterOnlyImgAndPdf: ")
                        tempFiles.add(fileData[i])
                    }
                    else -> {}
                }
            }
        }
        if (tempFiles.size >= 6) {
            for (index in 0..5) {
                filePathstempVisitingCard.add(tempFiles[index])
            }
        } else {
            filePathstempVisitingCard = tempFiles
        }
        for (i in filePathstempVisitingCard.indices) {
            val file = File(filePathstempVisitingCard[i])
            tvVisitingCard.text = file.name
        }
    }





    /**
     * Both are assigned in onCreate; being lateinit, they throw if read before that.
     */
    private lateinit var mBuilder: NotificationCompat.Builder
    private lateinit var mNotifyManager: NotificationManager
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflates the menu that holds action_save, which onOptionsItemSelected handles.
        menuInflater.inflate(R.menu.menu_edit_details, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The save action returns true whatever the validation result, so the menu event counts as
        // handled even when a field error is shown.
        return if (item.itemId == R.id.action_save) {

            // A changed mobile number has to be verified by OTP first
            if (!findViewById<DalredexEditText>(R.id.edtSPMobileNumber).text.isNullOrBlank() && !findViewById<DalredexEditText>(R.id.edtSPMobileNumber).text.isNullOrEmpty()
                    && loginResponse.serviceProviderPhone!=findViewById<DalredexEditText>(R.id.edtSPMobileNumber).text.toString() && findViewById<DalredexEditText>(R.id.edtSPMobileNumber).text.toString().length in 8..15) {
                callOTP()
            }else if(loginResponse.country_code!=countryCode.selectedCountryCodeWithPlus){
                callOTP()
            }

            else if (edtSPName.text.isNullOrBlank()) {
                edtSPName.error = "Please enter service provider name"
                edtSPName.requestFocus()

            }
            else if (edtContactPersonName.text.toString().length !in 2..200) {
                edtContactPersonName.error = "Please enter valid  contact person name"
                edtContactPersonName.requestFocus()
            }
            else if (findViewById<DalredexEditText>(R.id.edtSPMobileNumber).text.toString().length !in 8..15) {
                findViewById<DalredexEditText>(R.id.edtSPMobileNumber).error =
                    "Please enter valid mobile number"
                findViewById<DalredexEditText>(R.id.edtSPMobileNumber).requestFocus()
            }
            else if (edtSPEmailID.text.isNullOrBlank() || !Tools.isValidEmail(
                    edtSPEmailID.text.toString()
                )
            ) {
                edtSPEmailID.error = "Please enter valid email id"
                edtSPEmailID.requestFocus()
            }
            else if (findViewById<DalredexEditText>(R.id.edtSPAddress).text.isNullOrBlank()) {
                findViewById<DalredexEditText>(R.id.edtSPAddress).error = "Please enter valid address"
                findViewById<DalredexEditText>(R.id.edtSPAddress).requestFocus()
            }
            else if (edtSPZipCode.text.toString().length < 4) {
                edtSPZipCode.error = "Please enter valid zipcode"
                edtSPZipCode.requestFocus()
            }
            else if(edtStartTime.text.isNullOrBlank()){
                edtStartTime.error = "Please select valid time"
                edtStartTime.requestFocus()
            }
            else if(edtSPClose.text.isNullOrBlank()){
                edtSPClose.error = "Please select valid time"
                edtSPClose.requestFocus()
            }
            else if(findViewById<DalredexEditText>(R.id.edtSPLatitude).text.isNullOrBlank()){
                findViewById<DalredexEditText>(R.id.edtSPLatitude).error = "Please select valid latLong"
                findViewById<DalredexEditText>(R.id.edtSPLatitude).requestFocus()
            }
            else if(findViewById<DalredexEditText>(R.id.edtSPLongitude).text.isNullOrBlank()){
                findViewById<DalredexEditText>(R.id.edtSPLongitude).error = "Please select valid latLong"
                findViewById<DalredexEditText>(R.id.edtSPLongitude).requestFocus()
            }
            else if (!isValid(edtWebsite.text.toString())) {
                edtWebsite.error = "Please enter valid website"
                edtWebsite.requestFocus()
            }
            else{
                callEditData()
            }


            true
        }
        else super.onOptionsItemSelected(item)
    }

    ////// API call part //////
    private fun createRequestBody(s: String): RequestBody {
        // Every text field is sent as a text/plain part. This media type string is valid, so the
        // parse gives a non-null type.
        return s.toRequestBody(plainTextMediaType.toMediaTypeOrNull())
    }

    /**
     * Builds every text part from the current field values. It adds file parts for the logo and
     * the four slots, and sends one editProfile request. Callers validate first, except
     * onOTPReceived, which calls this directly after a successful OTP check.
     */
    private fun callEditData() {
        tools?.showLoading()
        // The fixed mode string "editProfile" is sent as the first part of the request.
        val mode = createRequestBody("editProfile")
        val serviceProviderName = createRequestBody(edtSPName.text.toString())
        val contactPersonName = createRequestBody(edtContactPersonName.text.toString())
        val workWebsite = createRequestBody(edtWebsite.text.toString())
        val description = createRequestBody(findViewById<DalredexEditText>(R.id.edtSPWorkDesc).text.toString())
        val whatsAppNumber =
            createRequestBody(findViewById<DalredexEditText>(R.id.edtSPWhatsappNumber).text.toString())
        val countryCode = createRequestBody(WhatAppCountryCodePicker.selectedCountryCodeWithPlus)
        val mobileNumber =
            createRequestBody(findViewById<DalredexEditText>(R.id.edtSPMobileNumber).text.toString())
        val emailAddress = createRequestBody(edtSPEmailID.text.toString())
        val serviceProviderAddress =
            createRequestBody(findViewById<DalredexEditText>(R.id.edtSPAddress).text.toString())
        val zipCode = createRequestBody(edtSPZipCode.text.toString())
        val latitude =
            createRequestBody(findViewById<DalredexEditText>(R.id.edtSPLatitude).text.toString())
        val longitude =
            createRequestBody(findViewById<DalredexEditText>(R.id.edtSPLongitude).text.toString())
        val open_time = createRequestBody(edtStartTime.text.toString())
        val close_time = createRequestBody(edtSPClose.text.toString())
        val gst_no = createRequestBody(edtGSTNumber.text.toString().uppercase(Locale.getDefault()))

        // The !! throws if no registered user id is stored, and that happens before the request is
        // sent.
        val userId = createRequestBody(preferenceManager.registeredUserId!!)

        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())

        var filePLogo: MultipartBody.Part? = null
        // A logo part is added only when a crop result has set a non-empty path; otherwise
        // filePLogo stays null.
        if (filePathLogo != null && filePathLogo != "") {
            val file = File(filePathLogo)
            val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            filePLogo = MultipartBody.Part.createFormData("service_provider_user_image", file.name, requestBody)
        }
        // Each slot's part is built from element 0 of its filtered list only when no part exists
        // yet. A part built here stays set, so a second save sends the same part unless a new pick
        // resets it.
        if (filePathstempBrochure.size > 0 && BrochurePartss == null) {
            val file = File(filePathstempBrochure[0])
            // asRequestBody reads the file when the body is written, so the file must still exist
            // when the upload runs.
            val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            BrochurePartss = MultipartBody.Part.createFormData("brochure_profile", file.name, requestBody)
        }
        if (filePathstemp.size > 0 && IdProofPartss == null) {
            val file = File(filePathstemp[0])
            val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            IdProofPartss =  MultipartBody.Part.createFormData("id_proof", file.name, requestBody)
        }
        if (filePathstempAddress.size > 0 && AddressPartss == null) {
            val file = File(filePathstempAddress[0])
            val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            AddressPartss =  MultipartBody.Part.createFormData("location_proof", file.name, requestBody)
        }
        if (filePathstempVisitingCard.size > 0 && VisitingCardPartss == null) {
            val file = File(filePathstempVisitingCard[0])
            val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            VisitingCardPartss =  MultipartBody.Part.createFormData("visiting_card", file.name, requestBody)
        }

        Log.e("visitingCarddd","IdProofPartss->"+IdProofPartss)
        Log.e("visitingCarddd","BrochurePartss->"+BrochurePartss)
        Log.e("visitingCarddd","AddressPartss->"+AddressPartss)
        Log.e("visitingCarddd","VisitingCardPartss->"+VisitingCardPartss)

        // The arguments are positional, so their order must follow the declaration of editProfile.
        val editProfil =
            restCall.editProfile(
                mode,
                userId,
                serviceProviderName,
                contactPersonName,
                workWebsite,
                description,
                mobileNumber,
                countryCode,
                whatsAppNumber,
                emailAddress,
                serviceProviderAddress,
                zipCode,
                latitude,
                longitude,
                open_time,
                close_time,
                gst_no,
                IdProofPartss,
                AddressPartss,
                filePLogo,
                VisitingCardPartss,
                BrochurePartss
            )

        // Work is subscribed on the io scheduler and observed on a new thread. The callbacks
        // therefore run off the main thread, and each one wraps its UI work in runOnUiThread.
        editProfil?.subscribeOn(Schedulers.io())?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<CommonResponse>() {

                // Every failure is shown as the no-connection message, whatever its cause.
                override fun onError(e: Throwable) {
                    runOnUiThread {
                        e.printStackTrace()
                        tools?.stopLoading()
                        KToasty.error(
                            this@EditProfileActivity,
                            getString(R.string.no_internet_connection_found_ncheck_your_connection_and_try_again),
                            Toast.LENGTH_SHORT,
                            true
                        ).show()
                    }
                }

                override fun onCompleted() {}
                override fun onNext(responseModel: CommonResponse?) {
                    runOnUiThread {
                        tools?.stopLoading()
                        // Success means the status string equals VariableBag.SUCCESS converted to
                        // text; any other status shows the server message as an error.
                        if (responseModel?.status == VariableBag.SUCCESS.toString()) {
                            // Leaves the screen before showing the toast. The !! on message throws
                            // if the server sent no message.
                            onBackPressed()
                            KToasty.success(this@EditProfileActivity, responseModel?.message!!, Toast.LENGTH_SHORT, true).show()
                            Log.e("OnNextEditProfile","onNext->success")
                        } else {
                            Log.e("OnNextEditProfile","onNext->error")

                            KToasty.error(this@EditProfileActivity, responseModel?.message!!, Toast.LENGTH_SHORT, true).show()
                        }
                    }
                }
            })

    }

    //region ENABLE_GPS
    private fun EnableGPSAutoManually() {

        // This request is used only for the settings check: high accuracy with a 5000 ms interval.
        // No location updates are requested from it.
        val locationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(5000L)
            .setFastestInterval(5000L)
        val settingsBuilder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest).setAlwaysShow(true)

        val locationSettingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
        // Needing BLE also makes the check require the Bluetooth scanning setting, not just
        // location.
        locationSettingsRequest.setNeedBle(true)

        val result =
            LocationServices.getSettingsClient(this).checkLocationSettings(locationSettingsRequest.build())

        // When the settings are satisfied, selectLatLong runs. RESOLUTION_REQUIRED opens the
        // system dialog with request code 356, and any other status code does nothing.
        result.addOnCompleteListener { task ->
            try {
                // getResult with ApiException rethrows the task's ApiException, so the catch below
                // can read its status code.
                val response = task.getResult(ApiException::class.java)
                // All location settings are satisfied.
                selectLatLong()

            } catch (exception: ApiException) {
                when (exception.statusCode) {
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
                        // Location settings are not satisfied. But could be fixed by showing the
                        // user a dialog.
                        try {
                            // Cast to a resolvable exception.
                            val resolvable = exception as ResolvableApiException
                            // Show the dialog by calling startResolutionForResult().
                            resolvable.startResolutionForResult(
                                this@EditProfileActivity,
                                356
                            )
                        } catch (e: IntentSender.SendIntentException) {
                            // Ignore the error.
                        } catch (e: ClassCastException) {
                            // Ignore the error.
                        }

                    else -> {
                    }
                }
            }
        }

    }
    //endregion

    //region PICK LATLONG
    private fun selectLatLong() {

        Log.e("***MAPCLICK","selectLatLong")
        // Asks for both coarse and fine location. Only onGranted does anything; a denial leaves
        // the fields unchanged.
        Permissions.check(
            this,
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
            null,
            null, object : PermissionHandler() {
                override fun onGranted() {


                    try {

                        val builder = PingPlacePicker.IntentBuilder()
                        // The same key from Tools.getMapKey is used for both the Android key and
                        // the Maps key; both are set only when it is non-null.
                        val androidApiKey = Tools.getMapKey(this@EditProfileActivity)
                        if (androidApiKey != null) {
                            val mapsApiKey = Tools.getMapKey(this@EditProfileActivity)
                            if (mapsApiKey != null) {
                                builder.setAndroidApiKey(androidApiKey)
                                    .setMapsApiKey(mapsApiKey)
                            }
                        }

                        val intent = builder.build(this@EditProfileActivity)
                        // The result comes back to onActivityResult under placePickerRequest
                        // (321), which fills the latitude and longitude fields.
                        startActivityForResult(intent, placePickerRequest)

                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.e("***MAPCLICK","catch"+Unit)

                    }

                }

            })


    }
    //endregion

    override fun onSupportNavigateUp(): Boolean {
        // The Up button behaves the same as Back.
        onBackPressed()
        return true
    }

    ////// ON ACTIVITY RESULT
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK results are handled; a cancelled picker leaves every field and path as it
        // was.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // pickPhoto (111) opens the crop screen with the first selected photo. The !! throws
            // if "SELECTED_PHOTOS" is missing, and uri[0] throws on an empty list.
            if (requestCode == pickPhoto && resultCode == RESULT_OK && data != null) {
                val intent = Intent(this, CropResultActivity::class.java)
                val uri = data.getStringArrayListExtra(
                    "SELECTED_PHOTOS"
                )!!
                intent.putExtra("urlPic", uri[0])
                startActivityForResult(intent, PICK_IMAGE_CROP)
            } else if (data != null && requestCode == PICK_IMAGE_CROP && resultCode == RESULT_OK) {
                val bannerImg: String?
                filePathLogo = ""
                // The crop screen returns the image path under "img". filePathLogo keeps it even
                // when it is a single space; only the preview is skipped in that case.
                bannerImg = data.getStringExtra("img")
                filePathLogo = bannerImg
                if (filePathLogo != " ") {
                    Tools.displayImageBanner(this, circularImageViewLogo, filePathLogo)
                }
            }

            //region PLACES PICK
            if (requestCode == placePickerRequest) {
                if (data != null) {
                    val place = PingPlacePicker.getPlace(data)
                    if (place != null) {
                        img_map.visibility = View.VISIBLE
                        // If place.latLng is null, the ?. call yields null and toString writes the
                        // text "null" into the field.
                        findViewById<DalredexEditText>(R.id.edtSPLatitude).setText(place.latLng?.latitude.toString())
                        findViewById<DalredexEditText>(R.id.edtSPLongitude).setText(place.latLng?.longitude.toString())
                        Tools.viewImageFromLatLong(this,img_map,place.latLng?.latitude.toString()+','+place.latLng?.longitude.toString())
                    }
                }
            }
            //endregion

            // Camera or gallery image picked for one of the documents
            else if (requestCode == PICK_CLICK_IMAGE || requestCode == PICK_GALLARY_IMAGE) {
                // Photos arrive as Uri values under "SELECTED_PHOTOS". photos[0] throws on an
                // empty list, and the !! on imagePath throws if FileUtils gives null.
                val photos: ArrayList<Uri> = ArrayList()

                if (data != null) {
                    val returnValue: ArrayList<Uri>? =
                        data.getParcelableArrayListExtra("SELECTED_PHOTOS")
                    if (returnValue != null) {
                        photos.addAll(returnValue)
                    }
                }
                val imagePath = photos[0].let { FileUtils.getFilePath(this, it) }
                Log.e("##", imagePath!!)
                if (CHOOSER_TYPE == CHOOSE_ID_BROUCHURE) {
                    broucherPath = imagePath
                    tvbrochure_profile.text = broucherPath
                } else if (CHOOSER_TYPE == CHOOSE_ID_PROOF) {
                    idProofPath = imagePath
                    tvIDProof.text = idProofPath
                } else if (CHOOSER_TYPE == CHOOSE_LOCATION_PROOF) {
                    locationProofPath = imagePath
                    tvLocationProof.text = locationProofPath
                } else if (CHOOSER_TYPE == CHOOSE_VISITING_CARD) {
                    VisitingCardPath = imagePath
                    tvVisitingCard.text = VisitingCardPath
                }
            }
            else if (requestCode == PICK_DOC) {
                // Acts only when a file part is waiting in VariableBag.partsFilePick. The !! calls
                // throw if data or its extras are missing.
                if (VariableBag.partsFilePick != null) {
                    val fileName: String = data!!.extras!!.getString("fileName").toString()

                    if (CHOOSER_TYPE == CHOOSE_ID_BROUCHURE) {
                        brochureProfileparts = VariableBag.partsFilePick
                        tvbrochure_profile.text = fileName
                    } else if (CHOOSER_TYPE == CHOOSE_ID_PROOF) {
                        IdProofparts = VariableBag.partsFilePick
                        tvIDProof.text = fileName
                    } else if (CHOOSER_TYPE == CHOOSE_LOCATION_PROOF) {
                        LocationProofparts = VariableBag.partsFilePick
                        tvLocationProof.text = fileName
                    } else if (CHOOSER_TYPE == CHOOSE_VISITING_CARD) {
                        VisitingCardParts = VariableBag.partsFilePick
                        tvVisitingCard.text = fileName
                    }
                }
            } else if (requestCode == pickBroucherRequestCode) {
                //Do nothing if a file is already picked
                if (VariableBag.partsFilePick == null) {
                    // The first entry of "SELECTED_DOCS" becomes the brochure path. The !! calls
                    // throw if data or the list is missing.
                    val photos = data!!.getStringArrayListExtra("SELECTED_DOCS")
                    if (photos!!.isNotEmpty()) {
                        broucherPath = photos[0]
                        tvbrochure_profile.text = broucherPath
                    }
                }
            } else if (requestCode == pickIdProofRequestCode) {
                //Do nothing if a file is already picked
                if (VariableBag.partsFilePick == null) {
                    val photos = data!!.getStringArrayListExtra("SELECTED_DOCS")
                    if (photos!!.isNotEmpty()) {
                        idProofPath = photos[0]
                        tvIDProof.text = idProofPath
                    }
                }
            } else if (requestCode == pickLocationProofRequestCode) {
                // Unlike the brochure and ID proof branches, this branch does not check
                // VariableBag.partsFilePick first.
                val photos = data!!.getStringArrayListExtra("SELECTED_DOCS")
                if (photos!!.isNotEmpty()) {
                    locationProofPath = photos[0]
                    tvLocationProof.text = locationProofPath
                }
            } else if (requestCode == pickVisitingCardRequestCode) {
                val photos = data!!.getStringArrayListExtra("SELECTED_DOCS")
                if (photos!!.isNotEmpty()) {
                    VisitingCardPath = photos[0]
                    tvVisitingCard.text = VisitingCardPath
                }
            }
        }
    }

    /**
     * Request code that onActivityResult uses for the logo photo pick, which it then sends to the
     * crop screen.
     */
    val pickPhoto = 111
    /**
     * Request codes for document picks that onActivityResult routes to broucherPath, idProofPath,
     * locationProofPath and VisitingCardPath.
     */
    private val pickBroucherRequestCode = 666
    private val pickIdProofRequestCode = 444
    private val pickLocationProofRequestCode = 555
    private val pickVisitingCardRequestCode = 777
    /**
     * Set only by onActivityResult; each one is also shown as the text of its slot's label.
     */
    private var broucherPath: String? = null
    private var idProofPath: String? = null
    private var locationProofPath: String? = null
    private var VisitingCardPath: String? = null


    /**
     * A nested class, not an inner one, so it holds no reference to the activity that registers
     * it.
     */
    class NotificationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The !! throws inside onReceive if the broadcast has no "not_key" string extra.
            val message = intent.extras?.getString("not_key")!!
            Log.i("NotificationReceiver", "NotificationReceiver onReceive : $message")
            // The trim removes every leading and trailing character at or below the space
            // character before the comparison.
            if (message.trim { it <= ' ' } == "REMOVED") {

            }
        }
    }



    /**
     * Asks the server to start a mobile change with the selected picker code and the typed number.
     * On success the OTP dialog opens, with the fcmToken if it has come, and it needs languageCode
     * to be set, since that is read with !!. An error does nothing visible.
     */
    private fun callOTP() {

        // Arguments in order: the "changeMobile" mode, the user id, the main picker's code with
        // plus, a "yes" flag, and the typed mobile number.
        val response = restCall.changeMobile(
            "changeMobile",
            preferenceManager.registeredUserId,
            countryCode.selectedCountryCodeWithPlus,
            "yes",
            findViewById<DalredexEditText>(R.id.edtSPMobileNumber).text.toString()
        )
        // Callbacks run on a new background thread, so the dialog and toast are posted through
        // runOnUiThread.
        response?.subscribeOn(Schedulers.io())?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<CommonResponse>() {

                override fun onError(e: Throwable) {
                    runOnUiThread {
                    }
                }

                override fun onCompleted() {}
                override fun onNext(responseModel: CommonResponse?) {
                    runOnUiThread {
                        if (responseModel?.status == VariableBag.SUCCESS.toString()) {
                            // The number and code are read again when the response arrives, so the
                            // dialog gets the field values from that moment, not from when the
                            // request was sent.
                            OTPFragment(
                                false,
                                this@EditProfileActivity,
                                findViewById<DalredexEditText>(R.id.edtSPMobileNumber).text.toString(),
                                countryCode.selectedCountryCodeWithPlus,
                                fcmToken ?: "",
                                languageCode!!
                            ).show(supportFragmentManager, "OTP Dialog")
                        } else {
                            // The !! throws if an unsuccessful response carries no message.
                            KToasty.error(this@EditProfileActivity, responseModel?.message!!, Toast.LENGTH_SHORT, true).show()
                        }
                    }
                }
            })

    }

    override fun onOTPReceived(data: Boolean) {
        // On success this calls callEditData directly. The field checks that follow the OTP branch
        // in the save handlers are not run on this path.
        if (data) {
            KToasty.success(this,"Verified", Toast.LENGTH_SHORT, true).show()
            callEditData()
        } else {
            KToasty.error(this,"Verification failed", Toast.LENGTH_SHORT, true).show()
        }
    }


}
