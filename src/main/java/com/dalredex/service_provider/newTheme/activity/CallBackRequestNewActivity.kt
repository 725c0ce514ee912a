/*
 * Shows the registered user's callback requests, fetched from the server, in a list that can be
 * searched, refreshed by swiping, opened in navigation, or acted on from a popup menu. onCreate
 * binds the views, reads the stored LoginResponse and starts the first load through
 * getCallBackRequest. Every successful load builds a new adapter, and the current search text is
 * applied to it again. Menu choices go through showMenu, which either opens an OTP dialog or calls
 * callBackActionCall, and both paths reload the list on success. Network results arrive on a new
 * background thread, so every view change is posted with runOnUiThread.
 */
package com.dalredex.service_provider.newTheme.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dalredex.service_provider.R
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.newTheme.adapter.CallbackRequestAdapter
import com.dalredex.service_provider.newTheme.fragment.OTPCallRequestFragmentNew
import com.dalredex.service_provider.responses.CallbackRequestResponse
import com.dalredex.service_provider.responses.CallbackRequestResponse.Request
import com.dalredex.service_provider.responses.CommonResponse
import com.dalredex.service_provider.responses.LoginResponse
import com.dalredex.service_provider.toast.KToasty
import com.dalredex.service_provider.utils.DalredexEditText
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.Tools
import com.dalredex.service_provider.utils.VariableBag

import rx.schedulers.Schedulers

