/*
 * Shows each emoji category's character in an EmojiTextView inflated from list_emoji. A tap on a
 * row is reported to the OnClickListener with the row position, that category, and a selection
 * flag.
 */
package com.dalredex.service_provider.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.emoji.widget.EmojiTextView
import androidx.recyclerview.widget.RecyclerView

import com.dalredex.service_provider.R
import com.dalredex.service_provider.responses.EmojiResponse

class ChatEmojiAdapter(
    val context: Context, val emojiList: List<EmojiResponse.EmojiCategory>,
    val onClickListener: ChatEmojiAdapter.OnClickListener
) :
    RecyclerView.Adapter<ChatEmojiAdapter.ViewHolder>() {
    interface OnClickListener {
        fun ClickImage(position: Int, emojiCategory: EmojiResponse.EmojiCategory,isSelect: Boolean?)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.list_emoji, parent, false)
        return ViewHolder(v)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The character string is set directly as text, and the emoji view renders it.
        holder.ivSticker.text=emojiList.get(position).character
        holder.itemView.setOnClickListener {
            // Every tap passes true as the selection flag, and the position is the one captured
            // when the row was bound.
            onClickListener.ClickImage(position,emojiList.get(position),true)
        }
    }


    override fun getItemCount(): Int {
      return emojiList.size;
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val ivSticker: EmojiTextView = itemView.findViewById(R.id.ivSticker)
    }


}
