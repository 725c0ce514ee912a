/*
 * Shows a grid of emoji and hands each tapped emoji's character either to the timeline upload
 * dialog or to the chat activity, chosen by the isAddTimeline flag. The category list and the
 * flags are written into the arguments bundle by the constructor and read back from it in
 * onCreateView, so a recreated instance ends up with the same values. onViewCreated then builds
 * the RecyclerView in initComponent, which needs the list to be non-null by that point.
 */
package com.dalredex.service_provider.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.dalredex.service_provider.R
import com.dalredex.service_provider.adapter.ChatEmojiAdapter
import com.dalredex.service_provider.fireChat.FireChatViewActivity
import com.dalredex.service_provider.responses.EmojiResponse.EmojiCategory
import com.dalredex.service_provider.utils.Delegate

class EmojiViewFragment : Fragment {

    private var emojiCategories: List<EmojiCategory>? = null
    private var isGroup: Boolean = false
    private var isAddTimeline: Boolean = false

    /**
     * The framework recreates fragments through this no-argument constructor. The fields above are
     * set by the second constructor, which also keeps them in the arguments for that case.
     */
    constructor() : super()
    constructor(
        emojiCategories: List<EmojiCategory>?,
        isGroup: Boolean,
        isAddTimeline: Boolean
    ) : super() {
        this.emojiCategories = emojiCategories
        this.isGroup = isGroup
        this.isAddTimeline = isAddTimeline
        arguments = Bundle().apply {
            // Bundle needs a Serializable value, so the list is copied into an ArrayList; a null
            // list is stored as null.
            putSerializable("emojiCategories", emojiCategories?.let { ArrayList(it) })
            putBoolean("isGroup", isGroup)
            putBoolean("isAddTimeline", isAddTimeline)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Reading from the arguments, not the fields, is what gives an instance rebuilt through
        // the no-argument constructor its data.
        @Suppress("UNCHECKED_CAST")
        emojiCategories = requireArguments().getSerializable("emojiCategories") as List<EmojiCategory>?
        isGroup = requireArguments().getBoolean("isGroup")
        isAddTimeline = requireArguments().getBoolean("isAddTimeline")
        val rootView: View =
            inflater.inflate(R.layout.fragment_emoji_view, container, false)
        ButterKnife.bind(this, rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initComponent()
    }

    private fun initComponent() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewEmoji).setHasFixedSize(true)
        // Eight columns per row: for example, 20 emoji fill rows of 8, 8 and 4.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewEmoji).layoutManager =
            GridLayoutManager(activity, 8)
        //set data and list adapter
        val mAdapter = ChatEmojiAdapter(activity!!, emojiCategories!!, object :
            ChatEmojiAdapter.OnClickListener {
            // Only the tapped category is used. In timeline mode a missing upload dialog means the
            // tap is dropped; otherwise the host activity is cast to FireChatViewActivity, and the
            // character must be non-null.
            override fun ClickImage(position: Int, emojiCategory: EmojiCategory, isSelect: Boolean?) {
                if (isAddTimeline) {
                    if (Delegate.uploadFeedDialogFragment != null) {
                        Delegate.uploadFeedDialogFragment!!.setEmoji(emojiCategory.character)
                    }
                } else {
                    (activity as FireChatViewActivity).setEmoji(emojiCategory.character!!)
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerViewEmoji).adapter = mAdapter

    }
}