class CallBackRequestNewActivity : AppCompatActivity() {
    private lateinit var etSearch: DalredexEditText
    private lateinit var imgCloseSearch: ImageView
    private lateinit var imgSearchBar: ImageView
    private lateinit var imgBack: ImageView
    private lateinit var rvCallBackRequest: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var layoutNoData: LinearLayout
    /**
     * Replaced by a new instance on each successful load. It stays uninitialised until the first
     * success, so any code that may run earlier must check isInitialized first, as the text
     * watcher does.
     */
    private lateinit var callbackRequestAdapter: CallbackRequestAdapter
    private lateinit var preferenceManager: PreferenceManager
    private lateinit var restCall: RestCall
    /**
     * Created in onCreate and reached through safe calls to show and hide the loading indicator
     * around an action request.
     */
    var tools: Tools? = null
    private lateinit var loginResponse: LoginResponse
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_call_request)
        preferenceManager = PreferenceManager(this)
        restCall = RestClient.createService(RestCall::class.java)
        tools=Tools(this)
        etSearch = findViewById(R.id.etSearch)
        imgCloseSearch = findViewById(R.id.imgCloseSearch)
        imgSearchBar = findViewById(R.id.imgSearchBar)
        imgBack = findViewById(R.id.imgBack)
        rvCallBackRequest = findViewById(R.id.rvCallBackRequest)
        swipe = findViewById(R.id.swipe)
        progressBar = findViewById(R.id.progressBar)
        layoutNoData = findViewById(R.id.layoutNoData)
        // A LoginResponse must already be stored under its class's simple name, because the result
        // is cast to a non-null type. Its serviceProviderName is sent with every action request.
        loginResponse = preferenceManager.getObject(LoginResponse::class.java.simpleName, LoginResponse::class.java) as LoginResponse


        //onBackPressed
        imgBack.setOnClickListener { this.onBackPressed() }

        //swipeRefresh
        swipe.setOnRefreshListener {
            // Passing true leaves the progress bar and no-data layout alone while the swipe
            // spinner shows progress. Both result callbacks reset that spinner.
            getCallBackRequest(true)
        }

        rvCallBackRequest.setHasFixedSize(true);
        rvCallBackRequest.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        // The first load passes false, so the full progress bar shows and any earlier no-data
        // layout is hidden.
        getCallBackRequest(false)

        /*search start*/
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            // Any change shows the close icon and filters through the adapter if one exists. Text
            // that becomes empty puts the search icon back, because the empty check runs last.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                imgCloseSearch.visibility = View.VISIBLE
                imgSearchBar.visibility = View.GONE
                // the adapter only exists once the list has been loaded
                if (::callbackRequestAdapter.isInitialized) {
                    callbackRequestAdapter.search(charSequence, layoutNoData, rvCallBackRequest);
                }
                // the search icon comes back only once the field is empty
                if (charSequence.isEmpty()) {
                    imgCloseSearch.visibility = View.GONE
                    imgSearchBar.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        // Clearing the text fires onTextChanged with an empty sequence, which reruns the filter on
        // empty text and restores the search icon.
        imgCloseSearch.setOnClickListener {
            etSearch.setText("")
            imgCloseSearch.visibility = View.GONE
            Tools.hideSoftKeyboard(this)
        }
        /*Search end*/
    }


    /**
     * Requests the list with the "getCallRequests" tag, an empty second argument and the
     * registered user id. If restCall returns null, the safe calls skip subscribing and the
     * loading state stays as it was set here.
     */
    fun getCallBackRequest(isSwipe: Boolean) {
        if (!isSwipe) {
            progressBar.visibility = View.VISIBLE
            layoutNoData.visibility = View.GONE
        }
        restCall.getCallRequests("getCallRequests","",preferenceManager.registeredUserId)?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())?.subscribe(object :
                rx.Subscriber<CallbackRequestResponse?>() {
                override fun onCompleted() {}
                // A failed request shows the no-data layout and stops both the progress bar and
                // the swipe spinner, so the screen never stays in a loading state.
                override fun onError(e: Throwable) {
                    runOnUiThread {
                        progressBar.visibility = View.GONE
                        layoutNoData.visibility = View.VISIBLE
                        rvCallBackRequest.visibility = View.GONE
                        swipe.isRefreshing = false
                    }
                }

                override fun onNext(response: CallbackRequestResponse?) {
                    runOnUiThread {
                        swipe.isRefreshing = false
                        progressBar.visibility = View.GONE
                        // The status is compared as a string with VariableBag.SUCCESS. A null
                        // response or any other status falls through to the no-data layout.
                        if (response?.status == VariableBag.SUCCESS.toString()) {
                            rvCallBackRequest.visibility = View.VISIBLE
                            layoutNoData.visibility = View.GONE
                            // The same requests list is passed for both of the adapter's list
                            // parameters. The listener's two callbacks route row taps to the popup
                            // menu and to navigation.
                            callbackRequestAdapter = CallbackRequestAdapter(this@CallBackRequestNewActivity,
                                response?.requests!!, response.requests!!,
                                object : CallbackRequestAdapter.CallbackListener {
                                    override fun onActionClick(
                                        position: Int,
                                        tvSelectAction: TextView,
                                        request: Request
                                    ) {
                                        showMenu(tvSelectAction,request)
                                    }

                                    // Latitude and longitude must both be non-null and non-blank
                                    // after trimming. For example, a latitude of "   " trims to
                                    // length 0 and shows the same "not available" toast as a
                                    // missing value.
                                    override fun onDirectionClick(position: Int, request: Request) {
                                        if(request.societyLongitude != null && request.societyLatitude != null) {
                                            if(request.societyLongitude.trim().length>0) {
                                                if(request.societyLatitude.trim().length>0) {
                                                    // The coordinates go in latitude-then-longitude
                                                    // order. For example, latitude 12.5 and longitude
                                                    // 77.1 give "google.navigation:q=12.5,77.1".
                                                    val navigationUri = Uri.parse("google.navigation:q=" + request.societyLatitude + "," + request.societyLongitude)
                                                    val mapIntent = Intent(Intent.ACTION_VIEW, navigationUri)
                                                    mapIntent.setPackage("com.google.android.apps.maps")
                                                    // Started only when Maps is installed, else its toast.
                                                    if (isPackageInstalled("com.google.android.apps.maps", packageManager)) {
                                                        startActivity(mapIntent)
                                                    } else {
                                                        KToasty.info(
                                                            this@CallBackRequestNewActivity,
                                                            this@CallBackRequestNewActivity.resources.getString(R.string.google_map_not_found),
                                                            Toast.LENGTH_SHORT,
                                                            true
                                                        ).show()
                                                    }
                                                }else {
                                                    Toast.makeText(this@CallBackRequestNewActivity,"Navigation service is not available..!",Toast.LENGTH_SHORT).show()
                                                }
                                            }else {
                                                Toast.makeText(this@CallBackRequestNewActivity,"Navigation service is not available..!",Toast.LENGTH_SHORT).show()
                                            }
                                        } else {
                                            Toast.makeText(this@CallBackRequestNewActivity,"Navigation service is not available..!",Toast.LENGTH_SHORT).show()
                                        }


                                    }

                                })
                            rvCallBackRequest.adapter = callbackRequestAdapter
                            // a reload keeps the search field's filter
                            callbackRequestAdapter.search(etSearch.text.toString(), layoutNoData, rvCallBackRequest)

                        } else {
                            rvCallBackRequest.visibility = View.GONE
                            layoutNoData.visibility = View.VISIBLE
                        }
                    }
                }
            })
    }


    /**
     * Adds one menu item per actionOptions name, with the value at the same index, parsed to Int,
     * as the item id and the index as its order. Any exception while building or showing the menu,
     * such as null options, a non-numeric value or lists of different lengths, is caught with no
     * message, so no menu appears.
     */
    fun showMenu(
        tvSelectAction: TextView,
        request: Request
    ) {
        try {
            val popupMenu = PopupMenu(this, tvSelectAction)
            for (j in request.actionOptions!!.name!!.indices) {
                popupMenu.menu
                    .add(
                        0, request.actionOptions!!.value!![j].toInt(), j,
                        request.actionOptions!!.name?.get(j)
                    )
            }
            popupMenu.setOnMenuItemClickListener { item ->
                val title = (item!!.title.toString())

                // The clicked item is matched by title rather than by item id, so when names
                // repeat, the first matching index wins. For example, names ["Accept","Close"]
                // with values ["1","3"] map a tap on Close to 3.
                for (i in request.actionOptions!!.name!!.indices) {
                    if (title == request.actionOptions!!.name!![i]) {
                        // Value 3 needs an OTP. A non-cancelable dialog gets the request id and
                        // "3", and only onOTPReceived(true) reloads the list.
                        if (request.actionOptions!!.value!![i].toInt() == 3) {
                            val otpNew = OTPCallRequestFragmentNew(request.callRequestId.toString(),"3",object : OTPCallRequestFragmentNew.CallbackListener{
                                override fun onOTPReceived(data: Boolean) {
                                    if(data){
                                        getCallBackRequest(false)
                                    }
                                }

                            })
                            otpNew.isCancelable = false
                            otpNew.show(supportFragmentManager, "OTP Dialog")
                        } else {
                            // Every other value is sent straight away with an empty OTP.
                            callBackActionCall(request.actionOptions!!.value!![i].toInt(), "", request)
                        }
                        return@setOnMenuItemClickListener true
                    }
                }
                // The click is reported as handled even when no name matches the title.
                true
            }
            popupMenu.show()
        } catch (e: Exception) {
        }
    }

    /**
     * The position argument carries the chosen action value, which is sent as a string together
     * with the request id, the provider name, the OTP, a false flag and the user id. The loading
     * indicator is stopped in both onError and onNext.
     */
    private fun callBackActionCall(
        position: Int,
        otp: String,
        request: Request
    ) {
        tools?.showLoading()
        restCall.callRequestAction(
            "callRequestAction",
            request.callRequestId,
            position.toString(),
            loginResponse.serviceProviderName,
            otp,
            false,
            preferenceManager.registeredUserId
        )?.subscribeOn(Schedulers.io())?.observeOn(
            Schedulers.newThread()
        )
            ?.subscribe(object : rx.Subscriber<CommonResponse>() {
                override fun onCompleted() {}
                // A failed request only hides the loading indicator. No message is shown and the
                // list is not reloaded.
                override fun onError(e: Throwable) {
                    runOnUiThread {
                        tools?.stopLoading()
                    }
                }

                override fun onNext(response: CommonResponse?) {
                    runOnUiThread {
                        tools?.stopLoading()
                        // On success the list reloads with the full progress bar, and the server's
                        // message is shown as a success toast.
                        if (response?.status == VariableBag.SUCCESS.toString()) {
                            getCallBackRequest(false)
                            KToasty.success(
                                this@CallBackRequestNewActivity,
                                response!!.message!!,
                                Toast.LENGTH_SHORT,
                                true
                            ).show()
                        } else {
                            // A non-success response shows the server's message as an info toast,
                            // and the list is left unchanged.
                            KToasty.info(this@CallBackRequestNewActivity, response?.message!!, Toast.LENGTH_SHORT, true).show()
                        }
                    }
                }
            })

    }

    /**
     * getPackageInfo with flags 0 throws NameNotFoundException when the package is not found, and
     * that exception is turned into false here.
     */
    fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Makes the toolbar's up arrow behave the same as the back button and the back image.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

}
