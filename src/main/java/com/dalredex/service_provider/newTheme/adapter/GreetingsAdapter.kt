package com.dalredex.service_provider.newTheme.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalredex.service_provider.R
import com.dalredex.service_provider.responses.SeasonalGreeatingNewResponse
import com.dalredex.service_provider.utils.Tools
import java.util.Locale

/**
 * One row per occasion: its title and its templates side by side. greetingList holds the rows
 * shown, list the full list that search filters. A tap on a template goes to MainGreetingClick
 * with the template's index within its occasion.
 */
class GreetingsAdapter(
    var context: Context,
    var greetingList: List<SeasonalGreeatingNewResponse.SeasonalGreeting>,
    var list: List<SeasonalGreeatingNewResponse.SeasonalGreeting>
) : RecyclerView.Adapter<GreetingsAdapter.ViewHolder>() {

    private var mainGreetingClick: MainGreetingClick? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val tvGreetingTitle: TextView = itemView.findViewById(R.id.tvGreetingTitle)
        internal val layoutGreetingImages: LinearLayout = itemView.findViewById(R.id.layoutGreetingImages)
    }

    interface MainGreetingClick {
        fun MainClick(pos: Int, imageArrays: SeasonalGreeatingNewResponse.ImageArray?)
    }

    fun SetUpInterface(listener: MainGreetingClick) {
        mainGreetingClick = listener
    }

    /**
     * Shows the occasions whose title or a template title contains the query, case-insensitively.
     * An empty query restores every row; no match shows noData instead of the list.
     */
    fun search(charSequence: CharSequence, noData: RelativeLayout, recyclerView: RecyclerView) {
        val query = charSequence.toString().trim().lowercase(Locale.ROOT)
        greetingList = if (query.isEmpty()) list else list.filter { row ->
            row.title.orEmpty().lowercase(Locale.ROOT).contains(query) ||
                row.imageArray.orEmpty().any { it.main_title.orEmpty().lowercase(Locale.ROOT).contains(query) }
        }
        recyclerView.visibility = if (greetingList.isEmpty()) View.GONE else View.VISIBLE
        noData.visibility = if (greetingList.isEmpty()) View.VISIBLE else View.GONE
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_greeting, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val greeting = greetingList[position]
        holder.tvGreetingTitle.text = greeting.title
        holder.layoutGreetingImages.removeAllViews()
        val size = (120 * context.resources.displayMetrics.density).toInt()
        greeting.imageArray.orEmpty().forEachIndexed { index, image ->
            val imageView = ImageView(context)
            imageView.layoutParams = LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 15 }
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.contentDescription = image.main_title
            Tools.displayImage(context, imageView, image.backgroundImage)
            imageView.setOnClickListener { mainGreetingClick?.MainClick(index, image) }
            holder.layoutGreetingImages.addView(imageView)
        }
    }

    override fun getItemCount(): Int {
        return greetingList.size
    }
}
