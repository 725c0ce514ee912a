/*
 * A RecyclerView adapter that inflates raw_order_item rows and hands row taps back through
 * OnListClickListner. The host registers a listener with setUpInterface. Each onBindViewHolder
 * attaches an OnSingleClickListener that forwards the bound position to that listener.
 * getItemCount is fixed, so the list never depends on any data source.
 */
package com.dalredex.service_provider.PurchaseOrder.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalredex.service_provider.R
import com.dalredex.service_provider.utils.OnSingleClickListener

class PurchaseOrderAdapter(var context: Context) :
    RecyclerView.Adapter<PurchaseOrderAdapter.ViewHolder>() {

    /**
     * This is null until setUpInterface is called. Taps before then are ignored by the null check
     * in onBindViewHolder.
     */
    private var onListClickListner: OnListClickListner? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val ownerName: TextView = itemView.findViewById(R.id.ownerName)
    }

    interface OnListClickListner {
        fun OnClickItem(position: Int)
    }

    fun setUpInterface(onListClickListner: PurchaseOrderAdapter.OnListClickListner) {
        this.onListClickListner = onListClickListner
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseOrderAdapter.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.raw_order_item, parent, false)
        return PurchaseOrderAdapter.ViewHolder(view)
    }

    /**
     * The click handler captures the position value from the moment the row is bound. A rebind
     * replaces the handler, so a recycled view reports its new position.
     */
    override fun onBindViewHolder(holder: PurchaseOrderAdapter.ViewHolder, position: Int) {
        holder.itemView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                if (onListClickListner != null) {
                    onListClickListner!!.OnClickItem(position)
                }
            }
        })
    }

    override fun getItemCount(): Int {
        // The count is a constant, so the list always shows five rows with positions 0 to 4.
        return 5
    }
}
