/*
 * A RecyclerView adapter that shows complaint rows and filters them by search text. It holds two
 * lists: list is the full source and complainList is what is displayed, counted and bound. search
 * rebuilds complainList from list, switches between the RecyclerView and a no-data layout, and
 * then refreshes every row. Each bound row fills its texts and wires its buttons to the dialer, to
 * WhatsApp, or to the host's CallbackListener.
 */
package com.dalredex.service_provider.newTheme.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalredex.service_provider.R
import com.dalredex.service_provider.responses.ComplainResponse
import com.dalredex.service_provider.utils.Tools
import com.mikhaellopez.circularimageview.CircularImageView
import java.util.Locale

/**
 * complainList is the displayed subset and list is the unfiltered source, so search must read from
 * list and write to complainList.
 */
class ReportsAndComplainsAdapter(
    var context: Context,
    var complainList: List<ComplainResponse.Complain>,
    var list: List<ComplainResponse.Complain>,
    val callbackListener: CallbackListener
) :
    RecyclerView.Adapter<ReportsAndComplainsAdapter.ViewHolder>() {
    /**
     * Each view is looked up once when the row is inflated and reused on every later bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal val tvComplainUsername: TextView = itemView.findViewById(R.id.tvComplainUsername)
        internal val tvSocietyName: TextView = itemView.findViewById(R.id.tvSocietyName)
        internal val tvSocietyAddress: TextView = itemView.findViewById(R.id.tvSocietyAddress)
        internal val tvComplain: TextView = itemView.findViewById(R.id.tvComplain)
        internal val btnCallComplain: ImageView = itemView.findViewById(R.id.btnCallComplain)
        internal val btnCallWhatsApp: ImageView = itemView.findViewById(R.id.btnCallWhatsApp)
        internal val tvComplainDate: TextView = itemView.findViewById(R.id.tvComplainDate)
        internal val tvGetDirection: TextView = itemView.findViewById(R.id.tvGetDirection)
        internal val circularImageView: CircularImageView = itemView.findViewById(R.id.circularImageView)

    }


    /**
     * attachToRoot is false because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_row_reports_complains, parent, false)
        return ViewHolder(v)
    }


    fun search(charSequence: CharSequence, layoutNoData: LinearLayout, recyclerView: RecyclerView) {
        try {
            // Trimming drops spaces and control characters at both ends, so "  ab\n" becomes "ab",
            // and a query of only blanks counts as empty.
            val charString = charSequence.toString().trim { it <= ' ' }

            // An empty query restores the full list and always shows the RecyclerView.
            if (charString.isEmpty()) {

                complainList = list

                recyclerView.visibility = View.VISIBLE
                layoutNoData.visibility = View.GONE

            } else {

                val filteredList = arrayListOf<ComplainResponse.Complain>()
                var isFound = false

                // A row matches when any of its five fields contains the query, ignoring case, so
                // "GRE" matches the user name "greta". A null field throws at its !!, and the
                // catch below ends the search with the list and visibility unchanged.
                for (row in list) {
                    if (
                        row.userName!!.lowercase(Locale.ROOT)
                            .contains(charString.lowercase(Locale.ROOT)) ||
                        row.societyName!!.lowercase(Locale.ROOT)
                            .contains(charString.lowercase(Locale.ROOT)) ||
                        row.society_address!!.lowercase(Locale.ROOT)
                            .contains(charString.lowercase(Locale.ROOT)) ||
                        row.complainDate!!.lowercase(Locale.ROOT)
                            .contains(charString.lowercase(Locale.ROOT)) ||
                        row.comment!!.lowercase(Locale.ROOT)
                            .contains(charString.lowercase(Locale.ROOT))
                    ) {

                        isFound = true
                        filteredList.add(row)
                    }

                }

                // isFound is true exactly when filteredList is non-empty. With no match,
                // complainList keeps its previous content and only the RecyclerView is hidden.
                if (isFound) {
                    complainList = filteredList
                    recyclerView.visibility = View.VISIBLE
                    layoutNoData.visibility = View.GONE
                } else {
                    recyclerView.visibility = View.GONE
                    layoutNoData.visibility = View.VISIBLE
                }
            }


            // A full refresh is used because the displayed list may change in length and order.
            notifyDataSetChanged()


        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }


    /**
     * Each click lambda captures the position from bind time and looks up the row again when the
     * click fires.
     */
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {

        holder.tvComplainUsername.text = complainList[position].userName
        holder.tvSocietyName.text = complainList[position].societyName
        holder.tvSocietyAddress.text = complainList[position].society_address

        holder.tvComplainDate.text = complainList[position].complainDate?.uppercase(Locale.ROOT)
        holder.tvComplain.text = complainList[position].comment

        holder.btnCallComplain.setOnClickListener {

            Tools.callDialer(
                context,
                complainList[position].userMobile
            )
        }

        holder.btnCallWhatsApp.setOnClickListener {

            // The !! throws when the row has no mobile number, at click time rather than bind
            // time.
            Tools.openWhatsAppConversationUsingUri(
                context,
                complainList[position].userMobile!!,
                "Hello,"
            )
        }


        holder.tvGetDirection.setOnClickListener {

            // Direction handling is left to the host, which receives the position and the row.
            callbackListener.onDirectionClick(
                position, complainList[position]
            )
        }

    }


    /**
     * The count follows the filtered list, not the source list.
     */
    override fun getItemCount(): Int {
        return complainList.size
    }

    interface CallbackListener {

        fun onDirectionClick(position: Int, request: ComplainResponse.Complain)

    }

}
