/*
 * Shows a Firestore-backed chat as a RecyclerView, choosing one of four row layouts for each
 * message. The choice depends on whether the message came from the current user and whether it is
 * text or an image. getItemViewType compares msgBy with the stored chat user id and msgType with
 * VariableBag constants, onCreateViewHolder inflates the matching layout into a holder, and
 * onBindViewHolder fills that holder from the ChatData snapshot. Selection state lives in one list
 * that the host replaces through setSelectedIds, which triggers a full rebind to redraw the
 * highlights. Taps, long presses, read receipts, snapshot changes and listener errors all go out
 * through an optional ChatInterFace registered with setUp.
 */
package com.dalredex.service_provider.fireChat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalredex.service_provider.R
import com.dalredex.service_provider.fireChat.model.ChatData
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.SeeMoreTextView
import com.dalredex.service_provider.utils.Tools
import com.dalredex.service_provider.utils.VariableBag
import com.firebase.ui.firestore.FirestoreRecyclerAdapter
import com.firebase.ui.firestore.FirestoreRecyclerOptions
import com.google.firebase.firestore.FirebaseFirestoreException
import org.ocpsoft.prettytime.PrettyTime

/**
 * FirebaseUI drives this adapter from the query in options and calls onDataChanged and onError
 * itself. The context argument is stored by the init block at the end of the class, which also
 * builds the PreferenceManager from it.
 */
