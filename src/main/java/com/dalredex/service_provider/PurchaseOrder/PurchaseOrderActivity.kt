/*
 * Shows a vertical list of purchase orders in a RecyclerView, and a tap on a row opens
 * OrderDetailActivity. onCreate builds the PreferenceManager, the RestCall service and Tools, then
 * sets the layout manager and a new PurchaseOrderAdapter on orderListRecyclerview. The click
 * listener is registered last because it is attached to that adapter instance, so the adapter must
 * already exist.
 */
package com.dalredex.service_provider.PurchaseOrder

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.dalredex.service_provider.PurchaseOrder.adapter.PurchaseOrderAdapter
import com.dalredex.service_provider.R
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.Tools

import kotlinx.android.synthetic.main.activity_purchase_order.*

class PurchaseOrderActivity : AppCompatActivity() {

    private lateinit var preferenceManager: PreferenceManager
    var tools: Tools? = null
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var restCall: RestCall
    var adapter: PurchaseOrderAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_order)

        preferenceManager = PreferenceManager(this)
        restCall = RestClient.createService(RestCall::class.java)
        tools = Tools(this)

        // The list scrolls vertically and is not reversed, so position 0 is the top row.
        linearLayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        orderListRecyclerview.layoutManager = linearLayoutManager
        adapter = PurchaseOrderAdapter(this)
        orderListRecyclerview!!.adapter = adapter

        // Any row tap opens OrderDetailActivity with the tapped row's position.
        adapter!!.setUpInterface(object : PurchaseOrderAdapter.OnListClickListner {
            override fun OnClickItem(position: Int) {
                val intent = Intent(this@PurchaseOrderActivity, OrderDetailActivity::class.java)
                // The zero-based adapter position is passed under the "position" key, so a tap on
                // the third row sends 2.
                intent.putExtra("position", position)
                startActivity(intent)
            }
        })
    }

}
