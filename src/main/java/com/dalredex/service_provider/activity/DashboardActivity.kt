/*
 * Shows the signed-in service provider's profile dashboard. Its views are filled from a
 * LoginResponse cached in PreferenceManager, and the profile is fetched again from the server on
 * every resume through callProfileData, which stores the new response and runs setData again. The
 * Firebase Messaging token is stored locally, written to a Firestore member document for chat, and
 * sent to the REST backend. Profile photo and visiting card images are picked with a file picker
 * after permission checks, then routed by request code in onActivityResult to multipart uploads;
 * the visiting card passes through CropResultActivity first. Network calls subscribe on RxJava io
 * threads and switch back with runOnUiThread before they touch any view.
 */
package com.dalredex.service_provider.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalredex.service_provider.R
import com.dalredex.service_provider.newTheme.Dialog_Logout
import com.dalredex.service_provider.newTheme.adapter.CategoryProfileAdapter
import com.dalredex.service_provider.askPermission.PermissionHandler
import com.dalredex.service_provider.askPermission.Permissions
import com.dalredex.service_provider.fireChat.ChatRecentMainActivity
import com.dalredex.service_provider.fireChat.model.MembersData
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.responses.CommonResponse
import com.dalredex.service_provider.responses.LoginResponse
import com.dalredex.service_provider.toast.KToasty
import com.dalredex.service_provider.utils.DalredexButton
import com.dalredex.service_provider.utils.DalredexTextView
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.Shareable
import com.dalredex.service_provider.utils.Tools
import com.dalredex.service_provider.utils.VariableBag
import com.google.android.gms.tasks.Task
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging

import droidninja.filepicker.FilePickerBuilder
import droidninja.filepicker.FilePickerConst

import io.paperdb.Paper

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import rx.schedulers.Schedulers

