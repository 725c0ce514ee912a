/*
 * Lists category names as plain text rows, one row per string in `categories`, using the
 * item_row_category_profile layout. It has no click handling or filtering. `categories` is a
 * public var, so whoever replaces it must notify the adapter for the change to show.
 */
package com.dalredex.service_provider.newTheme.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalredex.service_provider.R

class CategoryProfileAdapter(
    var context: Context, var categories: List<String>
) : RecyclerView.Adapter<CategoryProfileAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val tvCategoryName: TextView = itemView.findViewById(R.id.tvCategoryName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_row_category_profile, parent, false)
        return ViewHolder(view)
    }

    /**
     * Each row's text is the string at that position, taken exactly as given.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvCategoryName.text = categories[position]
    }

    override fun getItemCount(): Int {
        return categories.size
    }

}
