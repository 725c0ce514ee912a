/*
 * Fills row_callback rows from a list of callback requests, showing user, mobile, society, status,
 * request date and society address. The action status, lower-cased in the default locale, decides
 * which controls appear in each row. Taps on the action and direction controls go to the
 * CallbackListener with the row position and request. The call button hands the user's mobile
 * number to the dialer.
 */
package com.dalredex.service_provider.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalredex.service_provider.R
import com.dalredex.service_provider.responses.CallbackRequestResponse
import com.dalredex.service_provider.utils.Tools
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.util.Locale

/**
 * callBackList can be replaced, but RecyclerView redraws only after one of the adapter's notify
 * methods is called.
 */
class CallbackAdapter(
    var context: Context,
    var callBackList: List<CallbackRequestResponse.Request>,
    val callbackListener: CallbackListener
) : RecyclerView.Adapter<CallbackAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_callback, parent, false)
        return ViewHolder(v)
    }

    /**
     * Each bind rewrites every field and both visibilities, so a recycled row keeps no state from
     * an earlier item.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.tvComplainUsername.text = callBackList[position].userName
        holder.tvMobileNumber.text = callBackList[position].userMobile
        holder.tvSocietyName.text = callBackList[position].societyName
        holder.tvStatus.text = callBackList[position].actionStatus
        holder.tvRequestDate.text = callBackList[position].requestDate
        holder.tvSocietyAddress.text = callBackList[position].society_address

        // actionStatus must be non-null, because the !! operator throws otherwise. The comparison
        // is case-insensitive: for example, "Rejected" and "NOT INTERESTED" both hide the action
        // control.
        if (callBackList[position].actionStatus!!.lowercase(Locale.getDefault()) == "rejected" || callBackList[position].actionStatus!!.lowercase(Locale.getDefault()) == "not interested") {
            holder.tvSelectAction.visibility = View.GONE
        } else if (callBackList[position].actionStatus!!.lowercase(Locale.getDefault()) == "complete") {
            holder.tvSelectAction.visibility = View.GONE
        } else {
            // Any other status, for example "pending" or "going for service", keeps the action
            // control visible.
            holder.tvSelectAction.visibility = View.VISIBLE
        }

        // The direction control shows only for this exact status. A "Going For Service" row
        // therefore shows both the action and direction controls.
        if (callBackList[position].actionStatus!!.lowercase(Locale.getDefault()) == "going for service") {
            holder.tvGetDirection.visibility = View.VISIBLE
        } else {
            holder.tvGetDirection.visibility = View.GONE
        }

        // The handler uses the position captured during this bind call.
        holder.tvSelectAction.setOnClickListener {
            callbackListener.onActionClick(position, holder.tvSelectAction,callBackList[position])
        }

        holder.tvGetDirection.setOnClickListener {
            callbackListener.onDirectionClick(position, callBackList[position])
        }

        holder.btnCall.setOnClickListener {
            Tools.callDialer(context, callBackList[position].userMobile)
        }
    }

    override fun getItemCount(): Int {
        return callBackList.size
    }

    /**
     * Looks up each child view once per holder, so binding does no repeated findViewById calls.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val tvComplainUsername: TextView
        internal val tvMobileNumber: TextView
        internal val tvSocietyName: TextView
        internal val tvSocietyAddress: TextView
        internal val tvStatus: TextView
        internal val tvSelectAction: TextView
        internal val tvGetDirection: TextView
        internal val tvRequestDate: TextView
        internal val btnCall: FloatingActionButton

        init {
            tvComplainUsername = itemView.findViewById(R.id.tvComplainUsername)
            tvMobileNumber = itemView.findViewById(R.id.tvMobileNumber)
            tvSocietyName = itemView.findViewById(R.id.tvSocietyName)
            tvSocietyAddress = itemView.findViewById(R.id.tvSocietyAddress)
            tvStatus = itemView.findViewById(R.id.tvStatus)
            tvSelectAction = itemView.findViewById(R.id.tvSelectAction)
            tvGetDirection = itemView.findViewById(R.id.tvGetDirection)
            tvRequestDate = itemView.findViewById(R.id.tvRequestDate)
            btnCall = itemView.findViewById(R.id.btnCall)
        }
    }

    /**
     * The hosting screen implements this to react to row taps. tvSelectAction is passed so the
     * handler can anchor UI to that view.
     */
    interface CallbackListener {
        fun onActionClick(position: Int, tvSelectAction: TextView,request: CallbackRequestResponse.Request)
        fun onDirectionClick(position: Int,request: CallbackRequestResponse.Request)
    }
}
