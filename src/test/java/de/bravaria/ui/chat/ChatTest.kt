package de.bravaria.ui.chat

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidkeystore.AndroidKeyStoreProvider
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import de.bravaria.R
import de.bravaria.com.xmpp.smack.XmppConnector
import de.bravaria.contacts.ChatContactsFragment
import de.bravaria.databinding.ChatFragmentBinding
import de.bravaria.databinding.ChatStatusItemBinding
import de.bravaria.databinding.DrawerHeaderBinding
import de.bravaria.databinding.FragmentChatStatusBinding
import de.bravaria.databinding.FragmentJournalBinding
import com.google.android.material.navigation.NavigationView
import de.bravaria.integration.uci.java.v30.messages.requests.UciUserStateRequests
import de.bravaria.integration.uci.java.v30.values.ChatPresence
import de.bravaria.shared.api.user.UserService
import de.bravaria.shared.call.model.SipService
import de.bravaria.shared.models.chat.ChatListener
import de.bravaria.shared.models.chat.ChatModel
import de.bravaria.shared.models.chat.XMPPConnectionListener
import de.bravaria.shared.services.ListenerService
import de.bravaria.shared.service.repository.DbRepository
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.ui.journal.JournalFragment
import de.bravaria.ui.journal.JournalParentViewModel
import de.bravaria.ui.login.texts
import de.bravaria.ui.main.MainActivity
import io.reactivex.schedulers.Schedulers
import java.nio.file.Paths
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.jivesoftware.smack.ConnectionConfiguration
import org.jivesoftware.smack.chat2.ChatManager
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration
import org.jivesoftware.smackx.muc.MultiUserChatManager
import org.jxmpp.jid.parts.Resourcepart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.jxmpp.jid.impl.JidCreate
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.fakes.RoboMenuItem
import phoneserver.PhoneServer

