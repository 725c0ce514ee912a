/*
 * Shows the logged-in service provider's ratings, fetched through RestCall.getRating with the user
 * id from the stored LoginResponse. onCreate reads the notification flag and loads the login
 * object before it sets up the list and makes the first request. A pull-to-refresh repeats that
 * request. Results arrive on a new background thread, so each callback moves its view changes onto
 * the UI thread. A successful response replaces the list adapter; an error or a non-success status
 * hides the list and shows the no-data layout instead.
 */
package com.dalredex.service_provider.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.dalredex.service_provider.R
import com.dalredex.service_provider.adapter.RatingAdapter
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.responses.LoginResponse
import com.dalredex.service_provider.responses.RatingResponse
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.VariableBag

import kotlinx.android.synthetic.main.activity_all_rating.*

import rx.Subscriber
import rx.schedulers.Schedulers

class AllRatingActivity : AppCompatActivity() {

    private lateinit var preferenceManager: PreferenceManager
    /**
     * This is set from the "isFromNotification" intent extra and decides where Up navigation goes.
     */
    var isFromNotification: Boolean = false
    private lateinit var restCall: RestCall
    private lateinit var loginResponse: LoginResponse
    private lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var ratingAdapter: RatingAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_rating)

        supportActionBar?.title = getString(R.string.all_rating)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        preferenceManager = PreferenceManager(this)
        restCall = RestClient.createService(RestCall::class.java)

        // A swipe passes true so the centered progress bar stays hidden while the swipe indicator
        // is showing.
        swipeRating.setOnRefreshListener {
            callGetRating(true)
        }
        if (intent.extras != null) {
            isFromNotification = intent.getBooleanExtra("isFromNotification", false)
        }

        // A LoginResponse must already be stored under the key "LoginResponse", or the !! throws a
        // NullPointerException.
        loginResponse = preferenceManager.getObject(
            LoginResponse::class.simpleName,
            LoginResponse::class.java
        )!!

        linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvRating.layoutManager = linearLayoutManager

        callGetRating(false)
    }

    override fun onSupportNavigateUp(): Boolean {
        // When the screen was opened from a notification, Up starts DashboardActivity and finishes
        // this one; otherwise it behaves like Back.
        if (isFromNotification) {
            startActivity(Intent(this, DashboardActivity::class.java))
            finish()
        } else {
            onBackPressed()
        }
        return true
    }

    private fun callGetRating(isSwipe: Boolean) {
        // Only the first load shows the progress bar and clears any earlier no-data state.
        if (!isSwipe) {
            progressRating.visibility = View.VISIBLE
            layoutNoDataRating.visibility = View.GONE
        }
        restCall.getRating(
            "getRating",
            loginResponse.serviceProviderUsersId
        )?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<RatingResponse>() {
                override fun onCompleted() {
                }

                // A network or parsing failure shows the no-data layout, but tvNoDataRating keeps
                // whatever text it had before.
                override fun onError(throwable: Throwable) {
                    runOnUiThread {
                        progressRating.visibility = View.GONE
                        layoutNoDataRating.visibility = View.VISIBLE
                        rvRating.visibility = View.GONE
                        swipeRating.isRefreshing = false
                    }
                }

                override fun onNext(response: RatingResponse?) {
                    runOnUiThread {
                        swipeRating.isRefreshing = false
                        progressRating.visibility = View.GONE

                        // Success requires a non-null response whose status equals
                        // VariableBag.SUCCESS. In that case ratings must be non-null, or the !!
                        // throws.
                        if (response != null && response.status == VariableBag.SUCCESS) {
                            rvRating.visibility = View.VISIBLE
                            layoutNoDataRating.visibility = View.GONE
                            // A new adapter is built on every load, so a refresh replaces the
                            // whole list instead of merging into it.
                            ratingAdapter =
                                RatingAdapter(this@AllRatingActivity, response.ratings!!)
                            rvRating.adapter = ratingAdapter
                        } else {
                            rvRating.visibility = View.GONE
                            layoutNoDataRating.visibility = View.VISIBLE
                            // When the response is null, the text is set to null and the TextView
                            // shows empty text.
                            tvNoDataRating.text = response?.message
                        }
                    }
                }
            })
    }
}
