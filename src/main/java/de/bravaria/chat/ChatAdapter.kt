/*
 * Renders a chat log in a RecyclerView as day separator rows and sent or received bubbles, picking
 * a layout from each model's type. Messages arrive through add, which skips a recent duplicate id
 * and inserts a separator when the calendar day changes, or through replace, which swaps the whole
 * list. onCreateViewHolder inflates the layout for the type, ChatViewHolder looks up every child
 * view any layout might hold, and onBindViewHolder fills only those that exist. The repositories
 * come from Koin; the username is read once when the adapter is built.
 */
package de.bravaria.chat

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.bravaria.R
import de.bravaria.integration.uci.java.v30.values.ChatPresence
import de.bravaria.integration.uci.java.v30.values.TelephonyState
import de.bravaria.service.repository.AvatarRepository
import de.bravaria.service.repository.UserDataRepository
import de.bravaria.utils.DateUtils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.koin.java.KoinJavaComponent
import timber.log.Timber

/**
 * ADAPTER IDs:
 *
 * 1 - CHAT SEPARATOR
 *
 *
 *
 * From others
 *
 * 2 - CHAT BUBBLE RECEIVED ONE
 *
 * 3 - CHAT BUBBLE RECEIVED TOP
 *
 * 4 - CHAT BUBBLE RECEIVED BOTTOM
 *
 * 5 - CHAT BUBBLE RECEIVED MIDDLE
 *
 *
 * From me
 *
 * 6 - CHAT BUBBLE SENT MINE ONE
 *
 * 7 - CHAT BUBBLE SENT MINE TOP
 *
 * 8 - CHAT BUBBLE SENT MINE BOTTOM
 *
 * 9 - CHAT BUBBLE SENT MINE MIDDLE
 */

