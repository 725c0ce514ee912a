/*
 * Shows ratings in a RecyclerView, with one row_rating row for each entry of ratingList.
 * ViewHolder caches the name, date, review and star views. onBindViewHolder copies the entry's
 * text fields and converts its point value to the Float that the RatingBar takes. No click
 * handlers are attached.
 */
package com.dalredex.service_provider.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalredex.service_provider.R
import com.dalredex.service_provider.responses.RatingResponse

class RatingAdapter(
    var context: Context,
    var ratingList: MutableList<RatingResponse.Rating>
) : RecyclerView.Adapter<RatingAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal val tvRatingUsername: TextView = itemView.findViewById(R.id.tvRatingUsername)
        internal val rating: RatingBar = itemView.findViewById(R.id.rating)
        internal val tvReviewDate: TextView = itemView.findViewById(R.id.tvReviewDate)
        internal val tvRatingReview: TextView = itemView.findViewById(R.id.tvRatingReview)

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.row_rating, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvRatingUsername.text = ratingList[position].userName
        holder.tvReviewDate.text = ratingList[position].ratingDate
        holder.tvRatingReview.text = ratingList[position].ratingComment
        // Every entry needs a non-null ratingPoint, because the !! throws a NullPointerException
        // during binding otherwise.
        holder.rating.rating = ratingList[position].ratingPoint!!.toFloat()


    }

    override fun getItemCount(): Int {
        return ratingList.size
    }
}
