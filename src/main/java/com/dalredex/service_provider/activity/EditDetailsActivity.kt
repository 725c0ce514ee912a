/*
 * Lets a signed-in service provider edit their stored profile and send it to the server. onCreate
 * loads the saved LoginResponse from PreferenceManager, fills the form through setUserData, and
 * wires the time pickers, the place picker and the three document pickers. On save,
 * onOptionsItemSelected checks the fields in a fixed order. A changed phone number or country code
 * goes through callOTP, whose OTPFragment reports back to onOTPReceived; otherwise callEditData is
 * called directly to post a multipart editProfile request. Picked documents come back through
 * onActivityResult as either a ready multipart part or a file path, and CHOOSER_TYPE decides which
 * of the three slots receives them.
 */
package com.dalredex.service_provider.activity

import android.Manifest
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.app.TimePickerDialog.OnTimeSetListener
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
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
import android.view.View.OnFocusChangeListener
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import com.dalredex.service_provider.PickFileActivity
import com.dalredex.service_provider.R
import com.dalredex.service_provider.askPermission.PermissionHandler
import com.dalredex.service_provider.askPermission.Permissions
import com.dalredex.service_provider.fragment.OTPFragment
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.responses.CommonResponse
import com.dalredex.service_provider.responses.LoginResponse
import com.dalredex.service_provider.toast.KToasty
import com.dalredex.service_provider.utils.FileUtils
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.Tools
import com.dalredex.service_provider.utils.VariableBag
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.messaging.FirebaseMessaging
import com.rilixtech.widget.countrycodepicker.CountryCodePicker
import com.rtchagas.pingplacepicker.PingPlacePicker
import droidninja.filepicker.FilePickerBuilder
import droidninja.filepicker.models.sort.SortingTypes
import kotlinx.android.synthetic.main.activity_edit_details.*
import java.io.File
import java.net.URLConnection
import java.util.Calendar
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import rx.Subscriber
import rx.schedulers.Schedulers

/**
 * Implements OTPFragment.CallbackListener so the OTP dialog that callOTP opens can hand its
 * verification result back to onOTPReceived.
 */
class EditDetailsActivity : AppCompatActivity(), OTPFragment.CallbackListener {

                private lateinit var preferenceManager: PreferenceManager
                /**
                 * The stored profile gives the form its first values. It is also the baseline that
                 * onOptionsItemSelected compares the phone and country code against to decide
                 * whether an OTP is needed.
                 */
                private lateinit var loginResponse: LoginResponse
                private lateinit var mTimePicker: TimePickerDialog
                private lateinit var mCurrentTime: Calendar
                private lateinit var mBuilder: NotificationCompat.Builder
                private lateinit var mNotifyManager: NotificationManager
                /**
                 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay
                 * paired.
                 */
                private lateinit var nReceiver: NotificationReceiver
                private lateinit var countryCode: CountryCodePicker
                private lateinit var WhatAppCountryCodePicker  : CountryCodePicker
                lateinit var img_map: ImageView
                private lateinit var linLayLogin: LinearLayout
                private lateinit var restCall: RestCall

                /**
                 * The open and close start times start at the current time and are replaced by the
                 * saved times in setUserData. The picker callbacks only write the text fields, so
                 * these values keep their loaded values.
                 */
                private var minuteOpen = 0
                private var hourOpen = 0
                private var minuteClose = 0
                private var hourClose = 0

                /**
                 * Null until one of the Firebase callbacks in onCreate delivers a token.
                 */
                private var fcmToken: String? = null
                /**
                 * Set in setUserData; callOTP requires it to be non-null.
                 */
                private var languageCode: String? = null
                /**
                 * Holds one of CHOOSE_ID_BROUCHURE, CHOOSE_ID_PROOF or CHOOSE_LOCATION_PROOF. It
                 * starts at 0, and a document result that arrives while it is still 0 fills no
                 * slot.
                 */
                private var CHOOSER_TYPE: Int = 0
                private var latLng: LatLng? = null