class DashboardActivity : AppCompatActivity() {
	private lateinit var preferenceManager: PreferenceManager
	private var fcmToken: String? = null
	private var langaugecode: String? = null
	private var serviceProviderUserId: String? = null
	private lateinit var loginResponse: LoginResponse
	private lateinit var linearLayoutManager: LinearLayoutManager
	private var categoryAdapter: CategoryProfileAdapter? = null
	private lateinit var restCall: RestCall
	var tools: Tools? = null
	/**
	 * Request code for the visiting card picker; its result is passed on to CropResultActivity,
	 * not uploaded directly.
	 */
	val PICK_IMAGE_MULTIPLE = 132
	/**
	 * Request code for the profile photo picker, whose result goes straight to callUpdateProfile.
	 */
	val pickPhoto = 111
	/**
	 * Set to true once a profile photo path has been picked; callUpdateProfile adds an image part
	 * only while this is true.
	 */
	private var flgPic = false
	private val plainTextMediaType = "text/plain"
	/**
	 * Holds the single path taken from the pickPhoto result; callUpdateProfile reads index 0.
	 */
	var filePathstemp: List<String> = ArrayList()
	private var imagePath: String? = null
	/**
	 * Request code for the crop screen, whose result carries the cropped visiting card path.
	 */
	private val PICK_IMAGE_CROP = 133
	private var db: FirebaseFirestore? = null
	@SuppressLint("RestrictedApi", "SetTextI18n")
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_dashboard)
		preferenceManager = PreferenceManager(this)
		// One Retrofit-style service instance shared by every network method here.
		restCall = RestClient.createService(RestCall::class.java)
		tools = Tools(this)

		langaugecode = preferenceManager.currentLanguage
		// Read once at creation; tokenUpDate sends this id with every token update.
		serviceProviderUserId = preferenceManager.registeredUserId

		// Paper must be initialised before upDateDataFireBase writes to Paper.book().
		Paper.init(this)
		linearLayoutManager = LinearLayoutManager(this@DashboardActivity, LinearLayoutManager.VERTICAL, false)
		val rvCategory: RecyclerView = findViewById(R.id.rvCategory)
		// Only the layout manager is set here; setData attaches the adapter once categories are
		// known.
		rvCategory.layoutManager = linearLayoutManager

		// On a successful task both the success listener and the complete listener fire, so the
		// token is saved under "token" and upDateDataFireBase runs twice for one fetch.
		// upDateDataFireBase reads loginResponse, which only setData assigns.
		FirebaseMessaging.getInstance().token
		.addOnSuccessListener { token: String? ->
			if (!TextUtils.isEmpty(token)) {
				fcmToken = token
				preferenceManager.setKeyValueString("token", token)
				upDateDataFireBase()
			}
		}
		.addOnFailureListener { }
		.addOnCanceledListener { }
		.addOnCompleteListener { task: Task<String?> ->
			if (task.isSuccessful) {
				fcmToken = task.result
				preferenceManager.setKeyValueString("token", task.result)
				upDateDataFireBase()
				Log.v("TAG", "This is the token : " + task.result)
			}
		}
		//signout button
		findViewById<DalredexButton>(R.id.btnLogout).setOnClickListener { Dialog_Logout().show(supportFragmentManager, "dialog_Logout_tag") }
		//profile image and layout
		findViewById<LinearLayout>(R.id.layoutChooseImage).setOnClickListener {
			if (filePathstemp.isNotEmpty()) {
				filePathstemp.drop(0)
			}
			// Camera permission is requested first, and the storage check is nested inside its
			// grant, so the picker opens only when both are granted.
			Permissions.check(this@DashboardActivity, Manifest.permission.CAMERA, null, object : PermissionHandler() {
				override fun onGranted() {
					Permissions.check(this@DashboardActivity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), null, null, object : PermissionHandler() {
						override fun onGranted() {

							// A max count of 1 means the picker returns one path, which
							// onActivityResult reads at index 0.
							val builder: FilePickerBuilder = FilePickerBuilder.getInstance().setMaxCount(1)
							.setActivityTitle("Select Photo").
							enableVideoPicker(false).
							showGifs(false).
							showFolderView(true).
							enableSelectAll(false).
							enableImagePicker(true).
							withOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT)
							builder.pickPhoto(this@DashboardActivity, pickPhoto)

						}
					})
				}
			})
		}
		//edit page navigation
		findViewById<LinearLayout>(R.id.llEdit).setOnClickListener {
			startActivity(Intent(this@DashboardActivity, EditDetailsActivity::class.java))

		}
		//notification page navigation
		findViewById<RelativeLayout>(R.id.layoutNotification).setOnClickListener {
			startActivity(Intent(this@DashboardActivity, NotificationActivity::class.java))
		}
		//rating and review page navigation
		findViewById<LinearLayout>(R.id.layOutRating).setOnClickListener {
			startActivity(Intent(this@DashboardActivity, AllRatingActivity::class.java))
		}
		//complain page navigation
		findViewById<LinearLayout>(R.id.relLayReportComplain).setOnClickListener {
			startActivity(Intent(this@DashboardActivity, ComplainActivity::class.java))
		}
		//callback request page navigation
		findViewById<LinearLayout>(R.id.relLayCallBackReq).setOnClickListener {
			startActivity(Intent(this@DashboardActivity, CallBackRequestActivity::class.java))
		}
		findViewById<FloatingActionButton>(R.id.fabChat).setOnClickListener {
			startActivity(Intent(this@DashboardActivity, ChatRecentMainActivity::class.java))
		}

		findViewById<LinearLayout>(R.id.layoutChooseLangauge).setOnClickListener {
			val intent = Intent(this@DashboardActivity, ChooseLangaugeActivity::class.java)
			intent.putExtra("ChangeLangauge", "ChangeLangauge")
			startActivity(intent)
		}
	}

	/**
	 * Builds the chat member record for this provider and writes it with set(), so each call
	 * replaces the whole Firestore document instead of merging into it. On success the same record
	 * is cached in Paper under "userData".
	 */
	private fun upDateDataFireBase() {
		db = FirebaseFirestore.getInstance()
        // Last-seen time in local time, formatted as year-month-day hours:minutes:seconds.
        val timeStamp: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
		// The chat id joins the users id and the phone number as text, e.g. id "45" and phone
		// "9876543210" give "459876543210". It is stored in preferences and then used as the
		// document key.
		preferenceManager.chatUserId = loginResponse.serviceProviderUsersId.plus(loginResponse.serviceProviderPhone)

		val data = MembersData()
		data.userChatId = preferenceManager.chatUserId
		data.userId = preferenceManager.registeredUserId
		data.userMobile = loginResponse.serviceProviderPhone
		data.userBlockName = VariableBag.PREF_NAME
		data.userType = VariableBag.PREF_NAME
		// Reads back the token saved by the Firebase Messaging listeners, not the fcmToken field.
		data.userToken = preferenceManager.getKeyValueString("token")
		data.userName = loginResponse.serviceProviderName
		data.lastSeen = timeStamp
		data.isOnline = true
		val collectionReference = db!!.collection("SP_Service_Provider")
		val documentReference = collectionReference.document(preferenceManager.chatUserId!!)
		documentReference.set(data)
        .addOnSuccessListener { documentReference1: Void? ->
	        Log.e("##", "User Created/Updated")
	        Paper.book().write("userData", data)

        }
        .addOnFailureListener { e: Exception ->
	        Log.e("##", ("Error adding document" +
                    e.localizedMessage))
        }
	}

	/**
	 * Changes the default locale and the base resources configuration, saves the language, and
	 * then restarts this activity so that the layouts are inflated again with the new locale.
	 */
	private fun setLanguage(language: String) {
        val locale = Locale(language)
        Locale.setDefault(locale)

        val configuration = Configuration()
        configuration.locale = locale

        baseContext.resources.updateConfiguration(configuration, baseContext.resources.displayMetrics)
		preferenceManager.currentLanguage = language

		startActivity(Intent(this@DashboardActivity, DashboardActivity::class.java))
        finish()
    }

	@SuppressLint("SetTextI18n")
	override fun onResume() {
		super.onResume()
		callProfileData()
		setData()
		if (fcmToken != null) {
			tokenUpDate("tokenUpdate", fcmToken!!, serviceProviderUserId)
		}
	}

	private fun tokenUpDate(process: String, fcmToken: String, serviceProviderUserId: String?) {
		// Errors are only printed, and the response is only compared with the success status, so
		// the screen never shows this call's outcome.
		restCall.tokenUpdate(process, fcmToken, serviceProviderUserId)?.subscribeOn(Schedulers.io())?.observeOn(Schedulers.newThread())!!.subscribe(object : rx.Subscriber<CommonResponse?>() {
			override fun onCompleted() {}
			override fun onError(e: Throwable) {
				runOnUiThread { e.printStackTrace() }
			}

			@SuppressLint("SetTextI18n")
			override fun onNext(commonResponse: CommonResponse?) {
				runOnUiThread {
					if (commonResponse?.status == VariableBag.SUCCESS.toString()) {
					}
				}
			}
		})
	}

	/**
	 * Only RESULT_OK results are handled. The request code chooses between the profile photo
	 * upload, opening the crop screen, and uploading the cropped visiting card.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (resultCode == RESULT_OK) {
			if (requestCode == pickPhoto) {
				// Only the first selected path is kept, wrapped in a one-item list.
				filePathstemp = listOf((data!!.getStringArrayListExtra(FilePickerConst.KEY_SELECTED_MEDIA)!!)[0])
				if (filePathstemp.isNotEmpty()) {
					flgPic = true
					callUpdateProfile()
				}

			}
			if (requestCode == PICK_IMAGE_MULTIPLE && resultCode == RESULT_OK && data != null) {
				// Sends the picked visiting card path to CropResultActivity under "urlPic"; the
				// cropped path comes back under "img" with PICK_IMAGE_CROP.
				val i = Intent(this, CropResultActivity::class.java)
				val filePaths = data.getStringArrayListExtra(FilePickerConst.KEY_SELECTED_MEDIA)
				i.putExtra("urlPic", filePaths!![0])
				startActivityForResult(i, PICK_IMAGE_CROP)
			} else if (requestCode == PICK_IMAGE_CROP && resultCode == RESULT_OK && data != null) {
				SelectedVisitingcardPath = ""
				SelectedVisitingcardPath = data.getStringExtra("img")
				// Any value other than a single space, including an empty string or null, is
				// displayed and passed on; UpdateVisitingCard then sends no image part when the
				// path is null or empty.
				if (SelectedVisitingcardPath != " ") {
					Tools.displayImageBanner(this, findViewById(R.id.iv_visiting_card), SelectedVisitingcardPath)
					UpdateVisitingCard()
				}
			}
		}
	}
	var SelectedVisitingcardPath: String? = ""
	/**
	 * Uploads the cropped visiting card as the multipart field "visiting_card" together with text
	 * parts for the process name and the user id. On success it shows the server message and
	 * refetches the profile, so setData redraws the card from the server's data.
	 */
	fun UpdateVisitingCard() {
		tools!!.showLoading()
		val process = createRequestBody("uploadVisitingcard")
		val providerUsersId = createRequestBody(preferenceManager.registeredUserId!!)
		var image: MultipartBody.Part? = null
		if (SelectedVisitingcardPath != null && SelectedVisitingcardPath != "") {
			val file = File(SelectedVisitingcardPath)
			val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
			image = MultipartBody.Part.createFormData("visiting_card", file.name, requestFile)
		}
		restCall.uploadVisitingcard(process, providerUsersId, image)?.subscribeOn(Schedulers.io())?.observeOn(Schedulers.newThread())!!.subscribe(object : rx.Subscriber<CommonResponse?>() {
			override fun onCompleted() {}
			override fun onError(e: Throwable) {
				runOnUiThread {
					tools!!.stopLoading()
					Tools.toast(this@DashboardActivity, e.localizedMessage, 1)

				}
			}

			@SuppressLint("SetTextI18n")
			override fun onNext(commonResponse: CommonResponse?) {
				runOnUiThread {
					tools!!.stopLoading()
					Tools.toast(this@DashboardActivity, commonResponse?.message!!, 1)
					callProfileData()

				}
			}
		})
	}
	@SuppressLint("SetTextI18n")
	private fun setData() {
		// Uses the class simple name as the key, the same key callProfileData writes, so this
		// always shows the latest stored response; the cast fails if nothing has been stored yet.
		loginResponse = preferenceManager.getObject(LoginResponse::class.simpleName, LoginResponse::class.java) as LoginResponse
		// The end of setData reads this "profile" key back for the cover photo. callUpdateProfile
		// rewrites the key after a new upload.
		preferenceManager.setKeyValueString("profile", loginResponse.serviceProviderUserImage)
		findViewById<DalredexTextView>(R.id.tvSPName).text = loginResponse.serviceProviderName
		findViewById<DalredexTextView>(R.id.tvSPMobileNumber).text = loginResponse.country_code + " " + loginResponse.serviceProviderPhone
		findViewById<DalredexTextView>(R.id.tvSPEmailId).text = loginResponse.serviceProviderEmail
		findViewById<DalredexTextView>(R.id.tvSPAddress).text = loginResponse.serviceProviderAddress
		findViewById<DalredexTextView>(R.id.tvSPTiming).text = loginResponse.openingTimeView
		findViewById<DalredexTextView>(R.id.tvAverageRating).text = loginResponse.averageRating
		findViewById<DalredexTextView>(R.id.tvSPWhatsappNumber).text = loginResponse.serviceProviderWhatsappCode
		// An empty WhatsApp value shows the placeholder text in place of a blank field.
		if(loginResponse.serviceProviderWhatsappCode.toString()==""){
			findViewById<DalredexTextView>(R.id.tvSPWhatsappNumber).text = "No data available"
		}else{
			findViewById<DalredexTextView>(R.id.tvSPWhatsappNumber).text = loginResponse.serviceProviderWhatsappCode
		}

		// The tap opens a WhatsApp chat with a preset greeting only when a WhatsApp value exists.
		findViewById<DalredexTextView>(R.id.tvSPWhatsappNumber).setOnClickListener {
			if(loginResponse.serviceProviderWhatsappCode.toString() != ""){
				Tools.openWhatsAppConversationUsingUri(this@DashboardActivity, loginResponse.serviceProviderWhatsappCode.toString(), "Hello,")
			}
		}
		if(loginResponse.work_description.toString() == ""){
			findViewById<DalredexTextView>(R.id.txt_workDesc).text = "No data available"
		}else{
			findViewById<DalredexTextView>(R.id.txt_workDesc).text = loginResponse.work_description
		}
		if(loginResponse.sp_webiste.toString() == ""){
			findViewById<DalredexTextView>(R.id.tvwebsite).text = "No data available"
		}else{
			findViewById<DalredexTextView>(R.id.tvwebsite).text = loginResponse.sp_webiste
		}
		if (loginResponse.contact_person_name.toString() == ""){
			findViewById<DalredexTextView>(R.id.tvUserName).text = "No data available"
		}else{
			findViewById<DalredexTextView>(R.id.tvUserName).text = loginResponse.contact_person_name
		}

		if(loginResponse.gst_no.isNullOrEmpty()){
			findViewById<DalredexTextView>(R.id.tvGstno).text = "No data available"
		}else{
			// The GST number is shown in upper case using the default locale.
			findViewById<DalredexTextView>(R.id.tvGstno).text = loginResponse.gst_no.toString().uppercase(Locale.getDefault())
		}
		// The visiting card preview appears only for a non-empty value, and the button label
		// switches between adding and changing to match.
		if (loginResponse.visiting_card != null){
			if(loginResponse.visiting_card != ""){
				findViewById<CardView>(R.id.card_visiting_card).visibility = View.VISIBLE
				Tools.displayImageBanner(this, findViewById(R.id.iv_visiting_card), loginResponse.visiting_card)
				findViewById<DalredexButton>(R.id.btn_addUpdate).text = "Change visiting card"
			}else{
				findViewById<CardView>(R.id.card_visiting_card).visibility = View.GONE
				findViewById<DalredexButton>(R.id.btn_addUpdate).text = "Add visiting card"
			}
		}else{
			findViewById<CardView>(R.id.card_visiting_card).visibility = View.GONE
			findViewById<DalredexButton>(R.id.btn_addUpdate).text = "Add visiting card"
		}

		// The listener is set again on every setData call, replacing the earlier one. If storage
		// permission is denied, the whole activity finishes.
		findViewById<DalredexButton>(R.id.btn_addUpdate).setOnClickListener {

			Permissions.check(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), null, null, object : PermissionHandler() {
				override fun onGranted() {
					val builder_root: FilePickerBuilder? = FilePickerBuilder.getInstance().setMaxCount(1)
						.setActivityTitle("Select Photo")
						.enableCameraOpen(false)
						.enableVideoPicker(false)
						.showGifs(false).enableCameraSupport(true).showFolderView(true).enableSelectAll(false).enableImagePicker(true).withOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT)
					builder_root!!.pickPhoto(this@DashboardActivity, PICK_IMAGE_MULTIPLE)
				}

				override fun onDenied(context: Context?, deniedPermissions: ArrayList<String>) {
					super.onDenied(context, deniedPermissions)
					finish()
				}
			})


		}
		// Each document card is hidden when its URL is null or empty; the click handlers further
		// down depend on this.
		findViewById<CardView>(R.id.cardBroucher).visibility = if (loginResponse.brochure_profile.isNullOrEmpty()) View.GONE else View.VISIBLE
		findViewById<CardView>(R.id.cardIDProof).visibility = if (loginResponse.idProof.isNullOrEmpty()) View.GONE else View.VISIBLE
		findViewById<CardView>(R.id.cardLocationProof).visibility = if (loginResponse.locationProof.isNullOrEmpty()) View.GONE else View.VISIBLE
		findViewById<ImageView>(R.id.iv_share).setOnClickListener {

			// A map link is added only when the latitude is not blank. A null latitude throws at
			// the non-null assertion, and the catch turns that into an empty string.
			val mapLocation = try{
				if(loginResponse.serviceProviderLatitude!!.trim().isNotEmpty()){

					"https://maps.google.com/?q=" + loginResponse.serviceProviderLatitude +"," + loginResponse.serviceProviderLongitude
				} else{
					""
				}
			}catch (e:Exception){
				e.printStackTrace()
				""
			}

			// The shared text lists company, contact, phone, email and address, followed by the
			// map link when one was built.
			val shareable: Shareable = Shareable.Builder(this).message("\nCompany Name : ${loginResponse.serviceProviderName}" +
					"\nName   : ${loginResponse.contact_person_name}" +
					"\nMobile : ${loginResponse.serviceProviderPhone}" +
					"\nEmail  : ${loginResponse.serviceProviderEmail}" +
					"\nAddress : ${loginResponse.serviceProviderAddress}" + "\n\n" +
					"$mapLocation")
				.socialChannel(0).build()
			shareable.share()
		}

		findViewById<CardView>(R.id.cardBroucher).setOnClickListener {
			Log.e("##", "" + loginResponse.brochure_profile)

			// setData hides this card when the value is null or empty, so a click here always
			// comes with a value.
			openFile(loginResponse.brochure_profile!!)
		}
		findViewById<CardView>(R.id.cardIDProof).setOnClickListener {
			openFile(loginResponse.idProof!!)
		}
		findViewById<CardView>(R.id.cardLocationProof).setOnClickListener {
			openFile(loginResponse.locationProof!!)
		}


		// The KYC badge is shown only when isKyc is exactly the string "1".
		if (loginResponse.isKyc == "1") {
			findViewById<ImageView>(R.id.imgKyc).visibility = View.VISIBLE
		} else {
			findViewById<ImageView>(R.id.imgKyc).visibility = View.GONE
		}
		when {
			loginResponse.spCategory != null -> {
				val categoryData = (loginResponse.spCategory)!!
				// An empty category list leaves the current adapter unchanged, so categories from
				// an earlier call stay visible.
				if (categoryData.size > 0) {
					val rvCategory: RecyclerView = findViewById(R.id.rvCategory)
					categoryAdapter = CategoryProfileAdapter(this@DashboardActivity, categoryData)
					rvCategory.adapter = categoryAdapter

				}
			}
		}
		when {
			loginResponse.unreadNotification != null -> {
				// The unread count arrives as a string and is parsed here; for example "3" shows
				// the badge with 3, and "0" hides it.
				if (loginResponse.unreadNotification!!.toInt() > 0) {
					findViewById<DalredexTextView>(R.id.tvUnreadNotification).visibility = View.VISIBLE
					findViewById<DalredexTextView>(R.id.tvUnreadNotification).text = loginResponse.unreadNotification
				} else {
					findViewById<DalredexTextView>(R.id.tvUnreadNotification).visibility = View.GONE
				}
			}
			else -> {
				findViewById<DalredexTextView>(R.id.tvUnreadNotification).visibility = View.GONE
			}
		}
		// Passes the coordinates as one "latitude,longitude" string, e.g. "19.07,72.87".
		Tools.viewImageFromLatLong(this, findViewById(R.id.imgMap), loginResponse.serviceProviderLatitude.toString() + "," + loginResponse.serviceProviderLongitude.toString())



		if (loginResponse.totalRatings!!.toInt() > 2){
			findViewById<DalredexTextView>(R.id.tvTotalRatingCount).text = loginResponse.totalRatings.toString() + " " + getString(R.string.ratenreview)

		}else{
			findViewById<DalredexTextView>(R.id.tvTotalRatingCount).text = loginResponse.totalRatings.toString() + " " + getString(R.string.ratenreview)
		}

		//for set total star rating
		findViewById<RatingBar>(R.id.rating).rating = loginResponse.averageRating!!.toFloat()
		// The cover photo comes from the "profile" key, which callUpdateProfile may have written
		// after an upload.
		Tools.displayImageBanner(this, findViewById(R.id.imgCoverPhoto), preferenceManager.getKeyValueString("profile"))

	}

	private fun callProfileData() {
		// Fetches the profile together with device model and manufacturer. Errors are swallowed.
		// On success the image URL and the whole response are stored under the keys setData reads,
		// and then setData redraws the screen.
		restCall.getProfileDetails("getProfileDetails", preferenceManager.registeredUserId, "android", "22", "22", Build.MODEL, Build.MANUFACTURER)?.subscribeOn(Schedulers.io())?.observeOn(Schedulers.newThread())!!.subscribe(object : rx.Subscriber<LoginResponse?>() {
			override fun onCompleted() {}
			override fun onError(e: Throwable) {
				runOnUiThread {
				}
			}

			override fun onNext(commonResponse: LoginResponse?) {
				runOnUiThread {
					if (commonResponse?.status == VariableBag.SUCCESS.toString()) {
						preferenceManager.setKeyValueString("profile", commonResponse!!.serviceProviderUserImage)
						preferenceManager.setObject(LoginResponse::class.simpleName, commonResponse)
						setData()
					}
				}
			}
		})
	}


	/**
	 * Wraps a plain string as a text/plain multipart part, as the upload endpoints expect for
	 * non-file fields.
	 */
	private fun createRequestBody(data: String): RequestBody {
		return data.toRequestBody(plainTextMediaType.toMediaTypeOrNull())
	}


	/**
	 * Uploads the picked profile photo as the multipart field "service_provider_user_image". On
	 * success it saves the returned image URL under "profile" and shows it at once, without
	 * refetching the profile.
	 */
	private fun callUpdateProfile() {
		tools?.showLoading()
		val process = createRequestBody("updateProfilePicture")
		val providerUsersId = createRequestBody(preferenceManager.registeredUserId!!)
		val builder = StrictMode.VmPolicy.Builder()
		// Installs a VM policy built with no detections, which replaces any StrictMode VM policy
		// set before.
		StrictMode.setVmPolicy(builder.build())
		var image: MultipartBody.Part? = null
		if (flgPic) {
			val file = File(filePathstemp[0])
			val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
			image = MultipartBody.Part.createFormData("service_provider_user_image", file.name, requestFile)
		}
		restCall.updateProfilePicture(process, providerUsersId, image)?.subscribeOn(Schedulers.io())?.observeOn(Schedulers.newThread())!!.subscribe(object : rx.Subscriber<CommonResponse?>() {
			override fun onCompleted() {}
			override fun onError(e: Throwable) {
				runOnUiThread {
					e.printStackTrace()
					tools?.stopLoading()
				}
			}

			@SuppressLint("SetTextI18n")
			override fun onNext(commonResponse: CommonResponse?) {
				runOnUiThread {
					tools?.stopLoading()
					if (commonResponse?.status == VariableBag.SUCCESS.toString()) {
						preferenceManager.setKeyValueString("profile", commonResponse!!.serviceProviderUserImage)
						Tools.displayImageBanner(this@DashboardActivity, findViewById(R.id.imgCoverPhoto), commonResponse.serviceProviderUserImage)
						KToasty.success(this@DashboardActivity, commonResponse.message!!, Toast.LENGTH_SHORT, true).show()
					} else {
						KToasty.error(this@DashboardActivity, commonResponse?.message!!, Toast.LENGTH_SHORT, true).show()
					}
				}
			}
		})
	}


	/**
	 * Opens the URL in whatever app handles ACTION_VIEW; any exception, such as no app being able
	 * to handle it, is caught and ignored, so a failed open gives no feedback.
	 */
	fun openFile(url: String) {
		try {
			val intent = Intent(Intent.ACTION_VIEW)
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
			intent.data = Uri.parse(url)
			startActivity(intent)

		}catch (e: Exception){

		}

	}
}
