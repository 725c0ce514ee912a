/*
 * Shows a list of complaints in a RecyclerView, with one inflated row_complain row for each entry
 * of complainList. onCreateViewHolder inflates a row, and ViewHolder looks up its views once.
 * onBindViewHolder then fills those views from the entry at the given position and wires the call
 * button. complainList is read by index on every bind and for the count, so changes to it only
 * appear after the usual adapter notify calls. The stored context is passed to Tools.callDialer
 * when the call button is tapped.
 */
package com.dalredex.service_provider.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalredex.service_provider.R
import com.dalredex.service_provider.responses.ComplainResponse
import com.dalredex.service_provider.utils.Tools
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.Locale

class ComplainAdapter(
    var context: Context,
    var complainList: MutableList<ComplainResponse.Complain>
) : RecyclerView.Adapter<ComplainAdapter.ViewHolder>() {

    /**
     * Caches the row's view lookups so that binding a recycled row needs no further findViewById
     * calls.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal val tvComplainUsername: TextView = itemView.findViewById(R.id.tvComplainUsername)
        internal val tvMobileNumber: TextView = itemView.findViewById(R.id.tvMobileNumber)
        internal val tvSocietyName: TextView = itemView.findViewById(R.id.tvSocietyName)
        internal val tvSocietyAddress: TextView = itemView.findViewById(R.id.tvSocietyAddress)
        internal val tvComplain: TextView = itemView.findViewById(R.id.tvComplain)
        internal val btnCallComplain: FloatingActionButton = itemView.findViewById(R.id.btnCallComplain)
        internal val tvComplainDate: TextView = itemView.findViewById(R.id.tvComplainDate)

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.row_complain, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvComplainUsername.text = complainList[position].userName
        holder.tvMobileNumber.text = complainList[position].userMobile
        holder.tvSocietyName.text = complainList[position].societyName
        holder.tvSocietyAddress.text = complainList[position].society_address
        // The root locale makes the uppercasing the same whatever the device language is, and a
        // null date leaves the view's text empty.
        holder.tvComplainDate.text = complainList[position].complainDate?.uppercase(Locale.ROOT)
        holder.tvComplain.text = complainList[position].comment

        // The listener is replaced on every bind, so a recycled row passes the mobile number of
        // the entry it currently shows.
        holder.btnCallComplain.setOnClickListener {
            Tools.callDialer(context, complainList[position].userMobile)
        }
    }

    override fun getItemCount(): Int {
        return complainList.size
    }
}