                /**
                 * Shares the value 111 with PICK_CLICK_IMAGE. onActivityResult tests
                 * placePickerRequest first, so a result with code 111 is always handled as a
                 * place.
                 */
                private val placePickerRequest = 111
                /**
                 * Passed to FilePickerBuilder on Android Q and below. The matching result is read
                 * from the "SELECTED_DOCS" extra in onActivityResult.
                 */
                private val pickIdProofRequestCode = 444
                private val pickLocationProofRequestCode = 555
                private val pickBroucherRequestCode = 666
                /**
                 * The same id names the channel created on Android O and later and is set on
                 * mBuilder, so the two must stay equal.
                 */
                private val notificationChannelId="Service Provider"
                /**
                 * Media type of every plain text field part built by createRequestBody.
                 */
                private val plainTextMediaType = "text/plain"

                var tools: Tools? = null
                /**
                 * Set from VariableBag.partsFilePick when PickFileActivity returns. When present,
                 * callEditData sends it in place of a part built from a path.
                 */
                var brochureProfileparts: MultipartBody.Part? = null
                var IdProofparts: MultipartBody.Part? = null
                var LocationProofparts: MultipartBody.Part? = null


    /**
     * The view lookups and preferenceManager must be set before setUserData runs, because it reads
     * loginResponse and writes to these views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_details)
        supportActionBar?.title=resources.getString(R.string.edit_profile)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        mCurrentTime = Calendar.getInstance()
        hourOpen = mCurrentTime.get(Calendar.HOUR_OF_DAY)
        minuteOpen = mCurrentTime.get(Calendar.MINUTE)
        hourClose = hourOpen
        minuteClose = minuteOpen
        tools = Tools(this)
        countryCode = findViewById(R.id.countryCode)
        WhatAppCountryCodePicker = findViewById(R.id.whatsapp_countryCode)
        linLayLogin = findViewById(R.id.linLayLogin)

        img_map = findViewById(R.id.img_map)
        // One Retrofit-style service instance is shared by callEditData and callOTP.
        restCall = RestClient.createService(RestCall::class.java)
        preferenceManager = PreferenceManager(this)
        // A LoginResponse must already be stored under its simple class name; this screen cannot
        // open without it.
        loginResponse = preferenceManager.getObject(
            LoginResponse::class.java.simpleName,
            LoginResponse::class.java
        )!!
        // Runs before setUserData, so the text written into the picker-only fields is shown but
        // cannot be typed over.
        enableDisableEditText()
        setUserData()

        //code for firebase
        val firebaseInstanceId = FirebaseMessaging.getInstance().token
        // Both the success and the complete listener store the token under "token". callOTP
        // sends fcmToken if it is set by then.
        firebaseInstanceId.addOnSuccessListener { s ->
            if (!TextUtils.isEmpty(s)) {
                // Empty tokens are skipped, so fcmToken keeps its previous value.
                fcmToken = s
                preferenceManager.setKeyValueString("token", s)
            }
        }
            .addOnFailureListener { e -> }
            .addOnCanceledListener { }
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    fcmToken = task.result
                    preferenceManager.setKeyValueString("token", task.result)
                    Log.v("TAG", "FCM token received")
                }
            }


        // mBuilder is bound to notificationChannelId. On Android O and later a notification from
        // it is shown only once the channel below exists.
        mNotifyManager= getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mBuilder =  NotificationCompat.Builder(this, notificationChannelId)
        // Notification channels exist from Android O. On older versions NotificationCompat ignores
        // the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = "NOTIFICATION_CHANNEL_NAME"
            val importance: Int = NotificationManager.IMPORTANCE_HIGH
            val mChannel: NotificationChannel = NotificationChannel(notificationChannelId, name, importance)
            mChannel.enableLights(true)
            mChannel.lightColor =  Color.RED
            mChannel.enableVibration(true)
            mChannel.vibrationPattern =  longArrayOf(100, 200, 300, 400, 500, 400)
            mBuilder.setChannelId(notificationChannelId)
            mNotifyManager.createNotificationChannel(mChannel)
        }

        // Reads the secure setting that lists enabled notification listeners. A plain substring
        // test against the package name decides the result, which is only logged.
        val notificationReceiverSetting =
            Settings.Secure.getString(contentResolver, "enabled_notification_listeners")

        if (notificationReceiverSetting != null&& notificationReceiverSetting.contains(packageName)) {

            Log.i("ACC", "Have Notification access")
        } else {
            Log.i("ACC", "Don't Have Notification access")

        }


        // The receiver listens only for broadcasts with this exact action string.
        nReceiver = NotificationReceiver()
        val filter = IntentFilter()
        filter.addAction("com.dalredex.service_provider")
        registerReceiver(nReceiver, filter);



    }
    /**
     * An empty string counts as valid, so an empty website field passes. Otherwise the text must
     * be non-null and contain a dot: "a.b" gives true, "ab" gives false, and null gives false.
     */
    fun isValid(url: String?): Boolean {
        return if (url == "") {
            true
        } else url != null && url.contains(".")
    }

