/*
 * Shows support contact details and lets a logged-in service provider send a feedback message with
 * at most one optional photo attachment. On create, any contact details cached in
 * PreferenceManager are shown at once, then a network call refreshes them and overwrites the
 * cache. Attaching needs camera permission first, then storage permissions, then the picker result
 * on request code 111, which stores the path and sets flgPic. Submitting checks subject and
 * description, builds plain-text multipart parts plus the optional file part, and clears the form
 * and attachment flags when the response status is success. Network results arrive on a new
 * thread, so every view update is posted through runOnUiThread.
 */
package com.dalredex.service_provider.newTheme.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.dalredex.service_provider.R
import com.dalredex.service_provider.askPermission.PermissionHandler
import com.dalredex.service_provider.askPermission.Permissions
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.responses.CommonResponse
import com.dalredex.service_provider.responses.ContactUsResponse
import com.dalredex.service_provider.responses.LoginResponse
import com.dalredex.service_provider.toast.KToasty
import com.dalredex.service_provider.utils.DalredexEditText
import com.dalredex.service_provider.utils.DalredexTextView
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.Tools
import com.dalredex.service_provider.utils.VariableBag

import droidninja.filepicker.FilePickerBuilder

import java.io.File
import java.util.ArrayList

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import rx.Single
import rx.Subscriber
import rx.schedulers.Schedulers

