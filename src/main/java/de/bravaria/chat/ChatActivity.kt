/*
 * Shows a one-to-one or group chat screen: it hosts a ChatFragment in flChatFragmentHolder under a
 * header with a title, back, add-member and call controls. initIntent reads the target jabber id
 * from the launching intent. For a non-room target with calls enabled, it fetches phone numbers
 * and then reveals the call holder. Each onStart or onNewIntent rebuilds the fragment, clears
 * refreshed and loads stored chat lists in the background. The first delivered result makes
 * populateChatLists fetch and store the messages of one chat list.
 */
package de.bravaria.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import de.bravaria.R
import de.bravaria.api.contacts.model.Contact
import de.bravaria.call.CallContactsFragment
import de.bravaria.call.TargetIsCurrentUserException
import de.bravaria.contacts.ModalContactsFragment
import de.bravaria.service.Transformers
import de.bravaria.service.model.ChatList
import de.bravaria.service.repository.DbRepository
import de.bravaria.service.repository.UciRepository
import de.bravaria.service.repository.UserDataRepository
import de.bravaria.utils.CallStateObserverActivity
import de.bravaria.utils.KeyboardUtils
import de.bravaria.utils.StringUtils
import de.bravaria.utils.ViewUtils
import de.bravaria.utils.apierror.NoInternetConnectionException
import de.bravaria.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.extensions.snack
import de.bravaria.utils.getStrings
import kotlin.jvm.JvmStatic
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * Implements ChatFragment.CommunicationCallback so the hosted fragment can set the header title
 * through changeTitle.
 */
