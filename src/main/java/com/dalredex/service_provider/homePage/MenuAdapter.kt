/*
 * Shows the app menu as a RecyclerView list, where each row gets an image, a title, a count badge
 * and a click that hands the whole AppMenu item to the MenuClickBack supplied at construction. Row
 * views are looked up once per holder in MenuviewHolder and refilled on every bind from list,
 * which is read by position and not modified by this class.
 */
package com.dalredex.service_provider.homePage

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalredex.service_provider.R
import com.dalredex.service_provider.responses.AppMenuResponse
import com.dalredex.service_provider.utils.DalredexTextView
import com.dalredex.service_provider.utils.Tools

class MenuAdapter(
    var context: Context,
    var menuClickBack: MenuClickBack,
    var list: List<AppMenuResponse.AppMenu>
) :

    RecyclerView.Adapter<MenuAdapter.MenuviewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuviewHolder {
        val v: View =
            LayoutInflater.from(parent.context).inflate(R.layout.row_menu, parent, false)
        return MenuviewHolder(v)
    }

    /**
     * The click lambda captures position as of this bind, which is why lint's RecyclerView check
     * is suppressed; a later rebind of the holder installs a fresh listener with the new position.
     */
    override fun onBindViewHolder(
        holder: MenuviewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {

        Tools.displayImage(context, holder.img_menu, list.get(position).appMenuImage)
        holder.tv_title.text = list.get(position).appMenuName
        holder.itemView.setOnClickListener(View.OnClickListener { view ->
            menuClickBack.Click(list.get(position))
        })

        // Only a menuCount equal to the string "0" hides the badge. Both branches set visibility
        // because a recycled holder keeps whatever visibility the previous row left.
        if (list.get(position).menuCount.equals("0")) {
            holder.menuCount.visibility = View.GONE
        } else {
            holder.menuCount.visibility = View.VISIBLE
            holder.menuCount.text = "" + list.get(position).menuCount
            setFadeAnimation(holder.menuCount)
        }


    }

    /**
     * Loads R.anim.pulse afresh and starts it on the badge, so each bind that shows the badge
     * restarts the pulse.
     */
    private fun setFadeAnimation(view: View) {
        val anim: Animation =
            AnimationUtils.loadAnimation(context, R.anim.pulse)
        view.startAnimation(anim)
    }

    override fun getItemCount(): Int {

        return list.size
    }

    interface MenuClickBack {

        fun Click(menu: AppMenuResponse.AppMenu)
    }

    /**
     * Resolves the row views once when the holder is built, so binds don't repeat findViewById;
     * tv_title comes from the layout id tv_titel.
     */
    class MenuviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var lyt_menu: LinearLayout = itemView.findViewById<LinearLayout>(R.id.lyt_menu)
        var tv_title: TextView = itemView.findViewById<TextView>(R.id.tv_titel)
        var img_menu: ImageView = itemView.findViewById<ImageView>(R.id.img_menu)
        var menuCount: DalredexTextView = itemView.findViewById<DalredexTextView>(R.id.menuCount)

    }
}
