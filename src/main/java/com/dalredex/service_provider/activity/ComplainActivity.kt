/*
 * Shows the signed-in service provider's complaints in a vertical list loaded from the server.
 * onCreate reads the saved LoginResponse, sets up the list and starts the first load, and a swipe
 * on the refresh layout reloads it. callGetComplain sends the request on an IO thread and receives
 * the results on a new thread. Every view change is moved back to the UI thread, which shows
 * either the list with a new adapter or the no-data layout.
 */
package com.dalredex.service_provider.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalredex.service_provider.R
import com.dalredex.service_provider.adapter.ComplainAdapter
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.responses.ComplainResponse
import com.dalredex.service_provider.responses.LoginResponse
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.VariableBag
import rx.Subscriber
import rx.schedulers.Schedulers

class ComplainActivity : AppCompatActivity() {
    private lateinit var preferenceManager: PreferenceManager
    private lateinit var loginResponse: LoginResponse
    private lateinit var restCall: RestCall
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var complainAdapter: ComplainAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complain)

        supportActionBar?.title = getString(R.string.report_complain)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        preferenceManager = PreferenceManager(this)
        restCall = RestClient.createService(RestCall::class.java)

        // Swipe refreshes pass true, so the full-screen progress bar stays hidden and only the
        // refresh spinner shows.
        findViewById<SwipeRefreshLayout>(R.id.swipeComplain).setOnRefreshListener {
            callGetComplain(true)
        }

        // A stored LoginResponse is required: !! throws if none was saved under its class's simple
        // name. It must be loaded before callGetComplain, which reads its serviceProviderUsersId.
        loginResponse =
            preferenceManager.getObject(
                LoginResponse::class.java.simpleName,
                LoginResponse::class.java
            )!!
        linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvComplain).layoutManager = linearLayoutManager

        callGetComplain(false)
    }

    private fun callGetComplain(isSwipe: Boolean) {
        // The first load shows the progress bar and hides the no-data layout, because a swipe
        // already shows its own spinner.
        if (!isSwipe) {
            findViewById<ProgressBar>(R.id.progressComplain).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layoutNoData).visibility = View.GONE
        }

        // Sends the action name "getComplains" with the user id. Results are observed on a new
        // thread rather than the main one, so each callback wraps its view updates in
        // runOnUiThread.
        restCall.getComplains("getComplains", loginResponse.serviceProviderUsersId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<ComplainResponse>() {
                override fun onCompleted() {
                }

                // Any failure stops both indicators and shows the no-data layout in place of the
                // list.
                override fun onError(throwable: Throwable) {
                    runOnUiThread {
                        findViewById<ProgressBar>(R.id.progressComplain).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.layoutNoData).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rvComplain).visibility = View.GONE
                        findViewById<SwipeRefreshLayout>(R.id.swipeComplain).isRefreshing =
                            false
                    }
                }

                // The refresh spinner and progress bar are cleared first in every case; the list
                // appears only when status equals the text form of VariableBag.SUCCESS.
                override fun onNext(complainResponse: ComplainResponse?) {
                    runOnUiThread {
                        findViewById<SwipeRefreshLayout>(R.id.swipeComplain).isRefreshing =
                            false
                        findViewById<ProgressBar>(R.id.progressComplain).visibility = View.GONE
                        if (complainResponse?.status == VariableBag.SUCCESS.toString()) {
                            findViewById<RecyclerView>(R.id.rvComplain).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.layoutNoData).visibility = View.GONE
                            // A new adapter replaces the previous one on each successful load; !!
                            // throws if a success response carries no complains list.
                            complainAdapter = ComplainAdapter(
                                this@ComplainActivity, complainResponse!!.complains!!
                            )
                            findViewById<RecyclerView>(R.id.rvComplain).adapter = complainAdapter
                        } else {
                            findViewById<RecyclerView>(R.id.rvComplain).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.layoutNoData).visibility =
                                View.VISIBLE
                        }
                    }
                }

            })

    }

    /**
     * The action bar's up arrow behaves like the back button and reports the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