class ChatAdapter(
    var messagesList: ArrayList<ChatMessageModel>,
    private val mResources: Resources
) : RecyclerView.Adapter<ChatAdapter.ChatViewHolder>() {

    /**
     * Resolved through Koin on first access, which happens only when a received bubble with an
     * avatar view is bound.
     */
    private val avatarRepositoryLazy: Lazy<AvatarRepository> = KoinJavaComponent.inject(AvatarRepository::class.java)
    private val userDataRepositoryLazy: Lazy<UserDataRepository> = KoinJavaComponent.inject(UserDataRepository::class.java)

    /**
     * Reading the value here resolves the user data repository at construction, so sent bubbles
     * show the username as it was then.
     */
    private val myName = userDataRepositoryLazy.value.username

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        // viewType comes from getItemViewType, so it is the model's type constant.
        val itemLayoutId: Int = when (viewType) {
                ChatMessageModel.MODEL_SEPARATOR -> R.layout.chat_separator_item
                ChatMessageModel.MODEL_RECEIVED_ONE -> R.layout.chat_bubble_received_one
                ChatMessageModel.MODEL_RECEIVED_TOP -> R.layout.chat_bubble_received_top
                ChatMessageModel.MODEL_RECEIVED_BOTTOM -> R.layout.chat_bubble_received_bottom
                ChatMessageModel.MODEL_RECEIVED_MIDDLE -> R.layout.chat_bubble_received_middle
                ChatMessageModel.MODEL_SENT_ONE -> R.layout.chat_bubble_sent_one
                ChatMessageModel.MODEL_SENT_TOP -> R.layout.chat_bubble_sent_top
                ChatMessageModel.MODEL_SENT_BOTTOM -> R.layout.chat_bubble_sent_bottom
                ChatMessageModel.MODEL_SENT_MIDDLE -> R.layout.chat_bubble_sent_middle
                else -> {
                    Timber.e("ChatAdapter Invalid viewType")
                    0
            }
        }
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view: View = LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false)
        return ChatViewHolder(view)
    }

    /**
     * Does nothing when the date or the view is missing, so a layout without a time field is
     * simply left as inflated.
     */
    private fun setDateToView(date: Date?, dateFormat: DateFormat, textView: TextView?) {
        if (date != null && textView != null) {
            textView.text = dateFormat.format(date)
        }
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val model = messagesList[position]

        // Bubbles get the body and a short hour:minute time, while separators get the weekday,
        // day, month name and year in the default locale.
        if (model.type != ChatMessageModel.MODEL_SEPARATOR) {
            holder.message?.text = model.body
            setDateToView(
                model.date, SimpleDateFormat("HH:mm", Locale.getDefault()),
                holder.sentTime
            )
        } else {
            setDateToView(
                model.date, SimpleDateFormat("EEEE, dd. MMMM yyyy", Locale.getDefault()),
                holder.separatorDate
            )
        }

        when (model.type) {
            // Only received types 2 and 3 (one and top) get a sender, status icons and an avatar;
            // types 4 and 5 bind just the body and time.
            2, 3 -> {     // RECEIVED
                holder.sender?.text = model.senderName

                // Any telephony state not listed falls back to the unknown head icon.
                val presenceStatusId: Int = when (model.telephonyState) {
                        TelephonyState.AVAILABLE     -> R.drawable.base_head_online
                        TelephonyState.UNAVAILABLE   -> R.drawable.base_head_offline
                        TelephonyState.ACTIVE        -> R.drawable.base_head_busy
                        TelephonyState.RINGING       -> R.drawable.base_head_incoming
                        TelephonyState.QUEUE_PAUSE   -> R.drawable.base_head_queue
                        else                         -> R.drawable.base_head_unknown
                }

                holder.callStatus?.setImageResource(presenceStatusId)

                val chatStatusId: Int = when (model.chatPresence) {
                    ChatPresence.AVAILABLE        -> R.drawable.ic_myself_chat_available
                    ChatPresence.AWAY             -> R.drawable.ic_myself_chat_away
                    ChatPresence.DO_NOT_DISTURB   -> R.drawable.ic_myself_chat_dnd
                        else                      -> 0
                    }

                    // Zero marks "no chat presence icon"; visibility is set in both branches
                    // because recycled holders keep what an earlier bind set. INVISIBLE keeps the
                    // icon's space in the layout.
                    if(chatStatusId != 0) {
                        holder.chatStatus?.setImageResource(chatStatusId)
                        holder.chatStatus?.visibility = View.VISIBLE
                    } else {
                        holder.chatStatus?.visibility = View.INVISIBLE
                    }

                // Set on every bind for the same recycling reason as the chat status icon.
                holder.dndStatus?.visibility = if(model.dndState) View.VISIBLE else View.INVISIBLE // dnd icon


                holder.receivedAvatar?.let {

                    // The avatar is looked up by function key id and image hash and loaded into
                    // this ImageView.
                    avatarRepositoryLazy.value.downloadAvatar(model.functionKeyId, model.imageHash, it)

                }
            }
            // Sent types 6 and 7 show the username read at construction; types 8 and 9 get no
            // sender.
            6, 7 -> {   // SENT
                holder.sender?.text = myName
            }
        }
    }

    /**
     * The view type is the model's type, so every entry must carry one of the nine constants
     * handled in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return messagesList[position].type
    }

    override fun getItemCount(): Int {
        return messagesList.size
    }

    fun add(chatMessageModel: ChatMessageModel, checkIds: Boolean) {
        if (messagesList.isEmpty()) {
            messagesList.add(chatMessageModel)
        } else {
            // Only the newest 29 entries are checked once the list holds 30 or more. For example,
            // with 50 entries i starts at 21 and checks indices 21 to 49. Separators count toward
            // that window.
            if (checkIds) {
                /* Don't add if already among the latest messages */
                var i = if (messagesList.size < 30) 0
                else messagesList.size - 29
                while (i < messagesList.size) {
                    if (messagesList[i].id == chatMessageModel.id) {
                        return
                    }
                    i++
                }
            }

            val lastModel = messagesList[messagesList.size - 1]
            val lastModelCreated = lastModel.dateCreated
            val currModelCreated = chatMessageModel.dateCreated

            // The last entry may itself be a separator; it carries its message's dateCreated, so
            // the comparison gives the same result.
            if (!DateUtils.areSameDay(lastModelCreated, currModelCreated)) {
                // The separator copies the new message's dates so its header shows the day it
                // opens.
                val separatorModel = ChatMessageModel("")
                separatorModel.type = ChatMessageModel.MODEL_SEPARATOR
                separatorModel.dateCreated = chatMessageModel.dateCreated
                separatorModel.date = chatMessageModel.date
                messagesList.add(separatorModel)
            }

            messagesList.add(chatMessageModel)
        }

        // The list may have gained one or two rows, and the whole list is refreshed.
        notifyDataSetChanged()
    }

    fun add(chatMessageModels: ArrayList<ChatMessageModel>?) {
        // No duplicate check or separators are added here, and a null argument throws through the
        // !! operator.
        messagesList.addAll(chatMessageModels!!)
        notifyDataSetChanged()
    }

    fun replace(chatMessageModels: ArrayList<ChatMessageModel>) {
        // The given list becomes the backing list, so later add calls modify the caller's list
        // too.
        messagesList = chatMessageModels
        notifyDataSetChanged()
    }

    /**
     * Returns dateCreated of the last entry, whether message or separator, or null when the list
     * is empty.
     */
    fun getLastDate(): Date? {
        return if (!messagesList.isEmpty()) {
            val lastModel = messagesList[messagesList.size - 1]
            lastModel.dateCreated
        } else {
            null
        }
    }

    /**
     * Views are looked up once per holder; any field whose id is absent from the inflated layout
     * stays null, which is why binding uses safe calls.
     */
    class ChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var message: TextView? = null
        var sender: TextView? = null
        var sentTime: TextView? = null
        var separatorDate: TextView? = null
        var receivedAvatar: ImageView? = null
        var callStatus: ImageView? = null
        var chatStatus: ImageView? = null
        var dndStatus: ImageView? = null

        init {
            this.message = itemView.findViewById(R.id.tvMessageText)
            this.sender = itemView.findViewById(R.id.tvReceivedMessageSender)
            // The bubble time is looked up by this one id for every view type.
            this.sentTime = itemView.findViewById(R.id.tvReceivedMessageTime)
            this.separatorDate = itemView.findViewById(R.id.tvChatSeparatorDate)
            this.receivedAvatar = itemView.findViewById(R.id.ivChatAvatar)
            this.callStatus = itemView.findViewById(R.id.ivChatStatusBackground)
            this.chatStatus = itemView.findViewById(R.id.item_chat_status)
            this.dndStatus = itemView.findViewById(R.id.item_chat_dnd)
        }
    }

    companion object {
        private const val TAG = "ChatAdapter"
    }
}
