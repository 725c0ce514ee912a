/*
 * Shows callback requests in a RecyclerView and lets the user filter, act on and contact them. The
 * adapter holds two lists: `list` is the full source, and `callBackList` is what rows are bound
 * from and counted by. `search` rebuilds `callBackList` from `list` and switches visibility
 * between the RecyclerView and the no-data layout. Binding picks which action controls appear from
 * each request's status. It passes action and direction clicks to `CallbackListener` and sends
 * call and WhatsApp taps to `Tools` with the request's mobile number.
 */
package com.dalredex.service_provider.newTheme.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalredex.service_provider.R
import com.dalredex.service_provider.responses.CallbackRequestResponse
import com.dalredex.service_provider.utils.Tools
import java.util.Locale

class CallbackRequestAdapter(var context: Context, var callBackList: List<CallbackRequestResponse.Request>,
                             var list: List<CallbackRequestResponse.Request>,
                             val callbackListener: CallbackListener)
    : RecyclerView.Adapter<CallbackRequestAdapter.ViewHolder>() {

    /**
     * The host receives the row position and its request; `onActionClick` also gets the row's
     * action TextView itself.
     */
    interface CallbackListener {
        fun onActionClick(position: Int, tvSelectAction: TextView, request: CallbackRequestResponse.Request)
        fun onDirectionClick(position: Int, request: CallbackRequestResponse.Request)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_row_callbackrequest, parent, false)
        return ViewHolder(view)
    }

    fun search(charSequence: CharSequence, layoutNoData: LinearLayout, recyclerView: RecyclerView) {
        try {
            // Trimming drops leading and trailing spaces and control characters, so a query of
            // only spaces counts as empty.
            val charString = charSequence.toString().trim { it <= ' ' }

            if (charString.isEmpty()) {
                // An empty query restores the full source list.
                callBackList = list
                recyclerView.visibility = View.VISIBLE
                layoutNoData.visibility = View.GONE
            } else {
                // A match is a case-insensitive substring in any of five fields; e.g. the query "
                // Pen " becomes "pen" and matches an actionStatus of "Pending".
                val filteredList: MutableList<CallbackRequestResponse.Request> =
                    ArrayList<CallbackRequestResponse.Request>()

                // match against name, society, status, date and address
                for (requests in list) {
                    // A null in any of these five fields counts as empty text.
                    if (requests.userName.orEmpty().lowercase().contains(charString.lowercase()) ||
                        requests.societyName.orEmpty().lowercase().contains(charString.lowercase()) ||
                        requests.actionStatus.orEmpty().lowercase().contains(charString.lowercase()) ||
                        requests.requestDate.orEmpty().lowercase().contains(charString.lowercase()) ||
                        requests.society_address.orEmpty().lowercase().contains(charString.lowercase())
                    ) {
                        filteredList.add(requests)
                    }
                }
                if (filteredList.isNotEmpty()) {
                    callBackList = filteredList
                    recyclerView.visibility = View.VISIBLE
                    layoutNoData.visibility = View.GONE
                } else {
                    recyclerView.visibility = View.GONE
                    layoutNoData.visibility = View.VISIBLE
                }
            }

            // This runs in every branch, so all visible rows are rebound after each search.
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvComplainUsername.text = callBackList[position].userName
        holder.tvSocietyName.text = callBackList[position].societyName
        holder.tvStatus.text = callBackList[position].actionStatus
        holder.tvRequestDate.text = callBackList[position].requestDate
        holder.tvSocietyAddress.text = callBackList[position].society_address

        // A non-null actionStatus is required here, because `!!` throws on null. The status is
        // lowercased in the default locale, so "Rejected" and "REJECTED" both hide the action
        // control.
        if (callBackList[position].actionStatus!!.lowercase(Locale.getDefault()) == "rejected" ||
            callBackList[position].actionStatus!!.lowercase(Locale.getDefault()) == "not interested"
        ) {
            holder.tvSelectAction.visibility = View.GONE
        } else {
            // "complete" also hides the action control; every other status shows it.
            if (callBackList[position].actionStatus!!.lowercase(Locale.getDefault()) == "complete") {
                holder.tvSelectAction.visibility = View.GONE
            } else {
                holder.tvSelectAction.visibility = View.VISIBLE
            }
        }
        // The directions control appears only for the exact status "going for service".
        if (callBackList[position].actionStatus!!.lowercase(Locale.getDefault()) == "going for service") {
            holder.tvGetDirection.visibility = View.VISIBLE
        } else {
            holder.tvGetDirection.visibility = View.GONE
        }

        // The lambda captures the bind-time position but reads `callBackList` only when clicked,
        // so it uses whatever list is current at that moment.
        holder.tvSelectAction.setOnClickListener {
            callbackListener.onActionClick(position, holder.tvSelectAction, callBackList[position])
        }

        holder.tvGetDirection.setOnClickListener {
            callbackListener.onDirectionClick(position, callBackList[position])
        }

        holder.btnCall.setOnClickListener {
            Tools.callDialer(context, callBackList[position].userMobile)
        }

        holder.btnWhatsApp.setOnClickListener {
            // This needs a non-null mobile number and opens the chat with "Hello," prefilled.
            Tools.openWhatsAppConversationUsingUri(context, callBackList[position].userMobile!!,"Hello,")
        }
    }

    override fun getItemCount(): Int {
        return callBackList.size
    }

    /**
     * Each view is looked up once when a row is inflated and then reused on every rebind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal val tvComplainUsername: TextView = itemView.findViewById(R.id.tvComplainUsername)
        internal val tvSocietyName: TextView = itemView.findViewById(R.id.tvSocietyName)
        internal val tvSocietyAddress: TextView = itemView.findViewById(R.id.tvSocietyAddress)
        internal val tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        internal val tvSelectAction: TextView = itemView.findViewById(R.id.tvSelectAction)
        internal val tvGetDirection: TextView = itemView.findViewById(R.id.tvGetDirection)
        internal val tvRequestDate: TextView = itemView.findViewById(R.id.tvRequestDate)
        internal val btnCall: ImageView = itemView.findViewById(R.id.btnCall)
        internal val btnWhatsApp: ImageView = itemView.findViewById(R.id.btnWhatsApp)
    }

}