/**
 * Chat, presence and do-not-disturb from the main screen, logged in as alice against the phone
 * server's stand-in and its XMPP server (prosody); bob answers from a plain XMPP client.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ChatTest {

    private val xmppPort = Integer.getInteger("xmpp.port", 15222)
    private lateinit var server: PhoneServer
    private val clients = mutableListOf<XMPPTCPConnection>()
    private var main: ActivityController<MainActivity>? = null
    private var service: ServiceController<ListenerService>? = null

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Before
    fun startServer() {
        server = PhoneServer.start(Paths.get("stubs/server/seed.json"), "localhost", xmppPort, 0)
        AndroidKeyStoreProvider.install()
        RuntimeEnvironment.getApplication()
        forgetEarlierStarts()
    }

    /**
     * Each start of the app runs in a process of its own; here the tests share one JVM, and the
     * chat's objects would keep what an earlier test's Koin handed them at first use (its
     * database among them), and its chat connection. They ask this test's Koin again.
     */
    private fun forgetEarlierStarts() {
        ChatModel.disconnectSynchronously()
        val unset = Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null)
        for (holder in listOf(ChatModel, ChatListener, XMPPConnectionListener)) {
            for (field in holder.javaClass.declaredFields.filter { it.name.endsWith("\$delegate") }) {
                val name = field.name.removeSuffix("\$delegate").replaceFirstChar { it.uppercase() }
                val type = holder.javaClass.declaredMethods.firstOrNull { it.name.startsWith("get$name") }?.returnType
                if (type == null || !type.name.startsWith("de.bravaria")) continue
                val lazy = field.apply { isAccessible = true }.get(holder)
                lazy.javaClass.getDeclaredField("initializer").apply { isAccessible = true }
                    .set(lazy, { GlobalContext.get().get<Any>(type.kotlin) })
                lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, unset)
            }
        }
    }

    @After
    fun stopAll() {
        service?.destroy()
        main?.pause()?.stop()?.destroy()
        get<UciRepository>().disconnectFromUci()
        ChatModel.disconnectSynchronously()
        clients.forEach { it.disconnect() }
        server.stop()
        stopKoin()
    }

    /**
     * Runs the main looper, its clock going on with the real one, until the condition holds
     * (background threads do the network work).
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) {
                throw AssertionError("timed out waiting for $what; on screen: " + main?.get()?.let { texts(it.window.decorView) })
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The state the login leaves (the permissions it asks for granted, the settings
     * BaseLoginViewModel stores, then the UCI connect that marks the user logged in), then the
     * main screen as the login opens it.
     */
    private fun mainScreenAsAlice(): MainActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.USE_SIP, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS
        )
        get<UserDataRepository>().apply {
            userNameUci = "alice"
            passwordUci = "alice-pw"
            server = "localhost"
            port = xmppPort.toString()
            webPort = this@ChatTest.server.httpPort().toString()
            chatEnabled = true
            callsEnabled = true
        }
        assertTrue(get<UciRepository>().createAndConnect(true, false, false))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller
        waitFor("the chat login") { ChatModel.isLoggedIn }
        return controller.get()
    }

    /** A colleague's own XMPP client. */
    private fun client(login: String): XMPPTCPConnection {
        val configuration = XMPPTCPConnectionConfiguration.builder()
            .also { XmppConnector.setSecuritySettingsOnConnectionBuilder(it) }
            .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
            .setXmppDomain("localhost").setHost("localhost").setPort(xmppPort)
            .build()
        return XMPPTCPConnection(configuration).apply {
            connect().login(login, "$login-pw")
            clients += this
        }
    }

    private fun MainActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragment_container)

    private fun <B : ViewDataBinding> Fragment.binding(): B = DataBindingUtil.getBinding(requireView())!!

    /** The first shown view that fits. */
    private fun View.find(fits: (View) -> Boolean): View? = when {
        isShown && fits(this) -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(fits) }
        else -> null
    }

    private fun View.withText(text: String): View? = find { it is TextView && it.text.toString() == text }

    /** Clicks the view, or its nearest clickable parent (a list row). */
    private fun click(view: View) {
        var v: View = view
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun newChatFromTheJournalWithAColleagueFromTheRosterSendsAndReceives() {
        val bob = client("bob")
        val toBob = LinkedBlockingQueue<String>()
        ChatManager.getInstanceFor(bob).addIncomingListener { _, message, _ -> toBob.add(message.body) }
        val activity = mainScreenAsAlice()

        // the journal's chat tab offers a new chat; its contacts are the chat roster
        val journal = activity.shown() as JournalFragment
        val journalBinding = journal.binding<FragmentJournalBinding>()
        journalBinding.viewpager.currentItem = JournalParentViewModel.POSITION_CHAT
        shadowOf(Looper.getMainLooper()).idle()
        click(journalBinding.fabStartNewChat)
        waitFor("the roster") { activity.shown() is ChatContactsFragment && activity.window.decorView.withText("Bob Berg") != null }
        click(activity.window.decorView.withText("Bob Berg")!!)

        val chat = activity.shown() as ChatFragment
        val chatBinding = chat.binding<ChatFragmentBinding>()
        chatBinding.etChatMessage.setText("Hello Bob")
        click(chatBinding.ivSendChatMessage)
        assertEquals("Hello Bob", toBob.poll(10, TimeUnit.SECONDS))

        ChatManager.getInstanceFor(bob).chatWith(JidCreate.entityBareFrom("alice@localhost")).send("Hi Alice")
        waitFor("the answer in the chat") { chat.requireView().withText("Hi Alice") != null }
        assertTrue(chat.requireView().withText("Hi Alice")!!.width > 0)

        // back in the journal, the chat tab lists the conversation with its last message (Room)
        activity.onBackPressed()
        waitFor("the conversation in the chat tab") {
            activity.shown() is JournalFragment && activity.window.decorView.withText("Hi Alice") != null
        }
    }

    @Test
    fun whatAliceSendsBobFromAnotherClientIsStoredInHerChatWithBob() {
        mainScreenAsAlice()
        val aliceElsewhere = client("alice")
        ChatManager.getInstanceFor(aliceElsewhere).chatWith(JidCreate.entityBareFrom("bob@localhost")).send("Fish & chips\nat noon")

        // the server's copy (carbon) of it reaches the app
        waitFor("the copy in the chat with bob") {
            get<DbRepository>().getLatestChatMessage("bob@localhost").subscribeOn(Schedulers.io())
                .map { it.text }.onErrorReturnItem("").blockingGet() == "Fish & chips\nat noon"
        }
    }

    @Test
    fun aConversationHeldElsewhereComesFromTheChatArchiveIntoTheChatTab() {
        // alice and carol talk while the app is off: alice on another client of hers, so nothing
        // is left for the app to be delivered; only the server's archive holds it
        val carol = client("carol")
        val aliceElsewhere = client("alice")
        val toAlice = LinkedBlockingQueue<String>()
        val toCarol = LinkedBlockingQueue<String>()
        ChatManager.getInstanceFor(aliceElsewhere).addIncomingListener { _, message, _ -> toAlice.add(message.body) }
        ChatManager.getInstanceFor(carol).addIncomingListener { _, message, _ -> toCarol.add(message.body) }
        ChatManager.getInstanceFor(carol).chatWith(JidCreate.entityBareFrom("alice@localhost")).send("Are you there?")
        assertEquals("Are you there?", toAlice.poll(10, TimeUnit.SECONDS))
        Thread.sleep(1_100) // the archive counts in seconds, the app tells messages apart by their time
        ChatManager.getInstanceFor(aliceElsewhere).chatWith(JidCreate.entityBareFrom("carol@localhost")).send("On my way")
        assertEquals("On my way", toCarol.poll(10, TimeUnit.SECONDS))
        val talked = System.currentTimeMillis()
        aliceElsewhere.disconnect()
        // the app takes archived messages over once they are ten seconds old
        Thread.sleep(maxOf(0L, talked + 10_500 - System.currentTimeMillis()))

        val activity = mainScreenAsAlice()
        val journalBinding = (activity.shown() as JournalFragment).binding<FragmentJournalBinding>()
        journalBinding.viewpager.currentItem = JournalParentViewModel.POSITION_CHAT
        waitFor("the archived conversation in the chat tab") { activity.window.decorView.withText("On my way") != null }

        // the row opens its details, their chat button the conversation
        click(activity.window.decorView.withText("On my way")!!)
        click(activity.window.decorView.find { it.id == R.id.secondary_action }!!)
        waitFor("the archived messages in the chat") {
            val chat = (activity.shown() as? ChatFragment)?.view
            chat?.withText("Are you there?") != null && chat.withText("On my way") != null
        }
    }

    @Test
    fun groupChatInvitationJoinsTheGroupAndItsNotificationOpensIt() {
        val bob = client("bob")
        val activity = mainScreenAsAlice()

        val room = MultiUserChatManager.getInstanceFor(bob).getMultiUserChat(JidCreate.entityBareFrom("team@chatrooms.localhost"))
        room.create(Resourcepart.from("Bob, Berg<bob@localhost>")).makeInstant()
        room.invite(JidCreate.entityBareFrom("alice@localhost"), "Sales meeting")
        waitFor("alice in the room") { room.occupantsCount == 2 }

        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        waitFor("the invitation's notification") { notifications.allNotifications.isNotEmpty() }
        val tapped = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
        main!!.newIntent(tapped)
        waitFor("the group chat") { activity.shown() is ChatFragment }
        val chat = activity.shown() as ChatFragment
        assertEquals("team@chatrooms.localhost", chat.requireArguments().getString(ChatFragment.EXTRA_PERSON_ONE_JABBER))
        assertEquals(tapped.getStringExtra("inviter_name"), chat.requireArguments().getString(ChatFragment.EXTRA_INVITEE_NAME))

        room.sendMessage("Welcome to the team room")
        waitFor("the group's message in the chat") { chat.requireView().withText("Welcome to the team room") != null }
    }

    @Test
    fun presenceAndStatusMessageSetFromTheDrawerAreShownThere() {
        val activity = mainScreenAsAlice()
        startListenerServiceAsAndroidDoes()
        val header = DataBindingUtil.getBinding<DrawerHeaderBinding>(activity.findViewById<NavigationView>(R.id.navigationView).getHeaderView(0))!!
        waitFor("the chat status entry") { header.chatstatusHolder.isEnabled }

        click(header.chatstatusHolder)
        val statusScreen = activity.shown() as ChatStatusFragment
        // a new status: "add", its text, the presence it stands for, "save"
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(R.id.add))
        statusScreen.binding<FragmentChatStatusBinding>().etPresenceMsg.setText("In a meeting")
        // the rows of the list, by the status each shows
        fun item(view: View) = (DataBindingUtil.getBinding<ViewDataBinding>(view) as? ChatStatusItemBinding)?.viewModel
        fun row(label: String) = statusScreen.requireView().find { item(it)?.chatStatusText == label }
        val doNotDisturb = activity.getString(R.string.chat_status_do_not_disturb)
        waitFor("the presences to base it on") { row(doNotDisturb)?.let { item(it)!!.areFieldsGone.get() } == true }
        click(row(doNotDisturb)!!)
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(R.id.save))
        waitFor("the new status, checked") { row("In a meeting")?.let { item(it)!!.isStatusChecked.get() } == true }
        // leaving the screen sets the checked status
        activity.onBackPressed()

        waitFor("the status in the drawer") {
            header.drawerHeaderTextViewChatState.text.toString() == "In a meeting"
        }
        assertEquals(ChatPresence.DO_NOT_DISTURB, activity.viewModel.chatPresence.get())
    }

    @Test
    fun aNewStatusShowsTheKeyboardAlsoWhenItIsAlreadyUp() {
        val activity = mainScreenAsAlice()
        // the main screen's window has the focus, as on a device, so its focused field takes the input
        main!!.windowFocusChanged(true)
        startListenerServiceAsAndroidDoes()
        val header = DataBindingUtil.getBinding<DrawerHeaderBinding>(activity.findViewById<NavigationView>(R.id.navigationView).getHeaderView(0))!!
        waitFor("the chat status entry") { header.chatstatusHolder.isEnabled }
        click(header.chatstatusHolder)
        val statusScreen = activity.shown() as ChatStatusFragment
        val message = statusScreen.binding<FragmentChatStatusBinding>().etPresenceMsg
        val inputMethods = activity.getSystemService(InputMethodManager::class.java)
        // the keyboard is up, as after typing on the screen before
        inputMethods.showSoftInput(statusScreen.requireView(), 0)

        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(R.id.add))

        waitFor("the status message field") { message.isShown }
        assertTrue(shadowOf(inputMethods).isSoftInputVisible)
    }

    @Test
    fun doNotDisturbSwitchesChangeTheUciSettingThePhoneConfigAndTheChatConnection() {
        val activity = mainScreenAsAlice()
        val header = DataBindingUtil.getBinding<DrawerHeaderBinding>(activity.findViewById<NavigationView>(R.id.navigationView).getHeaderView(0))!!
        val userData = get<UserDataRepository>()
        fun switched(what: String, done: () -> Boolean) = waitFor(what) { done() && activity.viewModel.isDndSwitchesLoaded.get() }

        // do not disturb: the server's setting over UCI
        click(header.rlDisturb)
        switched("do not disturb on the server") {
            get<UciRepository>().getRequestsWithInit(UciUserStateRequests::class.java).userState.isDoNotDisturbSetting
        }

        // calls: this phone's numbers in the server's phone config, the SIP registration renewed,
        // and the stored setting
        click(header.rlDisturbCall)
        switched("calls off") { !userData.callsEnabled && get<SipService>().isRegistrationOk }
        val numbers = get<UserService>().getListOfAssignedNumbers(1, 1).blockingGet()
        assertTrue(numbers.isNotEmpty() && numbers.none { it.active == true })

        // chat: the chat connection
        click(header.sDndChat.parent as View)
        switched("chat off") { !userData.chatEnabled && !ChatModel.isLoggedIn }
        click(header.sDndChat.parent as View)
        switched("chat on") { userData.chatEnabled && ChatModel.isLoggedIn }
    }

    @Test
    fun aChatLoginTheServerTurnsDownLeavesTheNextReconnectToLogIn() {
        get<UserDataRepository>().apply {
            userNameUci = "alice"
            passwordUci = "an-old-pw"
            server = "localhost"
            port = xmppPort.toString()
            chatEnabled = true
        }
        // the connect logs in with the password stored then, which the server turns down
        ChatModel.connectSynchronously()
        get<UserDataRepository>().passwordUci = "alice-pw"

        // as the journal and chat screens ask on resume
        waitFor("the chat login on a reconnect request") {
            ChatModel.reconnectIfNeeded()
            ChatModel.isLoggedIn
        }
    }

    /** Android creates the service the main screen starts. */
    private fun startListenerServiceAsAndroidDoes() {
        var intent: Intent? = null
        waitFor("the service's start") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService?.also { intent = it } != null }
        assertEquals(ListenerService::class.java.name, intent!!.component?.className)
        service = Robolectric.buildService(ListenerService::class.java, intent).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