class ContactUsNewActivity : AppCompatActivity() {
    private lateinit var preferenceManager: PreferenceManager
    private lateinit var restCall: RestCall
    /**
     * Read once in onCreate with a non-null assertion, so the screen throws if no LoginResponse is
     * cached; its country code, name, email and phone go out with every feedback.
     */
    private lateinit var loginResponse: LoginResponse
    private lateinit var back: ImageView
    private lateinit var titleName: TextView
    private lateinit var tvContactNo: DalredexTextView
    private lateinit var tvEmailId: DalredexTextView
    private lateinit var etSubject: DalredexEditText
    private lateinit var etDescription: DalredexEditText
    private lateinit var tvTime: TextView
    private lateinit var imgChooseFile: ImageView
    private lateinit var tvChooseFile: DalredexTextView
    private lateinit var submitLayout: LinearLayout
    /**
     * Nullable because the cache may be empty; SetData is then skipped on create until the refresh
     * assigns a response.
     */
    private var contactUsResponse: ContactUsResponse? = null
    var tools: Tools? = null
    /**
     * After a pick it holds only the first selected path; index 0 is read only while flgPic is
     * true.
     */
    var filePathstemp: List<String> = ArrayList<String>()
    /**
     * Decides whether the attachment part is built; set by a successful pick and cleared by a
     * successful submit.
     */
    private var flgPic:Boolean = false
    private val plainTextMediaType = "text/plain"
    /**
     * Wraps a string as a text/plain body so each form field travels as its own multipart part.
     */
    private fun createRequestBody(value: String): RequestBody {
        return value.toRequestBody(plainTextMediaType.toMediaTypeOrNull())
    }
    var isFileSelected: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us2)
        preferenceManager = PreferenceManager(this)
        restCall=RestClient.createService(RestCall::class.java)
        tools= Tools(this)
        loginResponse = preferenceManager.getObject(
            LoginResponse::class.java.simpleName,
            LoginResponse::class.java
        )!!
        // Keyed by the fully qualified class name, the same key GetContactUsCall writes, so a
        // refreshed response is found here next time.
        contactUsResponse = preferenceManager.getObject(
            ContactUsResponse::class.java.name,
            ContactUsResponse::class.java
        )
        titleName = findViewById(R.id.titleName)
        back = findViewById(R.id.imgBack)
        tvContactNo = findViewById(R.id.tvContactNo)
        tvEmailId = findViewById(R.id.tvEmailId)
        etSubject = findViewById(R.id.etSubject)
        etDescription = findViewById(R.id.etDescription)
        tvTime = findViewById(R.id.tvTime)
        imgChooseFile = findViewById(R.id.imgChooseFile)
        tvChooseFile = findViewById(R.id.tvChooseFile)
        submitLayout = findViewById(R.id.submitLayout)
        back.setOnClickListener {
            onBackPressed()
        }
        titleName.text="Contact Us"
        // Cached details fill the views immediately so they are not empty while the refresh runs.
        if(contactUsResponse!=null){
            SetData()

        }
        GetContactUsCall()
        submitLayout.setOnClickListener {
            contactsDalredexBtnFeedBackSave()
        }
        imgChooseFile.setOnClickListener {
            contactsDalredexIvAttachFile()
        }
    }

    /**
     * Asserts contactUsResponse is non-null; its callers run it only after a null check or right
     * after assigning a response.
     */
    private fun SetData() {
        tvContactNo.text = contactUsResponse!!.dalredexMobile
        tvTime.text = contactUsResponse!!.availbleTime
        tvEmailId.text = contactUsResponse!!.dalredexEmail
    }

    /**
     * Requests action "contacts_us" for the registered user id on the IO scheduler; errors are
     * swallowed, so the cached values stay on screen.
     */
    private fun GetContactUsCall() {
        restCall.getContactUs("contacts_us",preferenceManager.registeredUserId)?.
        subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<ContactUsResponse>() {
                override fun onCompleted() {}

                override fun onError(e: Throwable) {

                }

                override fun onNext(data: ContactUsResponse?) {
                    runOnUiThread {
                        // A null payload throws here on the UI thread; otherwise the response
                        // replaces the cache and the views.
                        contactUsResponse=data!!
                        preferenceManager.setObject(ContactUsResponse::class.java.name, contactUsResponse)
                        SetData()

                    }
                }
            })
    }
    /**
     * Storage permissions are asked only after camera is granted, and the picker opens only after
     * both are granted.
     */
    fun contactsDalredexIvAttachFile() {
        Permissions.check(this@ContactUsNewActivity, Manifest.permission.CAMERA,
            null, object : PermissionHandler() {
                override fun onGranted() {
                    Permissions.check(
                        this@ContactUsNewActivity, arrayOf<String>(
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ),
                        null, null,
                        object : PermissionHandler() {
                            override fun onGranted() {
                                // Max count 1 limits the pick to one item; request code 111 must
                                // match the check in onActivityResult.
                                FilePickerBuilder.getInstance()
                                    .setMaxCount(1)
                                    .setActivityTitle("Select Photo")
                                    .enableVideoPicker(true)
                                    .showGifs(false)
                                    .showFolderView(true)
                                    .enableSelectAll(false)
                                    .enableImagePicker(true)
                                    .withOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT)
                                    .pickPhoto(
                                        this@ContactUsNewActivity,
                                        111
                                    )
                            }
                        })
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks or other request codes leave any earlier selection and flags untouched.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            try {

                // An empty list makes index 0 throw; the catch below only logs it, so the flags
                // keep their old values.
                val PhotoPaths =
                    data!!.getStringArrayListExtra("SELECTED_PHOTOS")!!
                filePathstemp = listOf(PhotoPaths[0])
                if (filePathstemp.size > 0) {
                    // Shows the list's string form, for example a path "/a/b.jpg" appears as
                    // "[/a/b.jpg]".
                    tvChooseFile.text = "" + filePathstemp
                    isFileSelected=true
                    flgPic = true
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Subject is checked before description, so with both empty only "Please enter subject" is
     * shown.
     */
    fun contactsDalredexBtnFeedBackSave() {

        // Whitespace-only text counts as blank and fails this test just like empty text.
        if (!etSubject.text.isNullOrBlank() &&  !etSubject.text.isNullOrEmpty()) {
            if (!etDescription.text.isNullOrBlank() &&  !etDescription.text.isNullOrEmpty()) {
                // The loader shown here is stopped in both onError and onNext.
                tools!!.showLoading()
                val actionBody: RequestBody =
                    createRequestBody("send_feedback_sp")
                // Each !! on a login field throws if that field is null, before any request is
                // made.
                val countryBody: RequestBody = createRequestBody(loginResponse.country_code!!)

                val subjectBody: RequestBody =
                    createRequestBody(etSubject.text.toString())

                val messageBody: RequestBody =
                    createRequestBody(etDescription.text.toString())

                val name: RequestBody = createRequestBody(loginResponse.serviceProviderName!!)
                val email: RequestBody = createRequestBody(loginResponse.serviceProviderEmail!!)
                val phone: RequestBody = createRequestBody(loginResponse.serviceProviderPhone!!)

                val devicePFBody: RequestBody =
                    createRequestBody("22")

                // Build.BRAND is sent in the device model slot of the request.
                val deviceModelBody: RequestBody =
                    createRequestBody(Build.BRAND)


                // Stays null when no picture was chosen and is passed through as a null file part.
                var fileToUpload: MultipartBody.Part? = null
                if (flgPic) {
                    // flgPic is set only after onActivityResult put one path in filePathstemp, so
                    // index 0 exists here.
                    val photoFile = File(filePathstemp[0])
                    val photoRequestBody: RequestBody =
                        photoFile.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                    // The form field name "attachment" and the file's own name identify the upload
                    // in the multipart body.
                    fileToUpload = MultipartBody.Part.createFormData(
                        "attachment",
                        photoFile.getName(),
                        photoRequestBody
                    )
                }
                // Arguments are positional, so their order must follow send_feedback's parameter
                // list, with deviceModelBody before devicePFBody.
                restCall.send_feedback(
                    actionBody,
                    countryBody,
                    name,
                    email,
                    phone,
                    subjectBody,
                    messageBody,
                    deviceModelBody,
                    devicePFBody,
                    fileToUpload
                )?.
                subscribeOn(Schedulers.io())
                    ?.observeOn(Schedulers.newThread())
                    ?.subscribe(object : Subscriber<CommonResponse>() {
                        override fun onCompleted() {}

                        // Every failure, including non-network errors, stops the loader and shows
                        // the internet-connection message.
                        override fun onError(e: Throwable) {
                            runOnUiThread {
                                tools!!.stopLoading()
                                Tools.toast(this@ContactUsNewActivity, getString(R.string.check_internet_connection), 2)
                            }
                        }

                        override fun onNext(data: CommonResponse?) {
                            runOnUiThread {
                            tools!!.stopLoading()
                            // The server's message is shown with the success style whatever the
                            // status; a null response or message throws here.
                            KToasty.success(
                                this@ContactUsNewActivity,
                                data?.message!!,
                                Toast.LENGTH_SHORT, true
                            ).show()
                            // Status is compared as text with VariableBag.SUCCESS; only a match
                            // resets the form, so failed sends keep the typed text for a retry.
                            if (data!!.status == VariableBag.SUCCESS.toString()) {
                                etDescription.text.clear()
                                etSubject.text.clear()
                                // Restores the placeholder and clears both flags so the next
                                // submit sends no attachment.
                                tvChooseFile.text="Please select attachment file"
                                isFileSelected=false
                                flgPic = false
                            }
                            }
                        }
                    })
            } else {
                // Reached when the subject is filled but the description is blank.
                Tools.toast(this@ContactUsNewActivity, "Please enter message", 0)
            }
                        } else {
                            // Reached when the subject is blank; the description is not checked in
                            // that case.
                            Tools.toast(this@ContactUsNewActivity, "Please enter subject", 0)
        }
    }
}
