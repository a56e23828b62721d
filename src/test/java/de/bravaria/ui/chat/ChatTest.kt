package de.bravaria.ui.chat

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidkeystore.AndroidKeyStoreProvider
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import de.bravaria.R
import de.bravaria.com.xmpp.smack.XmppConnector
import de.bravaria.contacts.ChatContactsFragment
import de.bravaria.databinding.ChatFragmentBinding
import de.bravaria.databinding.FragmentJournalBinding
import de.bravaria.shared.models.chat.ChatModel
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.ui.journal.JournalFragment
import de.bravaria.ui.journal.JournalParentViewModel
import de.bravaria.ui.main.MainActivity
import java.nio.file.Paths
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.jivesoftware.smack.ConnectionConfiguration
import org.jivesoftware.smack.chat2.ChatManager
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.jxmpp.jid.impl.JidCreate
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication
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

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Before
    fun startServer() {
        server = PhoneServer.start(Paths.get("stubs/server/seed.json"), "localhost", xmppPort, 0)
        AndroidKeyStoreProvider.install()
        RuntimeEnvironment.getApplication()
    }

    @After
    fun stopAll() {
        main?.pause()?.stop()?.destroy()
        ChatModel.disconnectSynchronously()
        get<UciRepository>().disconnectFromUci()
        clients.forEach { it.disconnect() }
        server.stop()
    }

    /** Idles the main looper until the condition holds (background threads do the network work). */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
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

    /** The visible view showing exactly this text. */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text && isShown -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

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

        // back in the journal, the chat tab lists the conversation with its last message (Room)
        activity.onBackPressed()
        waitFor("the conversation in the chat tab") {
            activity.shown() is JournalFragment && activity.window.decorView.withText("Hi Alice") != null
        }
    }
}
