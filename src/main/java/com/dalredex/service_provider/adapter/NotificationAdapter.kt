/*
 * Shows notifications in a RecyclerView and forwards taps on them to an OnClickListener supplied
 * by the caller. Rows are inflated from row_notification, and their views are cached in
 * ViewHolder. onBindViewHolder fills each row for its position and attaches two click handlers,
 * one on the delete icon and one on the whole row. The adapter itself never changes the
 * notifications list. Any update after onDeleteClick has to happen outside it, followed by a
 * notify call.
 */
package com.dalredex.service_provider.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalredex.service_provider.R
import com.dalredex.service_provider.responses.NotificationResponse

class NotificationAdapter(
    var context: Context,
    var notifications: MutableList<NotificationResponse.Notification>,
    var onClickListener: OnClickListener
) : RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal val tvNotificationTitle: TextView = itemView.findViewById(R.id.tvNotificationTitle)
        internal val tvNotificationDescription: TextView = itemView.findViewById(R.id.tvNotificationDescription)
        internal val tvNotificationDate: TextView = itemView.findViewById(R.id.tvNotificationDate)
        internal val imgDeleteNotification: ImageView = itemView.findViewById(R.id.imgDeleteNotification)

    }

    /**
     * The host implements both callbacks. Each receives the position captured when the row was
     * bound and the entry read from notifications at the moment of the tap.
     */
    interface OnClickListener {

        fun onDeleteClick(position: Int, notification: NotificationResponse.Notification)
        fun onNotificationClick(position: Int, notification: NotificationResponse.Notification)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.row_notification, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvNotificationTitle.text = notifications[position].notificationTitle
        holder.tvNotificationDescription.text = notifications[position].notificationDescription
        holder.tvNotificationDate.text = notifications[position].notificationDate

        // The delete icon has its own listener, so a tap on it reports onDeleteClick and not
        // onNotificationClick.
        holder.imgDeleteNotification.setOnClickListener {
            onClickListener.onDeleteClick(position, notifications[position])
        }

        holder.itemView.setOnClickListener {
            onClickListener.onNotificationClick(position, notifications[position])
        }
    }

    override fun getItemCount(): Int {
        return notifications.size
    }
}
