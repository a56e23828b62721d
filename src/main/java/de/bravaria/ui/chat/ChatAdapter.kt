/*
 * Displays a chat history in a RecyclerView, where each entry is either a date separator or a
 * message bubble chosen by the integer type stored on the model. The add and replace methods
 * change messagesList and call notifyDataSetChanged. From there, getItemViewType returns each
 * entry's type, onCreateViewHolder inflates the layout for that type, and onBindViewHolder fills
 * whichever views that layout contains. Adding a single message also skips duplicates among recent
 * entries and inserts a separator whenever the calendar day changes.
 */
package de.bravaria.ui.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalnotia.logging.LoggerFactory

import de.bravaria.R
import de.bravaria.integration.uci.java.v30.values.ChatPresence
import de.bravaria.integration.uci.java.v30.values.TelephonyState
import de.bravaria.shared.models.chat.ChatMessageModel
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.utils.DateUtils
import de.bravaria.utils.extensions.AvatarUtils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.koin.java.KoinJavaComponent

/**
 * The adapter always reads the current messagesList reference, so after replace it works directly
 * on the caller's list.
 */
class ChatAdapter(var messagesList: ArrayList<ChatMessageModel>) :
    RecyclerView.Adapter<ChatAdapter.ChatViewHolder>() {

    private val log by lazy { LoggerFactory.defaultLogger.getLoggerKt(javaClass) }
    private val userDataRepositoryLazy: Lazy<UserDataRepository> = KoinJavaComponent.inject(UserDataRepository::class.java)
    private val avatarUtils: Lazy<AvatarUtils> = KoinJavaComponent.inject(AvatarUtils::class.java)

    /**
     * The username is read once, when the adapter is constructed, and a null username becomes an
     * empty string; later changes to it are not shown.
     */
    private val myName: String = userDataRepositoryLazy.value.username ?: ""

    /**
     * Every id is looked up whatever layout was inflated, so views missing from that layout are
     * null, which is why each field is nullable and accessed with ?.
     */
    class ChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var sender: TextView? = itemView.findViewById(R.id.tvReceivedMessageSender)
        var separatorDate: TextView? = itemView.findViewById(R.id.tvChatSeparatorDate)
        var message: TextView? = itemView.findViewById(R.id.tvMessageText)
        var sentTime: TextView? = itemView.findViewById(R.id.tvReceivedMessageTime)
        var receivedAvatar: ImageView? = itemView.findViewById(R.id.ivChatAvatar)
        var callStatus: ImageView? = itemView.findViewById(R.id.ivChatStatusBackground)
        var chatStatus: ImageView? = itemView.findViewById(R.id.item_chat_status)
        var dndStatus: ImageView? = itemView.findViewById(R.id.item_chat_dnd)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {

        // These numbers must match the type values set on the models; type 1 is also assigned by
        // add when it creates a separator.
        val layout: Int = when (viewType) {
            1 -> R.layout.chat_separator_item
            2 -> R.layout.chat_bubble_received_one
            3 -> R.layout.chat_bubble_received_top
            4 -> R.layout.chat_bubble_received_bottom
            5 -> R.layout.chat_bubble_received_middle
            6 -> R.layout.chat_bubble_sent_one
            7 -> R.layout.chat_bubble_sent_top
            8 -> R.layout.chat_bubble_sent_bottom
            9 -> R.layout.chat_bubble_sent_middle
            else -> {
                log.error { "ChatAdapter Invalid viewType" }
                0
            }
        }

        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)

        return ChatViewHolder(view)
    }

    /**
     * When either the date or the view is null, nothing is written and the view keeps whatever
     * text it already had.
     */
    private fun setDateToView(date: Date?, dateFormat: DateFormat, textView: TextView?) {
        date?.let {
            textView?.let {
                it.text = dateFormat.format(date)
            }
        }
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val item: ChatMessageModel = messagesList[position]
        // Type 1 is the date separator, every other type is a message bubble
        if (item.type != 1) {
            holder.message?.text = item.body
            // "HH:mm" renders a 24-hour time such as 14:05.
            setDateToView(
                item.date,
                SimpleDateFormat("HH:mm", Locale.getDefault()),
                holder.sentTime
            )
        } else {
            // Separators show the full weekday, day, month name and year in the device locale.
            setDateToView(
                item.date,
                SimpleDateFormat("EEEE, dd. MMMM yyyy", Locale.getDefault()),
                holder.separatorDate
            )
        }

        // Only types 2 and 3 bind the sender and status views, types 6 and 7 bind just the own
        // name, and every other type gets only the body and time bound above.
        when (item.type) {
            // Received bubbles that show the sender
            2, 3 -> {

                // Get the sender's name
                holder.sender?.text = item.senderName

                // Call status
                val callStatusImageId: Int =
                    when (item.telephonyState) {
                        TelephonyState.AVAILABLE -> R.drawable.base_head_online
                        TelephonyState.UNAVAILABLE -> R.drawable.base_head_offline
                        TelephonyState.ACTIVE -> R.drawable.base_head_busy
                        TelephonyState.RINGING -> R.drawable.base_head_incoming
                        TelephonyState.QUEUE_PAUSE -> R.drawable.base_head_queue
                        else -> R.drawable.base_head_unknown
                    }
                holder.callStatus?.setImageResource(callStatusImageId)

                // If chat presence
                val chatPresenceImageId: Int =
                    when (item.chatPresence) {
                        ChatPresence.AVAILABLE -> R.drawable.ic_myself_chat_available
                        ChatPresence.AWAY -> R.drawable.ic_myself_chat_away
                        ChatPresence.DO_NOT_DISTURB -> R.drawable.ic_myself_chat_dnd
                        else -> 0
                    }
                // Zero marks an unknown presence; INVISIBLE hides the icon but keeps its space in
                // the layout.
                if (chatPresenceImageId == 0) {
                    holder.chatStatus?.visibility = View.INVISIBLE
                } else {
                    holder.chatStatus?.setImageResource(chatPresenceImageId)
                    holder.chatStatus?.visibility = View.VISIBLE
                }

                // DND status
                holder.dndStatus?.visibility = if (item.dndState) View.VISIBLE else View.INVISIBLE

                // Avatar
                if (holder.receivedAvatar != null) {
                    // The avatar is resolved from the function key id and the image hash.
                    avatarUtils.value
                        .setAvatarByIdToView(item.functionKeyId, item.imageHash, holder.receivedAvatar!!)
                }
            }
            // Sent bubbles that show the own name
            6 -> holder.sender?.text = myName
            7 -> holder.sender?.text = myName
        }
    }

    /**
     * The view type is the model's own type, so a type outside 1 to 9 reaches the else branch in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return messagesList[position].type
    }

    override fun getItemCount(): Int {
        return messagesList.size
    }

    /**
     * When checkIds is true, the message is ignored if its id matches one of the recent entries.
     */
    fun add(chatMessageModel: ChatMessageModel, checkIds: Boolean) {
        if (messagesList.isNotEmpty()) {
            if (checkIds) {
                // Fewer than 30 entries are scanned in full, while 50 entries give start 21 and
                // scan indices 21 to 49, which is the last 29.
                val start = if (messagesList.size < 30) 0 else messagesList.size - 29
                for (i in start until messagesList.size) {
                    if (messagesList[i].id == chatMessageModel.id) {
                        return
                    }
                }
            }

            // Days are compared using dateCreated of the last entry, and an empty list never gets
            // a separator before its first message.
            if (!DateUtils.areSameDay(
                    messagesList[messagesList.size - 1].dateCreated,
                    chatMessageModel.dateCreated
                )
            ) {
                val messageSeparator = ChatMessageModel("")
                messageSeparator.type = 1
                // The separator copies dateCreated for the next day comparison and date because
                // binding formats date.
                messageSeparator.dateCreated = chatMessageModel.dateCreated
                messageSeparator.date = chatMessageModel.date
                messagesList.add(messageSeparator)
            }
        }
        messagesList.add(chatMessageModel)
        notifyDataSetChanged()
    }

    /**
     * Models are appended as they are, with no duplicate check and no separators, and a null
     * argument throws.
     */
    fun add(chatMessageModels: ArrayList<ChatMessageModel>?) {
        messagesList.addAll(chatMessageModels!!)
        notifyDataSetChanged()
    }

    fun replace(chatMessageModels: ArrayList<ChatMessageModel>) {
        messagesList = chatMessageModels
        notifyDataSetChanged()
    }

    /**
     * Returns the last entry's dateCreated, or null when the list is empty.
     */
    fun getLastDate(): Date? {
        return if (messagesList.isNotEmpty())
            messagesList[messagesList.size - 1].dateCreated
        else
            null
    }
}
