package com.dalredex.service_provider.PurchaseOrder

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.dalredex.service_provider.R

/**
 * Shows the purchase order row that was tapped ("position" in the list).
 */
class OrderDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.raw_order_item)
        findViewById<TextView>(R.id.ownerName).text =
            getString(R.string.order_number, intent.getIntExtra("position", 0) + 1)
    }
}
