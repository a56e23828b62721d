/*
 * Shows a list of telephony function keys in a RecyclerView and turns taps on each row into calls,
 * chat, detail screens or key presses. Busy-lamp-field keys get the richer contact_item row
 * (BLFHolder), and every other key type gets function_item (FunctionKeyHolder); getItemViewType
 * picks between them. Callers fill dataSet with setDataList and refresh single rows with
 * updateItem, and onBindViewHolder reads dataSet and searchTerm each time it binds. Work that
 * needs the activity goes through a weak reference and is skipped once the activity is gone.
 * Server lookups such as the contact's phone numbers or a key press run lazily as RxJava sources
 * that only execute when subscribed.
 */
package de.bravaria.contacts.adapters

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView
import de.bravaria.Main
import de.bravaria.R
import de.bravaria.api.functionkeys.FunctionKeyManager
import de.bravaria.call.CallContactsFragment
import de.bravaria.call.ContactCallback
import de.bravaria.chat.ChatActivity
import de.bravaria.config.Log
import de.bravaria.contacts.details.TastenContactDetailActivity
import de.bravaria.integration.uci.java.v30.exceptions.UciException
import de.bravaria.integration.uci.java.v30.messages.requests.UciFunctionKeyRequests
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.integration.uci.java.v30.values.ChatPresence
import de.bravaria.integration.uci.java.v30.values.FunctionKeyState
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType
import de.bravaria.integration.uci.java.v30.values.TelephonyState
import de.bravaria.service.repository.AvatarRepository
import de.bravaria.service.repository.UciRepository
import de.bravaria.service.repository.UserDataRepository
import de.bravaria.service.repository.phoneconverter.ConvertedPhone
import de.bravaria.service.repository.phoneconverter.PhoneNumberConverterRepository
import de.bravaria.service.repository.phoneconverter.PhoneSource
import de.bravaria.utils.UciUtils
import de.bravaria.utils.ViewUtils
import de.bravaria.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.extensions.snack
import de.bravaria.utils.log.FileLogger
import io.reactivex.Completable
import io.reactivex.Single
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class TastenContactsAdapter(activity: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    KoinComponent {
    /**
     * Held weakly so the adapter does not keep the activity alive; every bind and click re-reads
     * it and does nothing if it has been cleared.
     */
    private val weakRefActivity: WeakReference<AppCompatActivity> = WeakReference(activity)

    /**
     * Koin's inject delegate resolves each repository lazily, on first access, not at
     * construction.
     */
    private val userDataRepository by inject<UserDataRepository>()
    private val uciRepository by inject<UciRepository>()
    private val avatarRepository by inject<AvatarRepository>()
    private val functionKeyManager by inject<FunctionKeyManager>()

    /**
     * Positions in this list are the adapter positions, so it must only be changed together with a
     * matching notify call.
     */
    val dataSet = arrayListOf<FunctionKey>()
    /**
     * Substring shown in the accent colour inside each key name during binding; empty means no
     * highlighting.
     */
    var searchTerm: String = ""

    /**
     * Finds the first entry with the same id and replaces it only when it differs by !=, so an
     * unchanged key causes no redraw; an unknown id is ignored, and only the first of any
     * duplicate ids is updated.
     */
    fun updateItem(functionKey: FunctionKey) {
        if (dataSet.isEmpty()) return
        for (i in dataSet.indices) {
            if (dataSet[i].id == functionKey.id) {
                if (dataSet[i] != functionKey) {
                    dataSet[i] = functionKey
                    notifyItemChanged(i)
                }
                break
            }
        }
    }

    /**
     * Replaces the whole list and the highlight term, but leaves redrawing to the caller.
     */
    fun setDataList(list: Iterable<FunctionKey>, searchTerms: String) {
        dataSet.clear()
        dataSet.addAll(list)
        searchTerm = searchTerms
    }

    /**
     * Builds a Single that, when subscribed, asks the server for the key's contact info and
     * collects its non-empty numbers in a fixed order: internal, phone, home, phone2, mobile.
     * Example: internal "12", phone "" and mobile "34" give ["12", "34"]. Null or empty fields are
     * skipped, so the list can be empty.
     */
    private fun getPhonesList(functionKeyId: String): Single<ArrayList<String>> {
        return Single.fromCallable {
            // Logs which thread runs the request, since the thread depends on how the caller
            // subscribes.
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
            val module = uciRepository.getRequestsWithInit(UciFunctionKeyRequests::class.java)
            FileLogger.logUciRequest(
                UciFunctionKeyRequests::class.java,
                "getContactInfoForKey",
                "key = [%s]", functionKeyId
            )
            val numbersList = arrayListOf<String>()
            val contactInfo = module.getContactInfoForKey(functionKeyId)
            contactInfo.internalPhone?.takeIf { it.isNotEmpty() }?.let { numbersList.add(it) }
            contactInfo.phone?.takeIf { it.isNotEmpty() }?.let { numbersList.add(it) }
            contactInfo.homePhone?.takeIf { it.isNotEmpty() }?.let { numbersList.add(it) }
            contactInfo.phone2?.takeIf { it.isNotEmpty() }?.let { numbersList.add(it) }
            contactInfo.mobilePhone?.takeIf { it.isNotEmpty() }?.let { numbersList.add(it) }

            numbersList
        }
    }


    /**
     * The viewType values come from getItemViewType; any other value is treated as a programming
     * error and throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_BLF -> {
                val root = LayoutInflater.from(parent.context).inflate(R.layout.contact_item, parent, false)
                BLFHolder(root)
            }
            VIEW_TYPE_KEY -> {
                val root =
                    LayoutInflater.from(parent.context).inflate(R.layout.function_item, parent, false)
                FunctionKeyHolder(root)
            }
            else -> throw IllegalStateException("Unknown view type $viewType")
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If the activity has already been collected, the row is left unbound.
        weakRefActivity.get()?.let { activity ->
            if (holder !is FunctionKeyHolder) return
            val functionKey = dataSet[position]

            val userState = functionKey.userState

            val functionKeyHolder = holder

            // SPANNABLE makes getText return a Spannable, which the highlight cast below relies
            // on.
            functionKeyHolder.tvFirstLastName.setText(
                functionKey.name,
                TextView.BufferType.SPANNABLE
            )

            if (searchTerm.isNotEmpty()) {
                // Only the name is lower-cased before the search. Example: name "Anna Berg" and
                // term "berg" give start 5, so the span covers 5 up to 9.
                val start: Int = functionKey.name.lowercase(Locale.ROOT).indexOf(searchTerm)
                if (start >= 0) {
                    (functionKeyHolder.tvFirstLastName.text as Spannable).setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                activity,
                                R.color.colorAccent
                            )
                        ), start, start + searchTerm.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            // Plays the click animation and returns false, so the touch is not consumed and the
            // click and long-click listeners still fire.
            val touchListener = View.OnTouchListener { v, event ->
                ViewUtils.animateImageViewClick(v, event)
                return@OnTouchListener false
            }

            when (holder) {
                is BLFHolder -> {
                    // Order of precedence: a non-empty presence message wins, an UNAVAILABLE
                    // presence shows nothing, and anything else shows the "available" text.
                    holder.tvStatusDesc.text =
                        if (userState.chatPresenceMessage?.isNotEmpty() == true) {
                            userState.chatPresenceMessage
                        } else if (userState.chatPresence == ChatPresence.UNAVAILABLE) {
                            ""
                        } else Main.get().getString(R.string.available)

                    // Do-not-disturb overrides the telephony state, and a null state also counts
                    // as offline, so the state colours only show when DND is off.
                    functionKeyHolder.ivBackGround.setImageResource(
                        if (!userState.isDoNotDisturbSetting) {
                            if (userState.telephonyState != null) {
                                when (userState.telephonyState) {
                                    TelephonyState.AVAILABLE -> R.drawable.base_head_online
                                    TelephonyState.UNAVAILABLE -> R.drawable.base_head_offline
                                    TelephonyState.ACTIVE -> R.drawable.base_head_busy
                                    TelephonyState.RINGING -> R.drawable.base_head_incoming
                                    TelephonyState.QUEUE_PAUSE -> R.drawable.base_head_queue
                                    else -> R.drawable.base_head_unknown
                                }
                            } else R.drawable.base_head_offline
                        } else R.drawable.base_head_offline
                    )


                    // Zero marks "no icon" for presences without their own image, such as
                    // UNAVAILABLE.
                    val chatStatImg = when (userState.chatPresence) {
                        ChatPresence.AVAILABLE -> R.drawable.ic_chat_status_available
                        ChatPresence.DO_NOT_DISTURB -> R.drawable.ic_chat_status_dnd
                        ChatPresence.AWAY -> R.drawable.ic_chat_status_away
                        else -> 0
                    }

                    // INVISIBLE rather than GONE keeps the icon's space, so the row layout does
                    // not shift between states.
                    if (chatStatImg != 0) {
                        holder.ivChatStatus.setImageResource(chatStatImg)
                        holder.ivChatStatus.visibility = View.VISIBLE
                    } else {
                        holder.ivChatStatus.visibility = View.INVISIBLE
                    }

                    holder.ivDndIcon.visibility =
                        if (!userState.isDoNotDisturbSetting) View.INVISIBLE else View.VISIBLE


                    holder.ivRedirectIcon.visibility =
                        if (!userState.isRedirectAlwaysActive) View.INVISIBLE else View.VISIBLE


                    // Loads the contact's avatar into the shared avatar view; non-BLF rows use the
                    // same view for the key icon instead.
                    avatarRepository.downloadAvatar(functionKey, functionKeyHolder.ivAvatar)

                    holder.rlTastenHolder.setOnTouchListener(touchListener)

                    // In a ContactCallback activity the row only picks a contact; the call and
                    // chat buttons are hidden and a tap reports the key with
                    // PhoneSource.UCI_SERVER.
                    if (activity is ContactCallback) {
                        holder.rlCall.visibility = View.GONE
                        holder.rlChat.visibility = View.GONE
                        holder.rlTastenHolder.setOnClickListener {
                            (weakRefActivity.get() as? ContactCallback)?.contactSelected(
                                functionKey,
                                PhoneSource.UCI_SERVER
                            )
                        }
                    } else {
                        // A long press opens the detail screen with the key's data as extras; the
                        // casts to Serializable? choose the Serializable putExtra overload and let
                        // null states through.
                        holder.rlTastenHolder.setOnLongClickListener { _ ->
                            weakRefActivity.get()?.let { activity ->
                                val intent = Intent(activity, TastenContactDetailActivity::class.java)
                                    .putExtra("jabberId", functionKey.chatId)
                                    .putExtra("functionKeyId", functionKey.id)
                                    .putExtra("imageHash", functionKey.imageHash)
                                    .putExtra("name", functionKey.name)
                                    .putExtra("status", userState.telephonyState as Serializable?)
                                    .putExtra("chatStatus", userState.chatPresence as Serializable?)
                                    .putExtra("dndStatus", userState.isDoNotDisturbSetting)
                                activity.startActivity(intent)
                            }
                            return@setOnLongClickListener true
                        }
                        // The row and the call button share this listener, so both start the same
                        // call flow.
                        val clickListener = View.OnClickListener { _ ->
                            weakRefActivity.get()?.let { activity ->
                                val jid = functionKey.chatId
                                val phone = functionKey.internalPhoneNumber

                                val contactsTab = CallContactsFragment.ContactsTab.POSITION_KEYS

                                // True when no default-call preference is stored, or when it
                                // equals the first entry of entry_values_call_list_preference.
                                val isDefaultCall = userDataRepository.defaultCall?.let { defaultCall ->
                                    defaultCall == activity.resources.getStringArray(R.array.entry_values_call_list_preference)[0]
                                } ?: true

                                // The number lookup only runs on subscription; of its errors, this
                                // handler passes only UciException on.
                                getPhonesList(functionKey.id).defaultSubscribeBy(
                                    onError = {
                                        (it as? UciException)?.let { exception ->
                                            UciUtils.handleUCIException(exception, TAG)
                                        }
                                    },
                                    onSuccess = { number ->
                                        if (isDefaultCall) {
                                            // In default-call mode with calls enabled, the key's
                                            // internal number is called directly and the fetched
                                            // list is not used.
                                            if (userDataRepository.callsEnabled) {
                                                ViewUtils.defaultCallNoExcept(activity, phone, true, contactsTab)
                                            } else {
                                                if (number.isNotEmpty()) {
                                                    ViewUtils.numberSelector(activity, jid, number, false, contactsTab)
                                                } else {
                                                    ViewUtils.openCallOptionsBottom(phone, activity, false, contactsTab)
                                                }
                                            }
                                        } else {
                                            // Without default-call mode the number count decides:
                                            // none calls the internal number, one calls that
                                            // number (flagging whether it equals the internal
                                            // number), and two or more open the selector.
                                            when (number.size) {
                                                0 -> {
                                                    ViewUtils.defaultCallNoExcept(activity, phone, phone, jid, contactsTab)
                                                }
                                                1 -> {
                                                    ViewUtils.defaultCallNoExcept(activity, number[0], number[0] == phone, contactsTab)
                                                }
                                                else -> {
                                                    ViewUtils.numberSelector(activity, jid, number, true, contactsTab)
                                                }
                                            }
                                        }
                                    }
                                )
                            }
                        }

                        holder.rlTastenHolder.setOnClickListener(clickListener)

                        holder.rlCall.setOnTouchListener(touchListener)
                        holder.rlCall.setOnClickListener(clickListener)
                        // A long press always lists the fetched numbers, or opens the call-options
                        // sheet with the internal number when there are none.
                        holder.rlCall.setOnLongClickListener {
                            var result = false
                            weakRefActivity.get()?.let { activity ->
                                result = true
                                val id = functionKey.id
                                getPhonesList(id).defaultSubscribeBy({
                                    (it as? UciException)?.let { exception ->
                                        UciUtils.handleUCIException(exception, TAG)
                                    }
                                }, { numbers ->
                                    if (numbers.isNotEmpty()) {
                                        ViewUtils.numberSelector(activity, functionKey.chatId, numbers, false, CallContactsFragment.ContactsTab.POSITION_KEYS)
                                    } else {
                                        ViewUtils.openCallOptionsBottom(functionKey.internalPhoneNumber, activity, true,
                                            CallContactsFragment.ContactsTab.POSITION_KEYS)
                                    }


                                })
                            }

                            // False when the activity is gone, so the long press is not consumed.
                            return@setOnLongClickListener result
                        }

                        // With chat disabled, the chat button is only dimmed and gets no listener
                        // here.
                        if (userDataRepository.chatEnabled) {
                            holder.rlChat.setOnTouchListener(touchListener)
                            holder.rlChat.setOnClickListener {
                                Log.d(TAG, "onClick: $functionKey")
                                ChatActivity.startChatActivity(it.context, functionKey.chatId, null)
                            }
                        } else {
                            holder.rlChat.alpha = 0.4f
                        }
                    }
                }
                else -> {
                    // Quick-dial keys dial through FunctionKeyManager; every other non-BLF key is
                    // pressed on the server.
                    if (functionKey.type == FunctionKeyType.QUICK_DIAL) {
                        functionKeyHolder.cwMainContainer.setOnTouchListener(touchListener)
                        functionKeyHolder.cwMainContainer.setOnClickListener {
                            // The key goes to a ContactCallback activity if there is one;
                            // quickDialKeyAction runs only when the cast fails or contactSelected
                            // yields null.
                            weakRefActivity.get()?.let { activity ->
                                ((activity as? ContactCallback)?.contactSelected(functionKey, PhoneSource.UCI_SERVER)
                                    ?: functionKeyManager.quickDialKeyAction(functionKey.id,
                                        object : PhoneNumberConverterRepository.PhoneConverterListener {
                                            override fun onPhoneNumberReady(convertedPhone: ConvertedPhone) {
                                                // When the converted number cannot be called, a
                                                // no_internet snackbar is shown instead.
                                                if (convertedPhone.canCallPhone) {
                                                    ViewUtils.defaultCallNoExcept(
                                                        activity,
                                                        convertedPhone.phone,
                                                        convertedPhone.internalNum,
                                                        CallContactsFragment.ContactsTab.POSITION_KEYS
                                                    )
                                                } else activity.snack(R.string.no_internet, R.color.snackbar_color_error, 0, null)
                                            }
                                        })
                                    )
                            }


                        }

                        // A long press resolves the same quick-dial number but opens the
                        // call-options sheet instead of calling.
                        functionKeyHolder.cwMainContainer.setOnLongClickListener {
                            weakRefActivity.get()?.let { activity ->

                                functionKeyManager.quickDialKeyAction(functionKey.id,
                                    object : PhoneNumberConverterRepository.PhoneConverterListener {
                                        override fun onPhoneNumberReady(convertedPhone: ConvertedPhone) {
                                            if (convertedPhone.canCallPhone) {
                                                ViewUtils.openCallOptionsBottom(
                                                    convertedPhone.phone,
                                                    activity,
                                                    convertedPhone.internalNum,
                                                    CallContactsFragment.ContactsTab.POSITION_KEYS
                                                )
                                            } else activity.snack(R.string.no_internet, R.color.snackbar_color_error, 0, null)

                                        }
                                    }
                                )

                                return@setOnLongClickListener true
                            }

                            // Reached only when the activity is gone, so the press is not
                            // consumed.
                            return@setOnLongClickListener false
                        }

                    } else {
                        functionKeyHolder.cwMainContainer.setOnTouchListener(touchListener)
                        // Holders are recycled, so this clears a quick-dial long-press listener
                        // left over from an earlier binding.
                        functionKeyHolder.cwMainContainer.setOnLongClickListener(null)
                        functionKeyHolder.cwMainContainer.setOnClickListener {
                            weakRefActivity.get()?.let {
                                // Sends pressKey for this key when subscribed; errors are logged,
                                // and UciException ones are passed on for handling.
                                Completable.fromCallable {
                                    Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
                                    val request = uciRepository.getRequestsWithInit(UciFunctionKeyRequests::class.java)
                                    FileLogger.logUciRequest(
                                        UciFunctionKeyRequests::class.java,
                                        "pressKey",
                                        "key = [%s]", functionKey.id
                                    )
                                    request.pressKey(functionKey.id)
                                }.defaultSubscribeBy(onError = {
                                    Timber.e(it)
                                    if (it is UciException) {
                                        UciUtils.handleUCIException(it, TAG)
                                    }
                                })
                            }
                        }
                    }

                    // These flags pass the key state on to the icon choice below: ACTIVE sets
                    // isActive and FLASHY sets isStandBy.
                    var isActive = false
                    var isStandBy = false
                    val stateImg = when (functionKey.state) {
                        FunctionKeyState.ACTIVE -> {
                            isActive = true
                            R.drawable.base_head_busy
                        }

                        FunctionKeyState.FLASHY -> {
                            isStandBy = true
                            R.drawable.base_head_incoming
                        }
                        FunctionKeyState.INVALID -> R.drawable.base_head_unknown

                        else -> R.drawable.base_head_offline
                    }
                    functionKeyHolder.ivBackGround.setImageDrawable(ContextCompat.getDrawable(Main.get(), stateImg))

                    // Only the forward types and COMPLETION_OF_CALLS_TO_BUSY_SUBSCRIBER have a
                    // standby icon. Example: FORWARD_CALL_UNCONDITIONAL with FLASHY gets
                    // key_umleitung_standby, while DO_NOT_DISTURB with FLASHY gets its inactive
                    // icon.
                    val keyImg = when (functionKey.type) {
                        FunctionKeyType.FORWARD_CALL_UNCONDITIONAL, FunctionKeyType.FORWARD_NUMBER_UNCONDITIONAL -> {
                            when {
                                isActive -> R.drawable.key_umleitung_aktiv
                                isStandBy -> R.drawable.key_umleitung_standby
                                else -> R.drawable.key_umleitung_inaktiv
                            }
                        }

                        FunctionKeyType.DO_NOT_DISTURB -> if (isActive) R.drawable.key_ruhe_aktiv else R.drawable.key_ruhe_inaktiv
                        FunctionKeyType.PARK_AND_ORBIT -> if (isActive) R.drawable.key_park_orbit_aktiv else R.drawable.key_park_orbit_inaktiv
                        FunctionKeyType.GROUP_LOGIN -> if (isActive) R.drawable.key_gruppen_aktiv else R.drawable.key_gruppen_inaktiv
                        FunctionKeyType.MODULE_ACTIVATION -> if (isActive) R.drawable.key_modul_aktiv else R.drawable.key_modul_inaktiv
                        FunctionKeyType.SIGNAL_NUMBER -> if (isActive) R.drawable.key_rufnummer_anzeigen_aktiv else R.drawable.key_rufnummer_anezigen_inaktiv
                        FunctionKeyType.COMPLETION_OF_CALLS_TO_BUSY_SUBSCRIBER -> {
                            when {
                                isActive -> R.drawable.key_rckruf_bei_besetzt_aktiv
                                isStandBy -> R.drawable.key_rckruf_bei_besetzt_standby
                                else -> R.drawable.key__rckruf_bei_besetzt_inaktiv
                            }
                        }

                        FunctionKeyType.QUICK_DIAL -> if (isActive) R.drawable.key_direktwahl_aktiv else R.drawable.key_direktwahl_inaktiv
                        else -> R.drawable.key_empty
                    }

                    // Non-BLF rows show the key-type icon in the avatar view.
                    functionKeyHolder.ivAvatar.setImageDrawable(ContextCompat.getDrawable(Main.get(), keyImg))
                }
            }
        }

    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    /**
     * Open so that BLFHolder can extend it; it holds the views both layouts share.
     */
    open inner class FunctionKeyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvFirstLastName: TextView = itemView.findViewById(R.id.tvFirstLastName)
        val cwMainContainer: CardView = itemView.findViewById(R.id.cwMainContainer)
        val ivBackGround: ImageView = itemView.findViewById(R.id.ivStatusBckg)
        val ivAvatar: CircleImageView = itemView.findViewById(R.id.ivAvatar)

    }

    /**
     * Adds the status text, call/chat/row containers and the chat, DND and redirect indicators
     * that only contact_item has.
     */
    inner class BLFHolder(itemView: View) : FunctionKeyHolder(itemView) {
        val tvStatusDesc: TextView = itemView.findViewById(R.id.tvStatus)
        val rlCall: RelativeLayout = itemView.findViewById(R.id.rlCall)
        val rlChat: RelativeLayout = itemView.findViewById(R.id.rlChat)
        val rlTastenHolder: RelativeLayout = itemView.findViewById(R.id.rlTastenHolder)

        val ivChatStatus: ImageView = itemView.findViewById(R.id.ivChatStatus)
        val ivDndIcon: ImageView = itemView.findViewById(R.id.ivDndIcon)
        val ivRedirectIcon: ImageView = itemView.findViewById(R.id.ivRedirectIcon)
    }

    /**
     * The id is the row position, not the key's id, so it follows the position when the list is
     * reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Only BUSY_LAMP_FIELD keys use the contact-style row; every other type, QUICK_DIAL included,
     * uses the function-key row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (dataSet[position].type) {
            FunctionKeyType.BUSY_LAMP_FIELD -> VIEW_TYPE_BLF

            else -> VIEW_TYPE_KEY
        }
    }

    companion object {
        private const val TAG = "TastenContactsAdapter"
        /**
         * View-type codes returned by getItemViewType and matched in onCreateViewHolder.
         */
        const val VIEW_TYPE_KEY = 0
        const val VIEW_TYPE_BLF = 1
    }

}
