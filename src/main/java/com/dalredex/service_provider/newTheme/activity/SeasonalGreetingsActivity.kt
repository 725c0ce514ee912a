/*
 * Loads seasonal greetings for the registered user and shows them in a searchable list; tapping
 * one opens the greeting editor. onCreate finds the views and creates the RestCall,
 * PreferenceManager and Tools helpers, then calls getSeasonalGreeting, which pull-to-refresh also
 * calls. The request runs on an io thread and its callbacks arrive on a new thread, so each one
 * moves its view work to the main thread with runOnUiThread. Typed search text goes to whichever
 * adapter is current, and each successful load builds a new adapter and applies the current query
 * to it.
 */
package com.dalredex.service_provider.newTheme.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dalredex.service_provider.R
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.newTheme.adapter.GreetingsAdapter
import com.dalredex.service_provider.responses.SeasonalGreeatingNewResponse
import com.dalredex.service_provider.utils.DalredexEditText
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.Tools

import rx.Single
import rx.Subscriber
import rx.schedulers.Schedulers

class SeasonalGreetingsActivity : AppCompatActivity() {

    private lateinit var rvGreetings: RecyclerView
    private lateinit var relativeNoDataFound: RelativeLayout
    /**
     * Stays null until a load returns at least one greeting. Until then typing filters nothing and
     * never shows the close icon.
     */
    private var greetingsAdapter: GreetingsAdapter? = null
    private lateinit var swipe : SwipeRefreshLayout
    private lateinit var etSearch: DalredexEditText
    private lateinit var imgCloseSearch: ImageView
    private lateinit var imgSearchBar: ImageView
    private lateinit var imgBack : ImageView
    var restCall: RestCall? = null
    var preferenceManager : PreferenceManager? = null
    var tools: Tools? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seasonal_greetings)

        imgBack = findViewById(R.id.imgBack)
        rvGreetings = findViewById(R.id.rvGreetings)
        swipe = findViewById(R.id.swipe)
        relativeNoDataFound = findViewById(R.id.relativeNoDataFound)
        etSearch = findViewById(R.id.etSearch)
        imgCloseSearch = findViewById(R.id.imgCloseSearch)
        imgSearchBar = findViewById(R.id.imgSearchBar)

        imgBack.setOnClickListener {
            onBackPressed()
        }

        // These helpers are dereferenced with !! in getSeasonalGreeting, so they must be assigned
        // before its first call just below.
        preferenceManager = PreferenceManager(this)
        restCall = RestClient.createService(RestCall::class.java)
        tools = Tools(this)
        // Tells the RecyclerView that changes to its items never change its own size, so it skips
        // remeasuring itself.
        rvGreetings.setHasFixedSize(true)
        rvGreetings.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        getSeasonalGreeting()

        // Pull-to-refresh reruns the same request; both callbacks clear the refresh spinner, so it
        // stops on success and on failure.
        swipe.setOnRefreshListener {
            getSeasonalGreeting()
        }

            etSearch.addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {}

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int
                ) {

                    // The icon swap sits inside the adapter check, so with no adapter the search
                    // icon stays visible while typing.
                    greetingsAdapter?.let { adapter ->
                    imgCloseSearch.visibility = View.VISIBLE
                    imgSearchBar.visibility = View.GONE
                        adapter.search(charSequence, relativeNoDataFound, rvGreetings)
                    }
                    // The search icon comes back only once the field is empty.
                    if (charSequence.isEmpty()) {
                        imgCloseSearch.visibility = View.GONE
                        imgSearchBar.visibility = View.VISIBLE
                    }
                }

                override fun afterTextChanged(editable: Editable) {}
            })

            imgCloseSearch.setOnClickListener {
                // Setting empty text fires onTextChanged on an empty field. That resets the icons and
                // reruns the adapter search on an empty query.
                etSearch.setText("")
                imgCloseSearch.visibility = View.GONE
                Tools.hideSoftKeyboard(this)
            }

    }


    /**
     * Shows the loading indicator, then requests the greetings with the "getSeasonalGreetings"
     * action and the stored user id; both onNext and onError stop the indicator.
     */
    fun getSeasonalGreeting(){
        tools!!.showLoading()
        val call: Single<SeasonalGreeatingNewResponse>? = restCall!!.GetNewGreetings("getSeasonalGreetings",preferenceManager!!.registeredUserId)
        // subscribeOn keeps the network call off the main thread; observeOn hands results to a
        // fresh background thread, which is why every callback wraps its view changes in
        // runOnUiThread.
        call?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.newThread())
            ?.subscribe(object : Subscriber<SeasonalGreeatingNewResponse>() {
                // Nothing is done on completion; all handling happens in onNext and onError.
                override fun onCompleted() {
                }

                // On failure the loading indicators stop and a toast says so. The list and the
                // no-data view keep whatever state they had.
                override fun onError(e: Throwable) {
                    runOnUiThread {
                        tools!!.stopLoading()
                        swipe.isRefreshing = false
                        Tools.toast(this@SeasonalGreetingsActivity, getString(R.string.check_internet_connection), 2)
                    }
                }

                override fun onNext(response: SeasonalGreeatingNewResponse?) {
                    runOnUiThread {
                        tools!!.stopLoading()
                        swipe.isRefreshing = false
                        // The status is compared as a string, ignoring case. A null response gives
                        // a null status, which does not equal "200", so it takes the else branch
                        // just like "500".
                        if (response?.status.equals("200", ignoreCase = true)) {

                            val seasonalGreetings = response?.seasonalGreetings
                                      // A list that is null or empty shows the no-data view
                                      // instead of the list.
                                      if (seasonalGreetings != null && seasonalGreetings.size > 0) {
                                          rvGreetings.visibility = View.VISIBLE
                                          relativeNoDataFound.visibility = View.GONE
                                          // Each successful load builds a fresh adapter and
                                          // replaces the previous one; the text already in the
                                          // search field is applied to it.
                                          greetingsAdapter = GreetingsAdapter(this@SeasonalGreetingsActivity, seasonalGreetings, seasonalGreetings)
                                          rvGreetings.adapter = greetingsAdapter
                                          greetingsAdapter!!.search(etSearch.text.toString(), relativeNoDataFound, rvGreetings)
                                          // The click listener is attached to each new adapter
                                          // after its search has run.
                                          greetingsAdapter!!.SetUpInterface(object : GreetingsAdapter.MainGreetingClick {
                                              override fun MainClick(pos: Int, imageArrays: SeasonalGreeatingNewResponse.ImageArray?) {
                                                  val intent = Intent(this@SeasonalGreetingsActivity, CreateGreetingsActivity::class.java)
                                                  val bundle = Bundle()
                                                  // The tapped position and its image data travel
                                                  // under the keys "pos" and "ImageArray".
                                                  bundle.putInt("pos", pos)
                                                  // ImageArray is Serializable. A null value passes
                                                  // through as null.
                                                  bundle.putSerializable("ImageArray", imageArrays)
                                                  intent.putExtras(bundle)
                                                  this@SeasonalGreetingsActivity.startActivity(intent)
                                              }

                                          })

                                      }else{
                                          rvGreetings.visibility = View.GONE
                                          relativeNoDataFound.visibility = View.VISIBLE
                                      }

                        }else{
                            // A non-200 status hides both the list and the no-data view, so
                            // neither is visible afterwards.
                            rvGreetings.visibility = View.GONE
                            relativeNoDataFound.visibility = View.GONE
                        }
                    }
                }
            })

    }


}