    /**
     * Logs the "not_key" string extra of each broadcast it receives. Every broadcast is expected
     * to carry that extra.
     */
    class NotificationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            val notReceiver = intent.extras?.getString("not_key")!!
            Log.i("NotificationReceiver", "NotificationReceiver onReceive : $notReceiver")
            notReceiver.trim { it <= ' ' }.contentEquals("REMOVED")
        }
    }

    /**
     * Balances the registerReceiver call made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(nReceiver);
    }

    /**
     * Copies every stored field into the form, parses the saved times and coordinates, and only
     * then attaches the listeners through setListeners.
     */
    private fun setUserData() {

        // The stored code is parsed as an integer. "+91" and "91" both give 91, because Kotlin's
        // toInt accepts a leading plus sign.
        if(loginResponse.country_code !=null)
            countryCode.setCountryForPhoneCode(loginResponse.country_code!!.toInt())
        // An empty or null WhatsApp code leaves the picker on its own default.
        if (loginResponse.serviceProviderWhatsappCountryCode!="") {
            if(loginResponse.serviceProviderWhatsappCountryCode !=null)
                WhatAppCountryCodePicker.setCountryForPhoneCode(loginResponse.serviceProviderWhatsappCountryCode!!.toInt())
        }
        edtSPName.setText(loginResponse.serviceProviderName)
        edtSPMobileNumber.setText(loginResponse.serviceProviderPhone)
        edtSPWhatsappNumber.setText(loginResponse.serviceProviderWhatsapp)
        edtSPEmailID.setText(loginResponse.serviceProviderEmail)
        edtSPAddress.setText(loginResponse.serviceProviderAddress)
        edtSPZipCode.setText(loginResponse.serviceProviderZipcode)
        edtSPOpenTime.setText(loginResponse.openTime)
        edtSPCloseTime.setText(loginResponse.closeTime)
        edtSPLatitude.setText(loginResponse.serviceProviderLatitude)
        edtSPLongitude.setText(loginResponse.serviceProviderLongitude)
        edtContactPersonName.setText(loginResponse.contact_person_name)
        edtWebsite.setText(loginResponse.sp_webiste)
        edtSPWorkDesc.setText(loginResponse.work_description)
        // The GST number is shown uppercased here and sent uppercased by callEditData.
        edtGSTNumber.setText(loginResponse.gst_no?.uppercase(Locale.getDefault()))

        languageCode = preferenceManager.getCurrentLanguage()
        // The map preview is shown only for a non-empty saved latitude. Tools.viewImageFromLatLong
        // receives the coordinates as one "lat,long" string.
        if (loginResponse.serviceProviderLatitude == null) {
            img_map.visibility = View.GONE
        } else if (loginResponse.serviceProviderLatitude != "") {
            // The coordinates are parsed only once the check above finds a saved place.
            latLng = LatLng(loginResponse.serviceProviderLatitude!!.toDouble(), loginResponse.serviceProviderLongitude!!.toDouble())
            img_map.visibility = View.VISIBLE
            Tools.viewImageFromLatLong(this,img_map,loginResponse.serviceProviderLatitude.toString()+","+
                    loginResponse.serviceProviderLongitude)
        } else {
            img_map.visibility = View.GONE
        }
        // Times must be "H:mm" or "HH:mm". Any part after a second colon is ignored, so "09:30:00"
        // gives hourOpen 9 and minuteOpen 30, where the picker then opens. Unset hours ("") keep
        // the current-time defaults.
        if (!loginResponse.openTime.isNullOrEmpty()) {
            val openTime = loginResponse.openTime!!.split(":")
            hourOpen = openTime[0].toInt()
            minuteOpen = openTime[1].toInt()
        }
        if (!loginResponse.closeTime.isNullOrEmpty()) {
            val closeTime = loginResponse.closeTime!!.split(":")
            hourClose = closeTime[0].toInt()
            minuteClose = closeTime[1].toInt()
        }
        // Listeners are attached last, after all the fields hold their loaded values.
        setListeners()
    }



    private fun enableDisableEditText() {
        // Input type TYPE_NULL keeps the keyboard away, so these values come only from the pickers.
        edtSPLongitude.inputType = InputType.TYPE_NULL
        edtSPLatitude.inputType = InputType.TYPE_NULL
        edtSPOpenTime.inputType = InputType.TYPE_NULL
        edtSPCloseTime.inputType = InputType.TYPE_NULL
    }

    /**
     * Each picker field opens on both click and focus. A field with TYPE_NULL can take focus on
     * the first tap without a click, so both paths are needed. The click handlers pass the stored
     * hour and minute as the dialog's starting point.
     */
    private fun setListeners() {
        edtSPOpenTime.setOnClickListener { openTimePicker(true, hourOpen, minuteOpen) }
        edtSPCloseTime.setOnClickListener { openTimePicker(false, hourClose, minuteClose) }
        img_map.setOnClickListener { selectLatLong() }
        edtSPLatitude.setOnClickListener { selectLatLong() }
        edtSPLongitude.setOnClickListener { selectLatLong() }
        edtSPOpenTime.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            if(hasFocus) {
                openTimePicker(true, hourOpen, minuteOpen)
            }
        }
        edtSPCloseTime.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            if(hasFocus) {
                openTimePicker(false, hourClose, minuteClose)
            }
        }
        edtSPLatitude.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            if(hasFocus) {
                selectLatLong()
            }
        }
        edtSPLongitude.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            if(hasFocus) {
                selectLatLong()
            }
        }
        // CHOOSER_TYPE has to be set before DocPic starts the picker. onActivityResult reads it to
        // choose which slot the returned document fills.
        btnChooseIdProof.setOnClickListener {
            CHOOSER_TYPE = CHOOSE_ID_PROOF
            DocPic(CHOOSE_ID_PROOF,"id_proof",pickIdProofRequestCode)
        }
        btnChooseLocationProof.setOnClickListener {
            CHOOSER_TYPE = CHOOSE_LOCATION_PROOF
            DocPic(CHOOSE_LOCATION_PROOF,"location_proof",pickLocationProofRequestCode)
        }
        btnChoosebrochure_profile.setOnClickListener {
            CHOOSER_TYPE = CHOOSE_ID_BROUCHURE
            DocPic(CHOOSE_ID_BROUCHURE,"brochure_profile",pickBroucherRequestCode)
        }
    }

    /**
     * The inflated menu supplies action_save, which onOptionsItemSelected handles.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_edit_details,menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The checks run in order and stop at the first failure, which gets the error text and the
     * focus. For example, a contact name must be 2 to 200 characters, a mobile number 8 to 15, and
     * a zip code exactly 6, so "56001" fails. A blank website passes isValid. Only when every
     * check passes does it move on to the OTP or the direct save.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_save) {
            if (edtSPName.text.isNullOrBlank()) {
                edtSPName.error = "Please enter service provider name"
                edtSPName.requestFocus()
            }
         else if (edtContactPersonName.text.toString().length !in 2..200) {
        edtContactPersonName.error = "Please enter valid  contact person name"
        edtContactPersonName.requestFocus()
    } else if (edtSPMobileNumber.text.toString().length !in 8..15) {
        edtSPMobileNumber.error = "Please enter valid mobile number"
        edtSPMobileNumber.requestFocus()
    } else if (edtSPEmailID.text.isNullOrEmpty() || edtSPEmailID.text.isNullOrBlank() || !Tools.isValidEmail(edtSPEmailID.text.toString())) {
                edtSPEmailID.error = "Please enter valid email id"
                edtSPEmailID.requestFocus()
            } else if (edtSPAddress.text.isNullOrEmpty() || edtSPAddress.text.isNullOrBlank()) {
                edtSPAddress.error = "Please enter valid address"
                edtSPAddress.requestFocus()
            } else if (edtSPZipCode.text.toString().length != 6) {
                edtSPZipCode.error = "Please enter valid zipcode"
                edtSPZipCode.requestFocus()
            } else if (edtSPOpenTime.text.isNullOrEmpty() || edtSPOpenTime.text.isNullOrBlank()) {
                edtSPOpenTime.error = "Please select valid time"
                edtSPOpenTime.requestFocus()
            } else if (edtSPCloseTime.text.isNullOrEmpty() || edtSPCloseTime.text.isNullOrBlank()) {
                edtSPCloseTime.error = "Please select valid time"
                edtSPCloseTime.requestFocus()
            } else if (edtSPLatitude.text.isNullOrEmpty() || edtSPLatitude.text.isNullOrBlank()) {
                edtSPLatitude.error = "Please select valid latLong"
                edtSPLatitude.requestFocus()
            } else if (edtSPLongitude.text.isNullOrEmpty() || edtSPLongitude.text.isNullOrBlank()) {
                edtSPLongitude.error = "Please select valid latLong"
                edtSPLongitude.requestFocus()
            } else if (!isValid(edtWebsite.text.toString())) {
                edtWebsite.error = "Please enter valid website"
                edtWebsite.requestFocus()
            }
            // A changed mobile number or country code has to be verified by OTP, once the fields pass
            else if (!edtSPMobileNumber.text.isNullOrBlank() && loginResponse.serviceProviderPhone != edtSPMobileNumber.text.toString() &&   edtSPMobileNumber.text.toString().length in 8..15) {
                callOTP()
            }
            else if((loginResponse.country_code != countryCode.selectedCountryCodeWithPlus)){
                callOTP()
            }
            else {
                callEditData()
            }



            // The save item is always consumed, whichever branch ran.
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Shows the loading indicator, wraps every form value as a text/plain part, adds up to three
     * file parts and posts editProfile. Both onError and onNext stop the loading indicator.
     */
    private fun callEditData() {
        tools?.showLoading()
        val editProfile = "editProfile"
        val requestType = createRequestBody(editProfile)
        val sp_name = createRequestBody(edtSPName.text.toString())
        val contactPersonName = createRequestBody(edtContactPersonName.text.toString())
        val weSite = createRequestBody(edtWebsite.text.toString())
        val description = createRequestBody(edtSPWorkDesc.text.toString())
        val whatsappNo = createRequestBody(edtSPWhatsappNumber.text.toString())
        val whatsappCC = createRequestBody(WhatAppCountryCodePicker.selectedCountryCodeWithPlus)
        val mobileNo = createRequestBody(edtSPMobileNumber.text.toString())
        val email = createRequestBody(edtSPEmailID.text.toString())
        val address = createRequestBody(edtSPAddress.text.toString())
        val zipcode = createRequestBody(edtSPZipCode.text.toString())
        val latitude = createRequestBody(edtSPLatitude.text.toString())
        val longitude = createRequestBody(edtSPLongitude.text.toString())
        val openTime = createRequestBody(edtSPOpenTime.text.toString())
        val closeTime = createRequestBody(edtSPCloseTime.text.toString())
        val gstNumber = createRequestBody(edtGSTNumber.text.toString().uppercase(Locale.getDefault()))
        // The registered user id must be stored.
        val userId = createRequestBody(preferenceManager.registeredUserId!!)

        // Replaces the process-wide VM policy with one that detects nothing.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        // Parts picked through PickFileActivity are used as they are, otherwise they are built from the chosen paths
        var brochurePart = brochureProfileparts
        if (brochurePart == null) {
            // The form name matches the partName that DocPic gives PickFileActivity
            // ("brochure_profile"). A slot with neither a part nor a path stays null and is sent
            // as null.
            if (!broucherPath.isNullOrBlank() ) {
                val file = File(broucherPath!!)
                val photoBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                brochurePart = MultipartBody.Part.createFormData("brochure_profile", file.name, photoBody)
            }
        }
        var idProofPart = IdProofparts
        if (idProofPart == null) {
            if (!idProofPath.isNullOrBlank()) {
                val file = File(idProofPath!!)
                val photoBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                idProofPart = MultipartBody.Part.createFormData("id_proof", file.name, photoBody)
            }
        }
        var locationProofPart = LocationProofparts
        if (locationProofPart == null) {
            if ( !locationProofPath.isNullOrBlank()) {
                val file = File(locationProofPath!!)
                val photoBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                locationProofPart = MultipartBody.Part.createFormData("location_proof", file.name, photoBody)
            }
        }

        // The arguments are positional, so their order must follow the parameter list of
        // RestCall.editProfile.
        val service = restCall.editProfile(requestType,  userId,  sp_name, contactPersonName, weSite, description,  mobileNo, whatsappCC, whatsappNo  , email, address, zipcode, latitude, longitude, openTime, closeTime, gstNumber,idProofPart,locationProofPart,null, null, brochurePart)
        // The request runs on the io scheduler and results arrive on a new thread, which is why
        // each callback moves to the UI thread before it touches views or toasts.
        service?.subscribeOn(Schedulers.io())?.observeOn(Schedulers.newThread())?.subscribe(object : Subscriber<CommonResponse>() {
            override fun onCompleted() {}
            // Every error, whatever its cause, is reported to the user as a connection problem.
            override fun onError(e: Throwable) {
                runOnUiThread {
                    e.printStackTrace()
                    tools?.stopLoading()
                    KToasty.error(this@EditDetailsActivity, getString(R.string.no_internet_connection_found_ncheck_your_connection_and_try_again), Toast.LENGTH_SHORT, true).show()
                }
            }

            override fun onNext(commonResponse: CommonResponse?) {
                runOnUiThread {
                    tools?.stopLoading()
                    // The status is compared as text with VariableBag.SUCCESS. On success the
                    // screen closes through onBackPressed and then shows the server's message.
                    if (commonResponse?.status == VariableBag.SUCCESS.toString()) {
                        onBackPressed()
                        KToasty.success(this@EditDetailsActivity, commonResponse?.message!!, Toast.LENGTH_SHORT, true).show()
                    } else {
                        KToasty.error(this@EditDetailsActivity, commonResponse?.message!!, Toast.LENGTH_SHORT, true).show()
                    }
                }
            }
        })
    }

    /**
     * Decides only by the MIME type guessed from the file name's extension; the file content is
     * never read.
     */
    private fun isVideoFile(path: String): Boolean {
        val mimeType = URLConnection.guessContentTypeFromName(path)
        return mimeType.startsWith("video")
    }

    /**
     * Builds a new dialog on every call. The dialog shows a 12-hour clock (is24HourView is false),
     * but the chosen time is written as zero-padded 24-hour "HH:mm", so 9:05 PM becomes "21:05".
     * isOpen selects the field that receives it.
     */
    private fun openTimePicker(isOpen: Boolean, hour: Int, minute: Int) {
        mTimePicker = TimePickerDialog(this, OnTimeSetListener { _, hourOfDay, minutes ->

            if (isOpen) {
                edtSPOpenTime.setText(pad(hourOfDay) + ":" + pad(minutes))
            } else {
                edtSPCloseTime.setText(pad(hourOfDay) + ":" + pad(minutes))
            }
        }, hour, minute, false)
        mTimePicker.setTitle("Select Time")
        mTimePicker.show()
    }

    /**
     * Pads to two digits: 7 gives "07" and 12 gives "12".
     */
    private fun pad(input: Int): String {
        return if (input >= 10) input.toString() else "0$input"
    }
    /**
     * Up navigation in the action bar behaves like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }



    /**
     * Acts only on RESULT_OK. The branches are tested in order (place, image, PickFileActivity,
     * then the three FilePickerBuilder codes), and the first matching request code wins.
     */
    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)

         if (resultCode == Activity.RESULT_OK) {
             if (requestCode == placePickerRequest) {
                 if (data != null) {
                     val place = PingPlacePicker.getPlace(data)
                     if (place != null) {
                         img_map.visibility = View.VISIBLE
                         // Each coordinate is written with Double.toString, for example "12.97".
                         // The preview is refreshed with the same pair.
                         edtSPLatitude.setText(place.latLng?.latitude.toString())
                         edtSPLongitude.setText(place.latLng?.longitude.toString())
                         Tools.viewImageFromLatLong(
                             this,
                             img_map,
                             place.latLng?.latitude.toString() + "," + place.latLng?.longitude
                         )
                     }
                 }
             } else if (requestCode==PICK_CLICK_IMAGE || requestCode==PICK_GALLARY_IMAGE) {
                 // The first entry of the "SELECTED_PHOTOS" extra is turned into a file path
                 // through FileUtils, so the result must hold at least one photo.
                 val listSelectedPhotos: ArrayList<Uri> = ArrayList()
                 if (data != null) {
                     val returnValue =
                         data.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS")
                     if (returnValue != null) {
                         listSelectedPhotos.addAll(returnValue)
                     }
                 }
                 val imagePath = FileUtils.getFilePath(this, listSelectedPhotos[0])

                 Log.e("##",imagePath!!)
                 // The path goes into the slot named by CHOOSER_TYPE, and its label shows the
                 // path.
                 if (CHOOSER_TYPE == CHOOSE_ID_BROUCHURE) {
                     broucherPath = imagePath

                     tvbrochure_profile.text = imagePath

                 } else if (CHOOSER_TYPE == CHOOSE_ID_PROOF) {
                     idProofPath = imagePath

                     tvIDProof.text = imagePath

                 } else if (CHOOSER_TYPE == CHOOSE_LOCATION_PROOF) {
                     locationProofPath = imagePath

                     tvLocationProof.text = imagePath
                 }
             }
                 else if (requestCode == PICK_DOC) {
                 // DocPic sets VariableBag.partsFilePick to null before it starts
                 // PickFileActivity, so a non-null value here means that activity built a part.
                 // The "fileName" extra is only used as the label text.
                 if (VariableBag.partsFilePick != null) {
                     val bundle = data!!.extras
                     val uri = bundle!!.getString("fileName").toString()

                     if (CHOOSER_TYPE == CHOOSE_ID_BROUCHURE) {
                          brochureProfileparts = VariableBag.partsFilePick

                         tvbrochure_profile.text = uri
                     }
                     else if (CHOOSER_TYPE == CHOOSE_ID_PROOF) {
                         IdProofparts = VariableBag.partsFilePick
                         tvIDProof.text = uri
                     }
                     else if (CHOOSER_TYPE == CHOOSE_LOCATION_PROOF) {
                         LocationProofparts = VariableBag.partsFilePick
                         tvLocationProof.text = uri
                     }

                 }
            }
             else if (requestCode == pickBroucherRequestCode && VariableBag.partsFilePick == null) {
                 val docPaths = ArrayList<String>()
                 docPaths.addAll(data!!.getStringArrayListExtra("SELECTED_DOCS")!!)
                 val finalDocList: List<String> = listOf(docPaths[0])
                 if (finalDocList.isNotEmpty()) {
                      broucherPath = finalDocList[0]
                     tvbrochure_profile.text = broucherPath
                 }
             }
             else if (requestCode == pickIdProofRequestCode && VariableBag.partsFilePick == null) {
                 val docPaths = ArrayList<String>()
                 docPaths.addAll(data!!.getStringArrayListExtra("SELECTED_DOCS")!!)
                 val finalDocList: List<String> = listOf(docPaths[0])
                 if (finalDocList.isNotEmpty()) {
                     idProofPath = finalDocList[0]
                     tvIDProof.text = idProofPath
                 }
             }
             else if (requestCode == pickLocationProofRequestCode) {
                 val docPaths = ArrayList<String>()
                 docPaths.addAll(data!!.getStringArrayListExtra("SELECTED_DOCS")!!)
                 val finalDocList: List<String> = listOf(docPaths[0])
                 if (finalDocList.isNotEmpty()) {
                      locationProofPath = finalDocList[0]
                     tvLocationProof.text = locationProofPath
                 }
             }
        }
    }
    /**
     * Above Android Q, opens PickFileActivity with partName as "partValue", and the result returns
     * under PICK_DOC. On Q and below, opens FilePickerBuilder for a single document in portrait,
     * and the result returns under the requestCode given here.
     */
    private fun DocPic(type: Int,partName : String,requestCode: Int) {
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

            VariableBag.partsFilePick = null
            val intent = Intent(this, PickFileActivity::class.java)
            intent.putExtra("partValue", partName)
            startActivityForResult(intent, PICK_DOC)
        } else {
            FilePickerBuilder.instance.setMaxCount(1).setActivityTitle("Select file")
                .enableDocSupport(true)
                .enableSelectAll(false)
                .sortDocumentsBy(SortingTypes.name).withOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .pickFile(this, requestCode)
        }
    }
    /**
     * Wraps a field's text as a text/plain request body. An empty string becomes an empty part.
     */
    private fun createRequestBody(s: String): RequestBody {
        return s.toRequestBody(plainTextMediaType.toMediaTypeOrNull())
    }

    /**
     * Sends the changeMobile request with the new country code and number. On a success status it
     * opens OTPFragment, which reports the outcome to onOTPReceived; any other status shows the
     * server's message.
     */
    private fun callOTP() {

        val service = restCall.changeMobile(
            "changeMobile",
            preferenceManager.registeredUserId,
            countryCode.selectedCountryCodeWithPlus,
            "yes",
            edtSPMobileNumber.text.toString()
        )
        service?.subscribeOn(Schedulers.io())?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<CommonResponse>() {
                override fun onCompleted() {}
                // Errors are dropped without any message. The user can press save again to retry.
                override fun onError(e: Throwable) {
                    runOnUiThread { }
                }

                override fun onNext(commonResponse: CommonResponse?) {
                    runOnUiThread {
                        if (commonResponse?.status == VariableBag.SUCCESS.toString()) {
                            // Takes fcmToken from the Firebase callbacks in onCreate, or none
                            // while it has not come, and the language setUserData stored.
                            val otpFragment = OTPFragment(
                                false,
                                this@EditDetailsActivity,
                                edtSPMobileNumber.text.toString(),
                                countryCode.selectedCountryCodeWithPlus,
                                fcmToken ?: "",
                                languageCode!!
                            )
                            otpFragment.show(supportFragmentManager, "OTP Dialog")

                        } else {
                            KToasty.error(
                                this@EditDetailsActivity,
                                commonResponse?.message!!,
                                Toast.LENGTH_SHORT,
                                true
                            ).show()
                        }
                    }
                }
            })
    }

    /**
     * A verified OTP goes straight to callEditData; onOptionsItemSelected checked the fields before
     * it asked for the OTP.
     */
    override fun onOTPReceived(data: Boolean) {
        // When verification fails, only an error toast is shown and the profile is not sent.
        if(data) {
            KToasty.success(this@EditDetailsActivity, "Verified", Toast.LENGTH_SHORT, true).show()
            callEditData()
        } else {
            KToasty.error(this@EditDetailsActivity, "Verification failed", Toast.LENGTH_SHORT, true).show()

        }
    }

    private fun selectLatLong() {
        // The place picker needs the location permissions; its place comes back under
        // placePickerRequest.
        Permissions.check(this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), null, null, object : PermissionHandler() {
            // Only onGranted is overridden here, so a refusal starts nothing.
            override fun onGranted() {
                startActivityForResult(PingPlacePicker.IntentBuilder().build(this@EditDetailsActivity), placePickerRequest)
            }
        })
    }
    /**
     * PICK_DOC is the request code for PickFileActivity, and its value is distinct from the other
     * request codes.
     */
    private val PICK_DOC = 333
    private val PICK_GALLARY_IMAGE = 222
    private val PICK_CLICK_IMAGE = 111
    var id = 1
    /**
     * The CHOOSE_ values are the three values of CHOOSER_TYPE. None of them is 0, so the default
     * of 0 matches no slot.
     */
    private val CHOOSE_ID_BROUCHURE = 1
    private val CHOOSE_ID_PROOF = 2
    private val CHOOSE_LOCATION_PROOF = 3
    /**
     * These paths are filled by the image and FilePickerBuilder results. callEditData reads them
     * only when the matching part is null.
     */
    private var broucherPath: String? = null
    private var idProofPath: String? = null
    private var locationProofPath: String? = null
    private val OPEN_FILE_PICK_REQUEST_CODE = 897
}
