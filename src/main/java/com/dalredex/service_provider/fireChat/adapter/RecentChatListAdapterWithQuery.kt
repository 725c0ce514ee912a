/*
 * Shows the user's recent chats in a RecyclerView, with a name, picture, last message and the
 * current user's unread count on each row. For a single chat, the row shows whichever of the first
 * two members is not the current user, compared by chatUserId from PreferenceManager, and a click
 * reports that member through RecentChatInterFace. Group chats show the group's name and picture,
 * have no click handler and never take the selection overlay. setSelectedIds replaces the
 * selection and rebinds every row.
 */
package com.dalredex.service_provider.fireChat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.emoji.widget.EmojiTextView
import androidx.recyclerview.widget.RecyclerView

import com.dalredex.service_provider.R
import com.dalredex.service_provider.fireChat.model.MembersData
import com.dalredex.service_provider.fireChat.model.RecentChat
import com.dalredex.service_provider.utils.OnSingleClickListener
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.Tools
import com.mikhaellopez.circularimageview.CircularImageView

class RecentChatListAdapterWithQuery(var context: Context, private val recentChatModels: List<RecentChat>) : RecyclerView.Adapter<RecentChatListAdapterWithQuery.RecentChatHolder>() {
    /**
     * Null until setUpInterface is called; clicks are ignored until then.
     */
    private var recentChatInterFace: RecentChatInterFace? = null
    var preferenceManager: PreferenceManager = PreferenceManager(context)
    /**
     * No chat is selected until setSelectedIds is called; selected single chats get the dark overlay.
     */
    private var selectedMessage: List<RecentChat> = ArrayList()

    /**
     * Callback for the hosting screen; click receives the chat, the other member and whether the
     * chat is single.
     */
    interface RecentChatInterFace {
        fun click(chat: RecentChat, userData: MembersData, isSingle: Boolean)
        fun deleteChat(chat: RecentChat)
    }

    fun setUpInterface(upInterface: RecentChatInterFace?) {
        recentChatInterFace = upInterface
    }

    fun setSelectedIds(messageModels: List<RecentChat>) {
        selectedMessage = messageModels
        // All rows are rebound because any row's overlay may change; membership is tested with
        // RecentChat's equals.
        notifyDataSetChanged()
    }

    class RecentChatHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val layoutParent: LinearLayout = itemView.findViewById(R.id.layoutParent)
        internal val layoutImage: LinearLayout = itemView.findViewById(R.id.layoutImage)
        internal val userPic: CircularImageView = itemView.findViewById(R.id.userPic)
        internal val tvRecentChatUserName: TextView = itemView.findViewById(R.id.tvRecentChatUserName)
        internal val imgGender: ImageView = itemView.findViewById(R.id.imgGender)
        internal val tvMSGCount: TextView = itemView.findViewById(R.id.tvMSGCount)
        internal val tvLastMSG: EmojiTextView = itemView.findViewById(R.id.tvLastMSG)
    }

    /**
     * Each row inflates chat_list_recent_layout without attaching it, since RecyclerView attaches
     * it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentChatHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.chat_list_recent_layout, parent, false)
        return RecentChatHolder(itemView)
    }
    override fun onBindViewHolder(holder: RecentChatHolder, position: Int) {
        val model: RecentChat = recentChatModels[position]
        // Single chats show the other member; group chats show the group's own name and picture,
        // no highlight and no click.
        if (model.isSingle) {
            holder.tvLastMSG.text = model.recentMsg
            if (selectedMessage.contains(model)) {
                holder.layoutParent.setBackgroundColor(ContextCompat.getColor(context, R.color.overlay_dark_50))
            } else {
                // The background is reset because holders are recycled and could otherwise keep
                // another row's overlay.
                holder.layoutParent.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            }
            // Show the member of the chat who is not the current user
            if (model.userDataList?.get(0)!!.userChatId == preferenceManager.chatUserId) {
                // Single chats need a userDataList with at least two entries, or binding throws.
                // For [A, B] with current user A, the row shows B's name and picture and a click
                // passes B; if the current user is B, the else branch shows A.
                holder.itemView.setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(v: View) {
                        if (recentChatInterFace != null) {
                            recentChatInterFace!!.click(model, model.userDataList?.get(1)!!, model.isSingle)
                        }
                    }
                })

                holder.tvRecentChatUserName.text = model.userDataList?.get(1)!!.userName
                Tools.displayImageURL(context, holder.userPic, model.userDataList?.get(1)!!.userProfile)
            } else {
                holder.itemView.setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(v: View) {
                        if (recentChatInterFace != null) {
                            recentChatInterFace!!.click(model, model.userDataList?.get(0)!!, model.isSingle)
                        }
                    }
                })
                // Only this branch appends userBlockName to the name, separated by a space.
                holder.tvRecentChatUserName.text = (model.userDataList
                    ?.get(0)!!.userName + " " + model.userDataList
                    ?.get(0)!!.userBlockName)
                Tools.displayImageURL(context, holder.userPic, model.userDataList?.get(0)!!.userProfile)
            }
        } else {
            holder.tvLastMSG.text = model.recentMsg
            holder.layoutParent.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            holder.tvRecentChatUserName.text = model.recentGroupName
            Tools.displayImageURL(context, holder.userPic, model.recentGroupProfile)
            // Clearing the listener stops a recycled holder from keeping a single chat's click
            // handler.
            holder.itemView.setOnClickListener(null)
        }

        if (model.unReadData != null && model.unReadData!!.isNotEmpty()) {
            // The badge is hidden first so that a recycled holder shows a count only if a matching
            // entry is found below.
            holder.tvMSGCount.visibility = View.GONE
            for (messages in model.unReadData!!) {
                // Picks the current user's entry, ignoring case. For example, [{X, "3"}, {me,
                // "2"}] shows 2, while {me, "0"} or a null count leaves the badge hidden.
                if (messages.userChatId.equals(preferenceManager.chatUserId, ignoreCase = true)) {
                    if (messages.countUnread != null && !messages.countUnread.equals("0", ignoreCase = true)) {
                        holder.tvMSGCount.visibility = View.VISIBLE
                        holder.tvMSGCount.text = messages.countUnread
                        // Stops at the first matching non-zero entry.
                        break
                    }
                }
            }
        } else {
            holder.tvMSGCount.visibility = View.GONE
        }
    }

    /**
     * One row per RecentChat in the list given at construction.
     */
    override fun getItemCount(): Int {
        return recentChatModels.size
    }
}
