/*
 * Loads the logged-in service provider's complaints over the network and shows them in a
 * searchable list, where each item can open turn-by-turn navigation to its address. onCreate binds
 * the views and reads the saved LoginResponse from preferences, then starts the first load;
 * swipe-to-refresh repeats the load. getReportsAndComplains runs the request on an io thread and
 * receives it on a new thread, then switches to the UI thread to toggle the progress bar, the
 * empty view and the list. Each successful response builds a new adapter and reapplies the current
 * search text.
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
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dalredex.service_provider.R
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.newTheme.adapter.ReportsAndComplainsAdapter
import com.dalredex.service_provider.responses.ComplainResponse
import com.dalredex.service_provider.responses.LoginResponse
import com.dalredex.service_provider.toast.KToasty
import com.dalredex.service_provider.utils.DalredexEditText
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.Tools
import com.dalredex.service_provider.utils.VariableBag

import rx.Subscriber
import rx.schedulers.Schedulers

class ReportsAndComplainsActivity : AppCompatActivity() {

    private lateinit var preferenceManager: PreferenceManager
    private lateinit var loginResponse: LoginResponse
    /**
     * Assigned only in onNext when the status is a success, so any code that runs earlier must
     * check isInitialized before using it.
     */
    private lateinit var reportsAndComplainsAdapter: ReportsAndComplainsAdapter
    private lateinit var restCall: RestCall
    private lateinit var progressBar: ProgressBar
    private lateinit var layoutNoData: LinearLayout
    private lateinit var etSearch: DalredexEditText
    private lateinit var imgCloseSearch: ImageView
    private lateinit var imgSearchBar: ImageView
    private lateinit var imgBack: ImageView
    private lateinit var rvReportsAndComplains: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reports_and_complains)

        preferenceManager = PreferenceManager(this)
        // Built once and reused for every load, both the first one and each swipe refresh.
        restCall = RestClient.createService(RestCall::class.java)
        imgBack = findViewById(R.id.imgBack)
        rvReportsAndComplains = findViewById(R.id.rvReportsAndComplains)
        swipe = findViewById(R.id.swipe)
        progressBar = findViewById(R.id.progressBar)
        layoutNoData = findViewById(R.id.layoutNoData)
        etSearch = findViewById(R.id.etSearch)
        imgCloseSearch = findViewById(R.id.imgCloseSearch)
        imgSearchBar = findViewById(R.id.imgSearchBar)

        imgBack.setOnClickListener {
            onBackPressed()
        }

        // Passing true keeps the centre progress bar hidden, so the swipe spinner is the only
        // progress shown. onNext and onError both stop that spinner.
        swipe.setOnRefreshListener {
            getReportsAndComplains(true)
        }

        // The session must already hold a LoginResponse, because the cast throws if getObject
        // returns null or another type. This has to run before getReportsAndComplains, which reads
        // serviceProviderUsersId from it.
        loginResponse = preferenceManager
            .getObject(LoginResponse::class.java.simpleName, LoginResponse::class.java) as LoginResponse

        rvReportsAndComplains.setHasFixedSize(true)
        rvReportsAndComplains.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The first load passes false, so the progress bar shows and the no-data view is hidden
        // until a result arrives.
        getReportsAndComplains(false)

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Every text change shows the close icon first. The empty-text case below reverses
                // this.
                imgCloseSearch.visibility = View.VISIBLE
                imgSearchBar.visibility = View.GONE
                // The adapter exists only after a successful load
                if (::reportsAndComplainsAdapter.isInitialized) {
                    reportsAndComplainsAdapter.search(charSequence, layoutNoData, rvReportsAndComplains)
                }
                // Only an empty field restores the search icon.
                if (charSequence.isEmpty()) {
                    imgCloseSearch.visibility = View.GONE
                    imgSearchBar.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        imgCloseSearch.setOnClickListener {
            // Setting empty text fires onTextChanged. That resets the adapter's filter and brings
            // the search icon back.
            etSearch.setText("")
            imgCloseSearch.visibility = View.GONE
            // The keyboard is hidden only when the search is cleared. Typing leaves it open.
            Tools.hideSoftKeyboard(this@ReportsAndComplainsActivity)
        }
    }


    /**
     * Fetches the complaints and swaps the list, the empty view and the progress indicators to
     * match the result. With isSwipe false the progress bar is shown before the request. With true
     * the SwipeRefreshLayout spinner already shows progress.
     */
    private fun getReportsAndComplains(isSwipe: Boolean) {
        if (!isSwipe) {
            progressBar.visibility = View.VISIBLE
            layoutNoData.visibility = View.GONE
        }

        // The chain uses safe calls, so if getComplains returns null nothing is subscribed and no
        // callback runs.
        restCall.getComplains("getComplains", loginResponse.serviceProviderUsersId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<ComplainResponse>() {
                override fun onCompleted() {}

                // Any failure, whether a network error or a parse error, gives the same empty
                // state as an unsuccessful status. It also stops the swipe spinner.
                override fun onError(throwable: Throwable) {
                    runOnUiThread {
                        progressBar.visibility = View.GONE
                        layoutNoData.visibility = View.VISIBLE
                        rvReportsAndComplains.visibility = View.GONE
                        swipe.isRefreshing = false
                    }
                }

                override fun onNext(response: ComplainResponse?) {
                    this@ReportsAndComplainsActivity.runOnUiThread {
                        swipe.isRefreshing = false
                        progressBar.visibility = View.GONE
                        // The status string is compared with VariableBag.SUCCESS as text. A null
                        // response fails this test and takes the empty-state branch.
                        if (response?.status == VariableBag.SUCCESS.toString()) {
                            rvReportsAndComplains.visibility = View.VISIBLE
                            layoutNoData.visibility = View.GONE
                            // The same complains list is passed for both list arguments. If
                            // complains is null on a success status, the !! throws a
                            // NullPointerException on the UI thread.
                            reportsAndComplainsAdapter = ReportsAndComplainsAdapter(
                                this@ReportsAndComplainsActivity,
                                response.complains!!,
                                response.complains!!,
                                object : ReportsAndComplainsAdapter.CallbackListener {
                                    override fun onDirectionClick(
                                        position: Int,
                                        request: ComplainResponse.Complain
                                    ) {
                                        // Without an address no intent is built, and a plain toast
                                        // is shown instead.
                                        if (request.society_address != null) {
                                            // Create a URI with the navigation query
                                            val gmmIntentUri = Uri.parse("google.navigation:q=${request.society_address}")

                                            // Create an intent with ACTION_VIEW and the Uri
                                            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)

                                            // Set the package to Google Maps, started only when
                                            // Maps is installed
                                            mapIntent.setPackage("com.google.android.apps.maps")
                                            // The installed check runs first because an intent
                                            // tied to a package that is missing would find no
                                            // activity to start.
                                            if (isPackageInstalled("com.google.android.apps.maps", packageManager)) {
                                                startActivity(mapIntent)
                                            } else {
                                                KToasty.info(this@ReportsAndComplainsActivity,resources.getString(R.string.google_map_not_found), Toast.LENGTH_SHORT, true).show()
                                            }
                                        } else {
                                            // This message is a fixed English string, while the
                                            // Maps-missing message above comes from resources.
                                            Toast.makeText(
                                                this@ReportsAndComplainsActivity,
                                                "Navigation service is not available..!",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }

                                    }
                                }
                            )
                            rvReportsAndComplains.adapter = reportsAndComplainsAdapter
                            // A reload keeps the search field's filter
                            reportsAndComplainsAdapter.search(etSearch.text.toString(), layoutNoData, rvReportsAndComplains)
                        } else {
                            rvReportsAndComplains.visibility = View.GONE
                            layoutNoData.visibility = View.VISIBLE
                        }
                    }
                }
            })
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed. So this
     * returns true only when the lookup succeeds, and it is called with flags 0.
     */
    fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

}