class ChatActivity : CallStateObserverActivity(), ChatFragment.CommunicationCallback, View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

    /**
     * Jabber id of the chat partner or room. Several methods dereference it with !!, so the
     * activity needs EXTRA_PERSON_ONE_JABBER set; otherwise isChatroom throws a
     * NullPointerException.
     */
    private var personOneJabber: String? = null
    private var inviteeJabber: String? = null
    private var inviteeName: String? = null
    private var chatMemberName: String? = null
    var chatContent: String? = null
    private var persistent: Boolean = false
    /**
     * Assigned only in the success callback of the phone number lookup. Reading it before that
     * throws UninitializedPropertyAccessException, and onClick and onLongClick both read it.
     */
    private lateinit var phoneNumbers: List<String>
    private var nameTextView: TextView? = null
    private var rlChatCallHolder: View? = null

    private var tvChatBack: View? = null
    private var tvChatAdd: TextView? = null
    /**
     * Lets populateChatLists fetch remote messages only for the first chat-list result after each
     * startChatFragment. startChatFragment resets it, and the first delivery sets it.
     */
    private var refreshed = false

    private val dbRepository: DbRepository by inject()
    private val uciRepository: UciRepository by inject()
    private val userDataRepository: UserDataRepository by inject()


    /**
     * A room is recognised only by the substring "chatrooms" appearing anywhere in the id.
     */
    private fun isChatroom(): Boolean {
        return personOneJabber!!.contains("chatrooms")
    }

    /**
     * Overwrites personOneJabber and chatMemberName on every call. The invitee fields are set only
     * for rooms; otherwise they keep whatever value they held before.
     */
    private fun initIntent(intent: Intent) {
        personOneJabber = intent.getStringExtra(EXTRA_PERSON_ONE_JABBER)
        chatMemberName = intent.getStringExtra(EXTRA_CHAT_MEMBER_NAME)

        if (isChatroom()) {
            nameTextView?.text = getStrings().get(R.string.group_chat)
            inviteeJabber = intent.getStringExtra(EXTRA_INVITEE_JABBER)
            inviteeName = intent.getStringExtra(EXTRA_INVITEE_NAME)
        } else {
            // The lookup is asynchronous and only runs for direct chats. Until it succeeds,
            // phoneNumbers stays unassigned.
            if (userDataRepository.callsEnabled) {
                personOneJabber?.let { contactId ->

                    uciRepository
                        .getPhoneNumbersForFunctionKey(contactId)
                        .defaultSubscribeBy(
                            onError = {
                                Timber.e(it)
                                snack(R.string.connection_problem, R.color.snackbar_color_error)
                            },
                            onSuccess = {
                                phoneNumbers = it
                                rlChatCallHolder?.visibility = View.VISIBLE
                            }
                        )

                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views must be looked up before initIntent runs, because initIntent writes the group chat
        // title into nameTextView.
        setContentView(R.layout.activity_chat)

        nameTextView = findViewById(R.id.tvChatMembers)

        rlChatCallHolder = findViewById(R.id.rlChatCallHolder)

        tvChatBack = findViewById(R.id.tvChatBack)
        tvChatAdd = findViewById(R.id.tvChatAdd)
        // tvChatAdd gets a touch listener as well, so onTouch plays the press animation on it.
        tvChatAdd?.setOnClickListener(this)
        tvChatAdd?.setOnTouchListener(this)
        tvChatBack?.setOnClickListener(this)
        rlChatCallHolder?.setOnClickListener(this)
        rlChatCallHolder?.setOnLongClickListener(this)


        chatContent = ""

        initIntent(intent)

        // A room counts as persistent if the extra says so, or if the id's local part is shorter
        // than 34 characters and has no '-'. For example, a 4-character local part without dashes
        // is persistent, while a 36-character one with dashes is not.
        if (isChatroom()) {
            persistent = getIntent().getBooleanExtra(EXTRA_PERSISTENT_CHAT, false)
            if (!persistent) {
                // Index 0 of the split is the text before the first '@', or the whole id if it has
                // no '@'.
                if (personOneJabber!!.split("@".toRegex()).toTypedArray()[0].length < 34
                    && !personOneJabber!!.split("@".toRegex()).toTypedArray()[0].contains("-")
                ) {
                    persistent = true
                }
            }
            if (persistent) {
                // INVISIBLE hides the add button but keeps its layout space.
                tvChatAdd?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Recomputes persistence with the same rule as onCreate. It also makes the add button visible
     * again for non-persistent rooms and direct chats, then rebuilds the fragment for the new
     * target.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        initIntent(intent)
        persistent = isChatroom() && (intent.getBooleanExtra(EXTRA_PERSISTENT_CHAT, false)
                || personOneJabber!!.split("@".toRegex())[0].let { it.length < 34 && !it.contains("-") })
        tvChatAdd?.visibility = if (persistent) View.INVISIBLE else View.VISIBLE
        startChatFragment()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, including a return from the background, so a fresh ChatFragment
        // instance replaces the existing one each time.
        startChatFragment()
    }

    private fun startChatFragment() {
        val chatFragment: Fragment
        if (isChatroom()) {
            // Rooms use the overload that takes the persistent flag; direct chats use the one
            // without it.
            chatFragment = ChatFragment.newInstance(personOneJabber, inviteeJabber, inviteeName, persistent, chatMemberName)
        } else {
            chatFragment = ChatFragment.newInstance(personOneJabber, inviteeJabber, inviteeName, chatMemberName)
        }
        val fragmentTransaction = supportFragmentManager.beginTransaction()

        // Replace if a fragment already occupies the holder, otherwise add. This way only one chat
        // fragment sits in the container.
        if (supportFragmentManager.findFragmentById(R.id.flChatFragmentHolder) != null) {
            fragmentTransaction.replace(R.id.flChatFragmentHolder, chatFragment)
        } else {
            fragmentTransaction.add(R.id.flChatFragmentHolder, chatFragment)
        }
        fragmentTransaction.commit()

        refreshed = false
        loadChatLists(personOneJabber!!)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rlChatCallHolder -> {
                try {
                    ViewUtils.defaultCall(
                        v.context,
                        phoneNumbers.firstOrNull() ?: return,
                        CallContactsFragment.ContactsTab.POSITION_BRAVARIA
                    ) // get number from uci configuration list
                } catch (e: NoInternetConnectionException) {
                    // Only these two exceptions from defaultCall become error snackbars; any other
                    // exception propagates.
                    snack(R.string.no_internet, R.color.snackbar_color_error, 0, null)
                } catch (e: TargetIsCurrentUserException) {
                    snack(R.string.you_can_not_call_yourself, R.color.snackbar_color_error, 0, null)
                }

            }
            R.id.tvChatAdd -> {
                ModalContactsFragment.newInstance()
                    .show(supportFragmentManager, "contacts")
            }
            R.id.tvChatBack -> {
                KeyboardUtils.hideKeyBoard(this)
                finish()
            }
        }
    }

    override fun onLongClick(v: View): Boolean {
        if (v.id == R.id.rlChatCallHolder) {
            // A long press lets the user pick among all fetched numbers instead of the first one,
            // using a copy of the list.
            ViewUtils.numberSelector(
                this,
                personOneJabber,
                ArrayList(phoneNumbers),
                false,
                CallContactsFragment.ContactsTab.POSITION_BRAVARIA
            )
            return true
        }
        return false
    }

    /**
     * Runs the press animation for every touch event and turns the release into a click when the
     * view does not handle clicks itself.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        ViewUtils.animateImageViewClick(view, event)
        if (event.action == MotionEvent.ACTION_UP && !view.isClickable) {
            view.performClick()
        }

        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs after the animation.
        return false
    }

    private fun loadChatLists(chatPartner: String) {
        // The database read runs through Transformers.singleRunOnBackgroundThread, and its result
        // is handed to populateChatLists.
        dbRepository
                .loadChatLists(chatPartner)
                .compose(Transformers.singleRunOnBackgroundThread())
                .subscribe { chatLists -> populateChatLists(chatLists) }
    }

    private fun populateChatLists(chatLists: List<ChatList>) {
        // Skips the fetch after the first delivery, for an empty result, or when there is no
        // partner id.
        if (!refreshed && chatLists.isNotEmpty() && personOneJabber != null) {
            // only the messages of the first chat list are loaded
            val lastChatList = chatLists.first()
            // Loads the messages starting from the first list's starts value, then inserts them
            // into the database while removing duplicates.
            ChatController
                    .loadChatMessages(personOneJabber!!, lastChatList.starts)
                    .flatMapCompletable { dbRepository.insertChatMessagesAndDeleteDuplicates(it) }
                    .defaultSubscribeBy(
                            onError = {
                                val message = it.message
                                if (message == null || !message.contains("item-not-found")) {
                                    Timber.e(it)
                                }
                            }
                    )
        }
        // Set even when nothing was fetched, so later results from the same load never trigger a
        // fetch.
        refreshed = true
    }

    override fun changeTitle(title: String) {
        // Falls back to the "unknown" string whenever StringUtils.isNotEmpty rejects the title.
        nameTextView?.text = if (StringUtils.isNotEmpty(title)) title else getStrings().get(R.string.unknown)
    }

    /**
     * Does nothing if the contact has no jabber id or the holder is empty. The cast assumes the
     * hosted fragment is a ChatFragment, and the title changes to "group chat" only when
     * addMultiChat returns true.
     */
    fun createGroupChat(model: Contact) {
        val jabberId = model.jabberId
        if (jabberId != null) {
            val fragment = supportFragmentManager
                    .findFragmentById(R.id.flChatFragmentHolder)
            if (fragment != null) {
                if ((fragment as ChatFragment).addMultiChat(jabberId)) {
                    nameTextView!!.text = getStrings().get(R.string.group_chat)
                }
            }
        }
    }

    companion object {
        /**
         * Extra keys shared by the two launchers below and read back in initIntent, onCreate and
         * onNewIntent.
         */
        const val EXTRA_PERSON_ONE_JABBER = "person_one_jabber"
        const val EXTRA_INVITEE_JABBER = "invitee_jabber"
        const val EXTRA_CHAT_MEMBER_NAME = "chat_member_name"
        const val EXTRA_INVITEE_NAME = "invitee_name"
        const val EXTRA_PERSISTENT_CHAT = "persistent_chat"

        @JvmStatic
        fun startChatActivity(context: Context, personOneJabber: String?, chatMemberName: String?) {
            val startChatActivity = Intent(context, ChatActivity::class.java)
            startChatActivity.putExtra(EXTRA_PERSON_ONE_JABBER, personOneJabber)
            startChatActivity.putExtra(EXTRA_CHAT_MEMBER_NAME, chatMemberName)
            context.startActivity(startChatActivity)
        }

        /**
         * Carries the invitee details and the persistent flag that initIntent and onCreate read
         * for rooms.
         */
        fun startGroupChatActivity(context: Context, personOneJabber: String?, inviteeJabber: String?, inviteeName: String?, persistent: Boolean) {
            val startChatActivity = Intent(context, ChatActivity::class.java)
            startChatActivity.putExtra(EXTRA_PERSON_ONE_JABBER, personOneJabber)
            startChatActivity.putExtra(EXTRA_INVITEE_JABBER, inviteeJabber)
            startChatActivity.putExtra(EXTRA_INVITEE_NAME, inviteeName)
            startChatActivity.putExtra(EXTRA_PERSISTENT_CHAT, persistent)
            context.startActivity(startChatActivity)
        }
    }
}
