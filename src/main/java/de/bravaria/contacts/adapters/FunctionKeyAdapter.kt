/*
 * Shows function keys in a RecyclerView using two row layouts. Busy-lamp-field keys get a
 * contact-style row with presence, do-not-disturb and redirect indicators plus call and chat
 * buttons. All other keys get a simpler tile whose background and icon come from the key's state
 * and type. Data comes in through setDataList, which replaces the whole list and the search term,
 * or through updateItem, which swaps one key by id and notifies. getItemViewType picks the layout,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it and attaches
 * click handlers taken from a FunctionKeyListeners built for that key.
 */
package de.bravaria.contacts.adapters

import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import de.hdodenhof.circleimageview.CircleImageView
import de.bravaria.Main
import de.bravaria.R
import de.bravaria.contacts.ContactsMode
import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.integration.uci.java.v30.values.ChatPresence
import de.bravaria.integration.uci.java.v30.values.FunctionKeyState
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType
import de.bravaria.integration.uci.java.v30.values.TelephonyState
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.utils.colorAttrs
import de.bravaria.utils.strings
import de.bravaria.utils.extensions.AvatarUtils
import de.bravaria.utils.views.extensions.animateClick

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FunctionKeyAdapter(
    private val viewModel: BaseViewModel,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), KoinComponent {

    /**
     * Both dependencies are resolved lazily through Koin on first access, not at construction.
     */
    private val userDataRepository: UserDataRepository by inject()
    private val avatarUtils: AvatarUtils by inject()

    /**
     * Read once when the adapter is built, and any mode other than CONTACTS counts as callback
     * mode. A later change to viewModel.contactsMode does not reach an existing adapter.
     */
    private val isContactCallbackMode: Boolean = viewModel.contactsMode != ContactsMode.CONTACTS

    /**
     * Public and mutable, and it is the only source for positions in getItemViewType and
     * onBindViewHolder. Code that edits it directly must also notify the adapter.
     */
    val dataSet = ArrayList<FunctionKey>()
    /**
     * Consumed by setSpan during binding. An empty value means no highlight.
     */
    var searchTerm: String = ""

    /**
     * Scans linearly for the first entry with the same id and replaces it only if it differs by
     * equals, then notifies just that position. For example, with ids [a, b, c] and a changed b,
     * index 1 is replaced and notifyItemChanged(1) fires. A key whose id is not present is ignored
     * and is not appended.
     */
    fun updateItem(functionKey: FunctionKey) {
        if (dataSet.isEmpty()) {
            return
        }

        for (i in dataSet.indices) {
            if (dataSet[i].id == functionKey.id) {
                if (dataSet[i] != functionKey) {
                    dataSet[i] = functionKey
                    notifyItemChanged(i)
                }
                return
            }
        }
    }

    /**
     * Replaces the contents and the highlight term but sends no change notification, so the caller
     * has to trigger the refresh.
     */
    fun setDataList(list: Iterable<FunctionKey>, searchTerms: String) {
        dataSet.clear()
        dataSet.addAll(list)
        searchTerm = searchTerms
    }

    /**
     * Open so BLFHolder can extend it. Both function_item and contact_item must contain these four
     * ids, because the non-null properties fail at construction if a view is missing.
     */
    open inner class FunctionKeyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvFirstLastName: TextView = itemView.findViewById(R.id.tvFirstLastName)
        val cwMainContainer: CardView = itemView.findViewById(R.id.cwMainContainer)
        val ivBackGround: ImageView = itemView.findViewById(R.id.ivStatusBckg)
        val ivAvatar: CircleImageView = itemView.findViewById(R.id.ivAvatar)
    }

    /**
     * Adds the views that only the contact_item layout has: status text, call and chat buttons,
     * and the status icons.
     */
    inner class BLFHolder(itemView: View) : FunctionKeyHolder(itemView) {
        val tvStatusDesc: TextView = itemView.findViewById(R.id.tvStatus)
        val rlCall: RelativeLayout = itemView.findViewById(R.id.rlCall)
        val rlChat: RelativeLayout = itemView.findViewById(R.id.rlChat)
        val rlTastenHolder : RelativeLayout = itemView.findViewById(R.id.rlTastenHolder)
        val ivChatStatus: ImageView = itemView.findViewById(R.id.ivChatStatus)
        val ivDndIcon: ImageView = itemView.findViewById(R.id.ivDndIcon)
        val ivRedirectIcon: ImageView = itemView.findViewById(R.id.ivRedirectIcon)
    }



    /**
     * Only BUSY_LAMP_FIELD keys use the contact-style row, and every other type falls back to the
     * plain key tile.
     */
    override fun getItemViewType(position: Int): Int =
        if (dataSet[position].type == FunctionKeyType.BUSY_LAMP_FIELD) {
            VIEW_TYPE_BLF
        } else {
            VIEW_TYPE_KEY
        }

    /**
     * attachToRoot is false because RecyclerView attaches the view itself. The else branch cannot
     * be reached while getItemViewType returns only the two constants.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh: RecyclerView.ViewHolder
        val v: View

        when (viewType) {
            VIEW_TYPE_KEY -> {
                v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.function_item, parent, false)
                vh = FunctionKeyHolder(v)
            }
            VIEW_TYPE_BLF -> {
                v = LayoutInflater.from(parent.context).inflate(R.layout.contact_item, parent, false)
                vh = BLFHolder(v)
            }
            else -> {
                throw IllegalStateException("Unknown view type $viewType")
            }
        }

        return vh
    }

    /**
     * The text is set as SPANNABLE so the cast to Spannable below holds. Only the first
     * case-insensitive match is coloured. For example, with name "Anna Meier" and term "mei",
     * startIndex is 5 and characters 5 to 8 get primary_500.
     */
    private fun TextView.setSpan(textToSet: String) {
        setText(textToSet, TextView.BufferType.SPANNABLE)

        if (searchTerm.isNotEmpty()) {
            val startIndex = textToSet.indexOf(searchTerm, ignoreCase = true)

            // indexOf returns -1 when the term does not occur, and the name is then left unstyled.
            if (startIndex >= 0) {
                (text as Spannable).setSpan(
                    ForegroundColorSpan(colorAttrs[R.attr.primary_500]),
                    startIndex,
                    startIndex + searchTerm.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    /**
     * A do-not-disturb setting wins over any telephony state and shows offline. A null state also
     * shows offline. A state not listed below shows the unknown head.
     */
    private fun ImageView.setBLFBackground(functionKey: FunctionKey) {
        setImageResource(
            when {
                functionKey.userState.isDoNotDisturbSetting -> {
                    R.drawable.base_head_offline
                }
                // Handling null here first lets the inner when deal only with real states.
                functionKey.userState.telephonyState == null -> {
                    R.drawable.base_head_offline
                }
                else -> {
                    when (functionKey.userState.telephonyState) {
                        TelephonyState.AVAILABLE -> {
                            R.drawable.base_head_online
                        }
                        TelephonyState.UNAVAILABLE -> {
                            R.drawable.base_head_offline
                        }
                        TelephonyState.ACTIVE -> {
                            R.drawable.base_head_busy
                        }
                        TelephonyState.RINGING -> {
                            R.drawable.base_head_incoming
                        }
                        TelephonyState.QUEUE_PAUSE -> {
                            R.drawable.base_head_queue
                        }
                        else -> {
                            R.drawable.base_head_unknown
                        }
                    }
                }
            }
        )
    }

    /**
     * Maps chat presence to an icon, using 0 to mean no icon. With 0 the view becomes INVISIBLE
     * and keeps its layout space. The chosen resource id is returned.
     */
    private fun ImageView.setBLFChatPresence(functionKey: FunctionKey): Int {
        val chatPres = when (functionKey.userState.chatPresence) {
            ChatPresence.AVAILABLE -> {
                R.drawable.ic_chat_status_available
            }
            ChatPresence.AWAY -> {
                R.drawable.ic_chat_status_away
            }
            ChatPresence.DO_NOT_DISTURB -> {
                R.drawable.ic_chat_status_dnd
            }
            else -> {
                0
            }
        }

        visibility = if (chatPres == 0) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }

        // Setting the image only when visible avoids passing the 0 sentinel to setImageResource.
        if (visibility == View.VISIBLE) {
            setImageResource(chatPres)
        }

        return chatPres
    }

    /**
     * Resolves the drawable through the application context from Main.get(). ACTIVE shows busy,
     * FLASHY shows incoming, INVALID shows unknown, and any other state shows offline.
     */
    private fun ImageView.setNonBLFBackground(functionKey: FunctionKey) {
        val context = Main.get()
        val drawable = ContextCompat.getDrawable(
            context,
            when (functionKey.state) {
                FunctionKeyState.ACTIVE -> {
                    R.drawable.base_head_busy
                }
                FunctionKeyState.FLASHY -> {
                    R.drawable.base_head_incoming
                }
                FunctionKeyState.INVALID -> {
                    R.drawable.base_head_unknown
                }
                else -> {
                    R.drawable.base_head_offline
                }
            }
        )
        setImageDrawable(drawable)
    }

    /**
     * The icon is chosen by state first and then by type. ACTIVE and the fallback state cover the
     * same set of types, while FLASHY covers only the two forward types and completion-of-calls.
     * For example, FORWARD_CALL_UNCONDITIONAL in FLASHY gives key_umleitung_standby. Any unmatched
     * pair shows key_empty.
     */
    private fun ImageView.setNonBLFPic(functionKey: FunctionKey) {
        val drawable =
            ContextCompat.getDrawable(Main.get(),
                when (functionKey.state) {
                    FunctionKeyState.ACTIVE -> {
                        when (functionKey.type) {
                            FunctionKeyType.GROUP_LOGIN -> R.drawable.key_gruppen_aktiv
                            FunctionKeyType.DO_NOT_DISTURB -> R.drawable.key_ruhe_aktiv
                            FunctionKeyType.SIGNAL_NUMBER -> R.drawable.key_rufnummer_anzeigen_aktiv
                            FunctionKeyType.FORWARD_NUMBER_UNCONDITIONAL,
                            FunctionKeyType.FORWARD_CALL_UNCONDITIONAL -> R.drawable.key_umleitung_aktiv
                            FunctionKeyType.QUICK_DIAL -> R.drawable.key_direktwahl_aktiv
                            FunctionKeyType.PARK_AND_ORBIT -> R.drawable.key_park_orbit_aktiv
                            FunctionKeyType.COMPLETION_OF_CALLS_TO_BUSY_SUBSCRIBER -> R.drawable.key_rckruf_bei_besetzt_aktiv
                            FunctionKeyType.MODULE_ACTIVATION -> R.drawable.key_modul_aktiv
                            else -> R.drawable.key_empty
                        }
                    }
                    FunctionKeyState.FLASHY -> {
                        when (functionKey.type) {
                            FunctionKeyType.FORWARD_NUMBER_UNCONDITIONAL,
                            FunctionKeyType.FORWARD_CALL_UNCONDITIONAL -> R.drawable.key_umleitung_standby
                            FunctionKeyType.COMPLETION_OF_CALLS_TO_BUSY_SUBSCRIBER -> R.drawable.key_rckruf_bei_besetzt_standby
                            else -> R.drawable.key_empty
                        }
                    }
                    else -> {
                        when (functionKey.type) {
                            FunctionKeyType.GROUP_LOGIN -> R.drawable.key_gruppen_inaktiv
                            FunctionKeyType.DO_NOT_DISTURB -> R.drawable.key_ruhe_inaktiv
                            FunctionKeyType.SIGNAL_NUMBER -> R.drawable.key_rufnummer_anezigen_inaktiv
                            FunctionKeyType.FORWARD_NUMBER_UNCONDITIONAL,
                            FunctionKeyType.FORWARD_CALL_UNCONDITIONAL -> R.drawable.key_umleitung_inaktiv
                            FunctionKeyType.QUICK_DIAL -> R.drawable.key_direktwahl_inaktiv
                            FunctionKeyType.PARK_AND_ORBIT -> R.drawable.key_park_orbit_inaktiv
                            FunctionKeyType.COMPLETION_OF_CALLS_TO_BUSY_SUBSCRIBER -> R.drawable.key__rckruf_bei_besetzt_inaktiv
                            FunctionKeyType.MODULE_ACTIVATION -> R.drawable.key_modul_inaktiv
                            else -> R.drawable.key_empty
                        }
                    }
                }
            )
        setImageDrawable(drawable)
    }

    /**
     * Every holder created here is a FunctionKeyHolder, and the guard only protects the smart cast
     * used below.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is FunctionKeyHolder) {
            return
        }

        val functionKey = dataSet[position]
        // A fresh listener set is built on every bind, so handlers capture the key at this
        // position and not the one a recycled holder showed before.
        val listeners = FunctionKeyListeners(viewModel, functionKey)

        holder.tvFirstLastName.setSpan(functionKey.name)

        if (holder is BLFHolder) {
            // A custom presence message wins. With no message, UNAVAILABLE shows empty text and
            // any other presence shows the "available" string. For example, a null message with
            // AWAY gives the available text.
            holder.tvStatusDesc.text =
                when {
                    !functionKey.userState.chatPresenceMessage.isNullOrEmpty() -> {
                        functionKey.userState.chatPresenceMessage
                    }
                    functionKey.userState.chatPresence == ChatPresence.UNAVAILABLE -> {
                        ""
                    }
                    else -> {
                        strings[R.string.available]
                    }
                }

            holder.ivBackGround.setBLFBackground(functionKey)
            holder.ivChatStatus.setBLFChatPresence(functionKey)
            // INVISIBLE rather than GONE keeps the indicator slots in place whether or not they
            // are shown.
            holder.ivDndIcon.visibility = if (functionKey.userState.isDoNotDisturbSetting) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            holder.ivRedirectIcon.visibility = if (functionKey.userState.isRedirectAlwaysActive) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

            // The key's id and image hash are passed together with the target view, and the avatar
            // is resolved from them.
            avatarUtils.setAvatarByIdToView(functionKey.id, functionKey.imageHash, holder.ivAvatar)

            holder.rlTastenHolder.animateClick()

            // Callback mode hides the call and chat buttons and gives the whole row one click
            // handler, and this branch sets no long-click.
            if (isContactCallbackMode) {
                holder.rlCall.isVisible = false
                holder.rlChat.isVisible = false

                holder.rlTastenHolder.setOnClickListener(listeners.contactCallbackOnClick)
            } else {
                // In normal mode the row and the call button share holderBLFOnClick, and each has
                // its own long-click handler.
                holder.rlTastenHolder.setOnLongClickListener(listeners.holderBLFOnLongClick)
                holder.rlTastenHolder.setOnClickListener(listeners.holderBLFOnClick)

                // Call
                holder.rlCall.animateClick()
                holder.rlCall.setOnClickListener(listeners.holderBLFOnClick)
                holder.rlCall.setOnLongClickListener(listeners.callBLFOnLongClick)

                // Chat
                if (userDataRepository.chatEnabled) {
                    // The chat button gets a click handler only while chat is enabled, and it is
                    // shown at full opacity.
                    holder.rlChat.animateClick()
                    holder.rlChat.setOnClickListener(listeners.chatBLFOnClick)
                    holder.rlChat.alpha = 1f
                } else {
                    // With chat disabled the button stays visible but is dimmed to 40 percent
                    // opacity.
                    holder.rlChat.alpha = 0.4f
                }
            }
        } else {
            holder.ivBackGround.setNonBLFBackground(functionKey)
            holder.ivAvatar.setNonBLFPic(functionKey)

            // Only QUICK_DIAL keys follow the callback mode and get a long-click. Other keys clear
            // their long-click, because a recycled holder may still carry one from a quick-dial
            // key bound earlier.
            if (functionKey.type == FunctionKeyType.QUICK_DIAL) {
                holder.cwMainContainer.animateClick()
                holder.cwMainContainer.setOnClickListener(if (isContactCallbackMode) listeners.contactCallbackOnClick else listeners.quickDialOnClick)
                holder.cwMainContainer.setOnLongClickListener(listeners.quickDialOnLongClick)
            } else {
                holder.cwMainContainer.animateClick()
                holder.cwMainContainer.setOnClickListener(listeners.otherOnClick)
                holder.cwMainContainer.setOnLongClickListener(null)
            }
        }
    }


    override fun getItemCount(): Int =
        dataSet.size

    /**
     * The id equals the position, so it follows list order and not the key's identity.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    companion object {
        // These values are what getItemViewType returns and what onCreateViewHolder switches on.
        const val VIEW_TYPE_KEY = 0
        const val VIEW_TYPE_BLF = 1
    }
}