class ChatDataAdapter(context: Context, options: FirestoreRecyclerOptions<ChatData>) :
    FirestoreRecyclerAdapter<ChatData, RecyclerView.ViewHolder>(options) {
    /**
     * Used for toasts, color lookups and image loading. It is assigned in init, after the property
     * initializers declared above that block.
     */
    var context: Context
    /**
     * One formatter shared by every row. It turns timeStamp into relative text at bind time, so a
     * row's time label only changes when that row is bound again.
     */
    var prettyTime: PrettyTime =
        PrettyTime()
    /**
     * Stays null until setUp is called. Every call site checks for null first, so with no listener
     * the adapter drops clicks, read receipts, error and data-changed events without any other
     * effect.
     */
    private var chatInterFace: ChatInterFace? = null
    /**
     * Replaces any earlier listener. Passing null detaches it, and from then on events are
     * dropped.
     */
    fun setUp(up: ChatInterFace?) {
        chatInterFace = up
    }

    /**
     * FirebaseUI calls this after a snapshot has been applied. super runs first, so the host's
     * dataChanged sees the adapter's item list already updated.
     */
    override fun onDataChanged() {
        super.onDataChanged()
        if (chatInterFace != null) {
            chatInterFace!!.dataChanged()
        }
    }

    /**
     * Messages currently highlighted. contains and remove rely on ChatData equality, so a ChatData
     * rebuilt from a fresh snapshot matches only if its equals says so.
     */
    private var selectedMessage: MutableList<ChatData> = ArrayList()
    /**
     * Its chatUserId is read on every bind and every view-type lookup to tell the user's own
     * messages from incoming ones.
     */
    var preferenceManager: PreferenceManager
    /**
     * Clears the selection by installing a fresh empty list, and through the overload below it
     * redraws every row.
     */
    fun setSelectedIds() {
        setSelectedIds(ArrayList())
    }

    /**
     * Keeps the caller's list object itself, not a copy. The remove calls in onBindViewHolder
     * therefore shrink the caller's list too. notifyDataSetChanged rebinds every row so each
     * highlight matches the new list.
     */
    fun setSelectedIds(messageModels: MutableList<ChatData>) {
        selectedMessage = messageModels
        notifyDataSetChanged()
    }


    /**
     * super runs first so FirebaseUI handles the error its own way. Then a short toast shows the
     * message; because of the "" + concatenation, a null localizedMessage appears as the text
     * null. Finally the host is told through error().
     */
    override fun onError(e: FirebaseFirestoreException) {
        super.onError(e)
        Toast.makeText(context, "" + e.localizedMessage, Toast.LENGTH_SHORT).show()
        if (chatInterFace != null) {
            chatInterFace!!.error()
        }
    }

    /**
     * Dispatches on the holder class that getItemViewType and onCreateViewHolder picked. Each
     * branch then splits on msgDelete. If it equals the current chat user id, a deleted
     * placeholder is drawn; otherwise the full message is drawn. Every branch sets visibility,
     * text and listeners explicitly because holders are recycled, and a holder may still show
     * whatever state its previous message left behind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        model: ChatData
    ) {

        if (holder is MyTextHolderChat) {
            // A non-null msgDelete that holds some other id falls to the inner else branch. That
            // branch draws the message exactly like the outer null branch.
            if (model.msgDelete != null) {
                if (model.msgDelete == preferenceManager.chatUserId) {
                    // Placeholder for an own text message. The time and both ticks are hidden and
                    // the highlight is cleared, so this row never shows as selected.
                    holder.tvChatRightSideMSG.setContent("You deleted this message")
                    holder.tvChatRightSideTime.visibility = View.GONE
                    holder.imgChatRightSideSingleTick.visibility =
                        View.GONE
                    holder.imgChatRightSideDoubleTick.visibility =
                        View.GONE
                    holder.rootViewChatRightSide.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            android.R.color.transparent
                        )
                    )
                    // Drops the deleted message from the selection, which is shared with the
                    // caller. No notify is sent here because the row is being drawn right now.
                    selectedMessage.remove(model)
                    // The empty click listener and the null long-click listener overwrite any
                    // listeners a recycled holder still carries, so tapping or holding a
                    // placeholder does nothing.
                    holder.rootViewChatRightSide.setOnClickListener { }
                    holder.rootViewChatRightSide.setOnLongClickListener(null)
                } else {
                    // Restores the time label, which a recycled holder may have hidden while it
                    // showed a placeholder.
                    holder.tvChatRightSideTime.visibility = View.VISIBLE
                    // Highlight selected messages
                    if (selectedMessage.contains(model)) {
                        holder.rootViewChatRightSide.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.overlay_dark_30
                            )
                        )
                    } else {
                        holder.rootViewChatRightSide.setBackgroundColor(
                            ContextCompat.getColor(context, android.R.color.transparent)
                        )
                    }
                    // setContent is the SeeMoreTextView entry point for the message text.
                    holder.tvChatRightSideMSG.setContent(model.msgData)
                    // The reply card is always hidden here. Its click listener is replaced with an
                    // empty one so no earlier handler stays attached.
                    holder.cardChatRightSideReplyView.visibility =
                        View.GONE
                    holder.cardChatRightSideReplyView.setOnClickListener { }
                    holder.tvChatRightSideTime.text =
                        prettyTime.format(model.timeStamp)
                    // MSG_SENDED shows only the single tick and MSG_READED shows only the double
                    // tick. Any other status, including null, hides both.
                    if (model.msgStatus == VariableBag.MSG_SENDED) {
                        holder.imgChatRightSideSingleTick.visibility =
                            View.VISIBLE
                        holder.imgChatRightSideDoubleTick.visibility =
                            View.GONE
                    } else if (model.msgStatus == VariableBag.MSG_READED) {
                        holder.imgChatRightSideSingleTick.visibility =
                            View.GONE
                        holder.imgChatRightSideDoubleTick.visibility =
                            View.VISIBLE
                    } else {
                        holder.imgChatRightSideSingleTick.visibility =
                            View.GONE
                        holder.imgChatRightSideDoubleTick.visibility =
                            View.GONE
                    }
                    // A tap goes to onClick with this row's model. The lambda captures the model
                    // bound now, so a recycled holder reports the message it currently shows.
                    holder.rootViewChatRightSide.setOnClickListener {
                        if (chatInterFace != null) {
                            chatInterFace!!.onClick(model)
                        }
                    }
                    // A long press asks the host to delete or select this message through
                    // deleteChat.
                    holder.rootViewChatRightSide.setOnLongClickListener {
                        if (chatInterFace != null) {
                            chatInterFace!!.deleteChat(model)
                        }
                        // Consumed, so the release that ends the long press is no click that
                        // would toggle the selection straight back.
                        true
                    }
                }
            } else {
                // Drawing path for messages with a null msgDelete. It does the same as the
                // not-deleted-by-me branch above, and the same holds for the other three holder
                // kinds.
                holder.tvChatRightSideTime.visibility = View.VISIBLE
                // Highlight selected messages
                if (selectedMessage.contains(model)) {
                    holder.rootViewChatRightSide.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.overlay_dark_30
                        )
                    )
                } else {
                    holder.rootViewChatRightSide.setBackgroundColor(
                        ContextCompat.getColor(context, android.R.color.transparent)
                    )
                }
                holder.tvChatRightSideMSG.setContent(model.msgData)
                holder.cardChatRightSideReplyView.visibility = View.GONE
                holder.cardChatRightSideReplyView.setOnClickListener { }
                holder.tvChatRightSideTime.text = prettyTime.format(model.timeStamp)
                if (model.msgStatus == VariableBag.MSG_SENDED) {
                    holder.imgChatRightSideSingleTick.visibility =
                        View.VISIBLE
                    holder.imgChatRightSideDoubleTick.visibility = View.GONE
                } else if (model.msgStatus == VariableBag.MSG_READED) {
                    holder.imgChatRightSideSingleTick.visibility = View.GONE
                    holder.imgChatRightSideDoubleTick.visibility = View.VISIBLE
                } else {
                    holder.imgChatRightSideSingleTick.visibility = View.GONE
                    holder.imgChatRightSideDoubleTick.visibility = View.GONE
                }
                holder.rootViewChatRightSide.setOnClickListener {
                    if (chatInterFace != null) {
                        chatInterFace!!.onClick(model)
                    }
                }
                holder.rootViewChatRightSide.setOnLongClickListener {
                    if (chatInterFace != null) {
                        chatInterFace!!.deleteChat(model)
                    }
                    true
                }
            }
        } else if (holder is OtherTextHolderChat) {
            // Incoming text messages use the left-side views. Ticks are never shown for them.
            if (model.msgDelete != null) {
                if (model.msgDelete == preferenceManager.chatUserId) {
                    // Same placeholder text as for own messages, shown whenever msgDelete equals
                    // the current chat user id.
                    holder.tvChatLeftSideMSG.setContent("You deleted this message")
                    holder.tvChatLeftSideTime.visibility = View.GONE
                    holder.imgChatLeftSideSingleTick.visibility =
                        View.GONE
                    holder.imgChatLeftSideDoubleTick.visibility =
                        View.GONE
                    holder.rootViewChatLeftSide.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            android.R.color.transparent
                        )
                    )
                    // As on the own side, a deleted message leaves the shared selection.
                    selectedMessage.remove(model)
                    // Only the click listener is emptied on this side.
                    holder.rootViewChatLeftSide.setOnClickListener { }
                } else {
                    holder.tvChatLeftSideTime.visibility = View.VISIBLE
                    // Highlight selected messages
                    if (selectedMessage.contains(model)) {
                        holder.rootViewChatLeftSide.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.overlay_dark_30
                            )
                        )
                    } else {
                        holder.rootViewChatLeftSide.setBackgroundColor(
                            ContextCompat.getColor(context, android.R.color.transparent)
                        )
                    }
                    holder.tvChatLeftSideMSG.setContent(model.msgData)
                    holder.cardChatLeftSideReplyView.visibility =
                        View.GONE
                    holder.cardChatLeftSideReplyView.setOnClickListener { }
                    holder.tvChatLeftSideTime.text =
                        prettyTime.format(model.timeStamp)
                    // Incoming rows hide their single tick view.
                    holder.imgChatLeftSideSingleTick.visibility =
                        View.GONE
                    holder.imgChatLeftSideSingleTick.visibility =
                        View.GONE
                    // An incoming message still marked MSG_SENDED triggers readData on every bind.
                    // The callback can therefore fire again for the same message whenever its row
                    // is rebound, and stops once a snapshot carries a different status.
                    if (model.msgStatus == VariableBag.MSG_SENDED) {
                        if (chatInterFace != null) {
                            chatInterFace!!.readData(model)
                        }
                    }
                }
            } else {
                holder.tvChatLeftSideTime.visibility = View.VISIBLE
                // Highlight selected messages
                if (selectedMessage.contains(model)) {
                    holder.rootViewChatLeftSide.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.overlay_dark_30
                        )
                    )
                } else {
                    holder.rootViewChatLeftSide.setBackgroundColor(
                        ContextCompat.getColor(context, android.R.color.transparent)
                    )
                }
                holder.tvChatLeftSideMSG.setContent(model.msgData)
                holder.cardChatLeftSideReplyView.visibility = View.GONE
                holder.cardChatLeftSideReplyView.setOnClickListener { }
                holder.tvChatLeftSideTime.text = prettyTime.format(model.timeStamp)
                holder.imgChatLeftSideSingleTick.visibility = View.GONE
                holder.imgChatLeftSideSingleTick.visibility =
                    View.GONE
                if (model.msgStatus == VariableBag.MSG_SENDED) {
                    if (chatInterFace != null) {
                        chatInterFace!!.readData(model)
                    }
                }
            }
        } else if (holder is MyImageHolderChat) {
            // Own image messages. The caption view here uses the id tvChatLeftSideImageMSG inside
            // the own-side image layout.
            if (model.msgDelete != null) {
                if (model.msgDelete == preferenceManager.chatUserId) {
                    holder.tvChatLeftSideImageMSG.setContent("You deleted this message")
                    holder.tvChatRightSideImageTime.visibility = View.GONE
                    holder.imgChatRightSideImageSingleTick.visibility =
                        View.GONE
                    holder.imgChatRightSideImageDoubleTick.visibility =
                        View.GONE
                    // The placeholder also hides the progress bar and the image, so no earlier
                    // picture stays visible on a recycled holder.
                    holder.psBarChatRightSideImage.visibility = View.GONE
                    holder.imgChatRightSideImage.visibility = View.GONE
                    holder.rootViewChatRightSideImage.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            android.R.color.transparent
                        )
                    )
                    // The deleted message leaves the shared selection, and both row listeners are
                    // reset as in the text case.
                    selectedMessage.remove(model)
                    holder.rootViewChatRightSideImage.setOnClickListener { }
                    holder.rootViewChatRightSideImage.setOnLongClickListener(null)
                } else {
                    holder.tvChatRightSideImageTime.visibility = View.VISIBLE
                    // Highlight selected messages
                    if (selectedMessage.contains(model)) {
                        holder.rootViewChatRightSideImage.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.overlay_dark_30
                            )
                        )
                    } else {
                        holder.rootViewChatRightSideImage.setBackgroundColor(
                            ContextCompat.getColor(context, android.R.color.transparent)
                        )
                    }
                    // The caption shows only when msgData is non-null and not blank after trim.
                    // For example, "  " trims to "" and hides the caption, while " hi " shows " hi
                    // " with its spaces untouched.
                    if (model.msgData != null) {
                        if (model.msgData!!.trim().isNotEmpty()) {
                            holder.tvChatLeftSideImageMSG.setContent(model.msgData)
                            holder.tvChatLeftSideImageMSG.visibility =
                                View.VISIBLE
                        } else {
                            holder.tvChatLeftSideImageMSG.visibility =
                                View.GONE
                        }
                    } else {
                        holder.tvChatLeftSideImageMSG.visibility = View.GONE
                    }
                    // Same tick rule as own text messages: MSG_SENDED shows the single tick,
                    // MSG_READED the double, anything else neither.
                    if (model.msgStatus == VariableBag.MSG_SENDED) {
                        holder.imgChatRightSideImageSingleTick.visibility =
                            View.VISIBLE
                        holder.imgChatRightSideImageDoubleTick.visibility =
                            View.GONE
                    } else if (model.msgStatus == VariableBag.MSG_READED) {
                        holder.imgChatRightSideImageSingleTick.visibility =
                            View.GONE
                        holder.imgChatRightSideImageDoubleTick.visibility =
                            View.VISIBLE
                    } else {
                        holder.imgChatRightSideImageSingleTick.visibility =
                            View.GONE
                        holder.imgChatRightSideImageDoubleTick.visibility =
                            View.GONE
                    }
                    holder.tvChatRightSideImageTime.text =
                        prettyTime.format(model.timeStamp)
                    // The progress bar is hidden and the image view shown before
                    // Tools.displayImage is asked to load msgImg into it.
                    holder.psBarChatRightSideImage.visibility = View.GONE
                    holder.imgChatRightSideImage.visibility = View.VISIBLE
                    Tools.displayImage(
                        context,
                        holder.imgChatRightSideImage,
                        model.msgImg
                    )
                    // The image view has its own click listener, so a tap on the picture goes to
                    // onImageClick. Taps elsewhere on the row reach the root's onClick below.
                    holder.imgChatRightSideImage.setOnClickListener {
                        if (chatInterFace != null) {
                            chatInterFace!!.onImageClick(model)
                        }
                    }
                    holder.rootViewChatRightSideImage.setOnClickListener {
                        if (chatInterFace != null) {
                            chatInterFace!!.onClick(model)
                        }
                    }
                    // A long press anywhere on the root goes to deleteChat and is consumed, as for
                    // text rows.
                    holder.rootViewChatRightSideImage.setOnLongClickListener {
                        if (chatInterFace != null) {
                            chatInterFace!!.deleteChat(model)
                        }
                        true
                    }
                }
            } else {
                // Null msgDelete path for own images. It is identical to the not-deleted-by-me
                // branch above.
                holder.tvChatRightSideImageTime.visibility = View.VISIBLE
                // Highlight selected messages
                if (selectedMessage.contains(model)) {
                    holder.rootViewChatRightSideImage.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.overlay_dark_30
                        )
                    )
                } else {
                    holder.rootViewChatRightSideImage.setBackgroundColor(
                        ContextCompat.getColor(context, android.R.color.transparent)
                    )
                }
                if (model.msgData != null) {
                    if (model.msgData!!.trim().isNotEmpty()) {
                        holder.tvChatLeftSideImageMSG.setContent(model.msgData)
                        holder.tvChatLeftSideImageMSG.visibility =
                            View.VISIBLE
                    } else {
                        holder.tvChatLeftSideImageMSG.visibility =
                            View.GONE
                    }
                } else {
                    holder.tvChatLeftSideImageMSG.visibility = View.GONE
                }
                if (model.msgStatus == VariableBag.MSG_SENDED) {
                    holder.imgChatRightSideImageSingleTick.visibility =
                        View.VISIBLE
                    holder.imgChatRightSideImageDoubleTick.visibility =
                        View.GONE
                } else if (model.msgStatus == VariableBag.MSG_READED) {
                    holder.imgChatRightSideImageSingleTick.visibility =
                        View.GONE
                    holder.imgChatRightSideImageDoubleTick.visibility =
                        View.VISIBLE
                } else {
                    holder.imgChatRightSideImageSingleTick.visibility =
                        View.GONE
                    holder.imgChatRightSideImageDoubleTick.visibility =
                        View.GONE
                }
                holder.tvChatRightSideImageTime.text =
                    prettyTime.format(model.timeStamp)
                holder.psBarChatRightSideImage.visibility = View.GONE
                holder.imgChatRightSideImage.visibility = View.VISIBLE
                Tools.displayImage(
                    context,
                    holder.imgChatRightSideImage,
                    model.msgImg
                )
                holder.imgChatRightSideImage.setOnClickListener {
                    if (chatInterFace != null) {
                        chatInterFace!!.onImageClick(model)
                    }
                }
                holder.rootViewChatRightSideImage.setOnClickListener {
                    if (chatInterFace != null) {
                        chatInterFace!!.onClick(model)
                    }
                }
                holder.rootViewChatRightSideImage.setOnLongClickListener {
                    if (chatInterFace != null) {
                        chatInterFace!!.deleteChat(model)
                    }
                    true
                }
            }
        } else if (holder is OtherImageHolderChat) {
            // Incoming image messages. Neither drawing branch here sets a background color or root
            // listeners; only the image itself reacts to taps.
            if (model.msgDelete != null) {
                if (model.msgDelete == preferenceManager.chatUserId) {
                    holder.tvChatLeftSideImageMSG.setContent("You deleted this message")
                    holder.tvChatLeftSideImageTime.visibility = View.GONE
                    holder.imgChatLeftSideImageSingleTick.visibility =
                        View.GONE
                    holder.imgChatLeftSideImageDoubleTick.visibility =
                        View.GONE
                    // The placeholder hides the picture. The caption view stays visible so the
                    // placeholder text shows.
                    holder.imgChatLeftSideImage.visibility = View.GONE
                    holder.rootViewChatLeftSideImage.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            android.R.color.transparent
                        )
                    )
                    selectedMessage.remove(model)
                    holder.rootViewChatLeftSideImage.setOnClickListener { }
                } else {
                    // The time label and the image view are made visible again in case a recycled
                    // holder hid them for a placeholder. msgImg is then loaded.
                    holder.tvChatLeftSideImageTime.visibility =
                        View.VISIBLE
                    holder.imgChatLeftSideImage.visibility = View.VISIBLE
                    Tools.displayImage(
                        context, holder.imgChatLeftSideImage,
                        model.msgImg
                    )
                    // Same caption rule as own images: shown only for non-blank msgData.
                    if (model.msgData != null) {
                        if (model.msgData!!.trim().isNotEmpty()) {
                            holder.tvChatLeftSideImageMSG.setContent(model.msgData)
                            holder.tvChatLeftSideImageMSG.visibility =
                                View.VISIBLE
                        } else {
                            holder.tvChatLeftSideImageMSG.visibility =
                                View.GONE
                        }
                    } else {
                        holder.tvChatLeftSideImageMSG.visibility =
                            View.GONE
                    }
                    // Incoming image rows hide their double tick view.
                    holder.imgChatLeftSideImageDoubleTick.visibility =
                        View.GONE
                    holder.imgChatLeftSideImageDoubleTick.visibility =
                        View.GONE
                    holder.tvChatLeftSideImageTime.text =
                        prettyTime.format(model.timeStamp)
                    holder.imgChatLeftSideImage.setOnClickListener {
                        if (chatInterFace != null) {
                            chatInterFace!!.onImageClick(model)
                        }
                    }
                    // As with incoming text, each bind of a message still marked MSG_SENDED calls
                    // readData.
                    if (model.msgStatus == VariableBag.MSG_SENDED) {
                        if (chatInterFace != null) {
                            chatInterFace!!.readData(model)
                        }
                    }
                }
            } else {
                // Null msgDelete path for incoming images. It is identical to the
                // not-deleted-by-me branch above.
                holder.tvChatLeftSideImageTime.visibility = View.VISIBLE
                holder.imgChatLeftSideImage.visibility = View.VISIBLE
                Tools.displayImage(
                    context, holder.imgChatLeftSideImage,
                    model.msgImg
                )
                if (model.msgData != null) {
                    if (model.msgData!!.trim().isNotEmpty()) {
                        holder.tvChatLeftSideImageMSG.setContent(model.msgData)
                        holder.tvChatLeftSideImageMSG.visibility =
                            View.VISIBLE
                    } else {
                        holder.tvChatLeftSideImageMSG.visibility =
                            View.GONE
                    }
                } else {
                    holder.tvChatLeftSideImageMSG.visibility =
                        View.GONE
                }
                holder.imgChatLeftSideImageDoubleTick.visibility =
                    View.GONE
                holder.imgChatLeftSideImageDoubleTick.visibility =
                    View.GONE
                holder.tvChatLeftSideImageTime.text =
                    prettyTime.format(model.timeStamp)
                holder.imgChatLeftSideImage.setOnClickListener {
                    if (chatInterFace != null) {
                        chatInterFace!!.onImageClick(model)
                    }
                }
                if (model.msgStatus == VariableBag.MSG_SENDED) {
                    if (chatInterFace != null) {
                        chatInterFace!!.readData(model)
                    }
                }
            }
        }
    }

    /**
     * Maps each view type to its layout and holder: 0 is own text, 1 incoming text, 2 own image
     * and 3 incoming image. The numbers must stay in step with getItemViewType. Rows are inflated
     * with attachToRoot false because RecyclerView attaches them itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        return when (viewType) {
            0 -> {
                view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.my_silde_chat_view, viewGroup, false)
                MyTextHolderChat(view)
            }
            1 -> {
                view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.otther_side_chat_view, viewGroup, false)
                OtherTextHolderChat(view)
            }
            2 -> {
                view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.my_silde_img_chat_view, viewGroup, false)
                MyImageHolderChat(view)
            }
            3 -> {
                view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.otther_side_img_chat_view, viewGroup, false)
                OtherImageHolderChat(view)
            }
            else -> MyTextHolderChat(null!!)
        }
    }

    /**
     * Picks the row type from the sender and the message type. Own messages give 0 for
     * MSG_TYPE_TEXT, 2 for MSG_TYPE_IMAGE and 0 for any other type. Everyone else's give 1 for
     * text, 3 for image and 1 otherwise. For example, an image from another user returns 3, and an
     * own message with an unknown type returns 0 and is drawn as text. Only 0 to 3 are ever
     * returned, so onCreateViewHolder's else branch is not reached from here.
     */
    override fun getItemViewType(position: Int): Int {
        if (getItem(
                position
            ).msgBy == preferenceManager.chatUserId
        ) {
            if (getItem(
                    position
                ).msgType == VariableBag.MSG_TYPE_TEXT
            ) {
                return 0
            } else if (getItem(position).msgType == VariableBag.MSG_TYPE_IMAGE) {
                return 2
            }
            return 0
        } else {
            if (getItem(position).msgType == VariableBag.MSG_TYPE_TEXT) {
                return 1
            } else if (getItem(position).msgType == VariableBag.MSG_TYPE_IMAGE) {
                return 3
            }
        }
        return 1
    }

    /**
     * Returns the same drawable whatever url is given.
     */
    private fun getDocTypeImage(url: String): Int {
        return R.drawable.document_new
    }

    /**
     * The host's hooks into the adapter. deleteChat receives long presses, readData fires for
     * incoming messages still marked MSG_SENDED, error and dataChanged mirror FirebaseUI events,
     * onClick receives row taps and onImageClick receives taps on pictures.
     */
    interface ChatInterFace {
        fun deleteChat(chat: ChatData)
        fun readData(chat: ChatData)
        fun error()
        fun dataChanged()
        fun onClick(chatData: ChatData)
        fun onImageClick(model: ChatData)
    }

    /**
     * Holder for own text rows. Each view is looked up once per inflation instead of on every
     * bind. The ids must exist in the inflated layout: findViewById would return null, and
     * assigning that to these non-null properties throws when the holder is built.
     */
    class MyTextHolderChat(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        internal val tvChatRightSideMSG: SeeMoreTextView = itemView.findViewById(R.id.tvChatRightSideMSG)
        internal val tvChatRightSideTime: TextView = itemView.findViewById(R.id.tvChatRightSideTime)
        internal val imgChatRightSideSingleTick: ImageView =
            itemView.findViewById(R.id.imgChatRightSideSingleTick)
        internal val imgChatRightSideDoubleTick: ImageView =
            itemView.findViewById(R.id.imgChatRightSideDoubleTick)
        internal val cardChatRightSideReplyView: CardView =
            itemView.findViewById(R.id.cardChatRightSideReplyView)
        internal val rootViewChatRightSide: RelativeLayout =
            itemView.findViewById(R.id.rootViewChatRightSide)
    }

    /**
     * Holder for incoming text rows, inflated from the incoming-side text layout.
     */
    class OtherTextHolderChat(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        internal val tvChatLeftSideMSG: SeeMoreTextView = itemView.findViewById(R.id.tvChatLeftSideMSG)
        internal val tvChatLeftSideTime: TextView = itemView.findViewById(R.id.tvChatLeftSideTime)
        internal val imgChatLeftSideSingleTick: ImageView =
            itemView.findViewById(R.id.imgChatLeftSideSingleTick)
        internal val imgChatLeftSideDoubleTick: ImageView =
            itemView.findViewById(R.id.imgChatLeftSideDoubleTick)
        internal val cardChatLeftSideReplyView: CardView =
            itemView.findViewById(R.id.cardChatLeftSideReplyView)
        internal val rootViewChatLeftSide: RelativeLayout = itemView.findViewById(R.id.rootViewChatLeftSide)
    }

    /**
     * Holder for incoming image rows. Its views include tick images, although binding only ever
     * hides the double tick view.
     */
    class OtherImageHolderChat(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        internal val tvChatLeftSideImageMSG: SeeMoreTextView =
            itemView.findViewById(R.id.tvChatLeftSideImageMSG)
        internal val tvChatLeftSideImageTime: TextView = itemView.findViewById(R.id.tvChatLeftSideImageTime)
        internal val imgChatLeftSideImageSingleTick: ImageView =
            itemView.findViewById(R.id.imgChatLeftSideImageSingleTick)
        internal val imgChatLeftSideImageDoubleTick: ImageView =
            itemView.findViewById(R.id.imgChatLeftSideImageDoubleTick)
        internal val rootViewChatLeftSideImage: RelativeLayout =
            itemView.findViewById(R.id.rootViewChatLeftSideImage)
        internal val imgChatLeftSideImage: ImageView = itemView.findViewById(R.id.imgChatLeftSideImage)
    }

    /**
     * Holder for own image rows. The caption is looked up by the id tvChatLeftSideImageMSG inside
     * the own-side image layout, and the progress bar is included so binding can hide it.
     */
    class MyImageHolderChat(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        internal val tvChatLeftSideImageMSG: SeeMoreTextView =
            itemView.findViewById(R.id.tvChatLeftSideImageMSG)
        internal val tvChatRightSideImageTime: TextView =
            itemView.findViewById(R.id.tvChatRightSideImageTime)
        internal val imgChatRightSideImageSingleTick: ImageView =
            itemView.findViewById(R.id.imgChatRightSideImageSingleTick)
        internal val imgChatRightSideImageDoubleTick: ImageView =
            itemView.findViewById(R.id.imgChatRightSideImageDoubleTick)
        internal val rootViewChatRightSideImage: RelativeLayout =
            itemView.findViewById(R.id.rootViewChatRightSideImage)
        internal val psBarChatRightSideImage: ProgressBar =
            itemView.findViewById(R.id.psBarChatRightSideImage)
        internal val imgChatRightSideImage: ImageView = itemView.findViewById(R.id.imgChatRightSideImage)
    }

    /**
     * Runs after the property initializers above, in declaration order. It stores the context and
     * builds the PreferenceManager that getItemViewType and onBindViewHolder read, both of which
     * the framework only calls after construction has finished.
     */
    init {
        this.context = context
        preferenceManager = PreferenceManager(this.context)
    }
}
