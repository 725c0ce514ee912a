/*
 * Shows bank account records in a RecyclerView, one row per record with its bank name and account
 * type. Taps on a row's delete, share and edit icons go to a listener supplied by the caller,
 * along with the row position and record. The adapter keeps a reference to the list, so rows
 * refresh only after the caller changes bankListData and calls a notify method.
 */
package com.dalredex.service_provider.newTheme.BankAcc

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalredex.service_provider.R
import com.dalredex.service_provider.responses.BankAccResponse

class BankAccAdapter(
    var context: Context,
    var bankListData: List<BankAccResponse.ListData>,
    var onClickListener: OnClickListener
) :
    RecyclerView.Adapter<BankAccAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.raw_bank_details, parent, false)
        return ViewHolder(view)
    }

    /**
     * The click lambdas keep the position from bind time and look up the record only when tapped,
     * so the callback receives the index the row had when it was bound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //setData
        holder.bankName.text = bankListData[position].bankName
        holder.accountType.text = bankListData[position].accountType

        //setOnClickListener
        holder.accDelete.setOnClickListener { onClickListener.onDeleteClick(position, bankListData[position]) }
        holder.accShare.setOnClickListener {onClickListener.onShareClick(position, bankListData[position]) }
        holder.accEdit.setOnClickListener { onClickListener.onEditClick(position, bankListData[position]) }
    }

    override fun getItemCount(): Int {
        //return the size
        return bankListData.size
    }

    /**
     * Looks up the row's views once when the row is inflated, so that rebinding a recycled row
     * does not repeat findViewById.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //variables
        internal val bankName: TextView
        internal val accountType: TextView
        internal val bankImage: ImageView
        internal val accDelete: ImageView
        internal val accEdit: ImageView
        internal val accShare: ImageView

        init {
            //init
            bankName = itemView.findViewById(R.id.bankName)
            accountType = itemView.findViewById(R.id.accountType)
            bankImage = itemView.findViewById(R.id.bankImage)
            accDelete = itemView.findViewById(R.id.accDelete)
            accEdit = itemView.findViewById(R.id.accEdit)
            accShare = itemView.findViewById(R.id.accShare)
        }
    }

    //ClickListener
    interface OnClickListener {
        /**
         * Each callback gets the row's adapter position and the matching list item.
         */
        fun onDeleteClick(position: Int, bankListResponse: BankAccResponse.ListData)
        fun onEditClick(position: Int, bankListResponse: BankAccResponse.ListData)
        fun onShareClick(position: Int, bankListResponse: BankAccResponse.ListData)
    }
}
