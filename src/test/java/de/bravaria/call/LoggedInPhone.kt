package de.bravaria.call

import android.Manifest
import android.app.Application
import android.os.Looper
import androidkeystore.AndroidKeyStoreProvider
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests
import de.bravaria.integration.uci.java.v30.types.Call
import de.bravaria.integration.uci.v30.client.UciProxy
import de.bravaria.integration.uci.v30.client.UciProxyFactory
import de.bravaria.integration.uci.v30.client.transport.xmpp.XmppUcpTransportFactory
import de.bravaria.shared.call.Active
import de.bravaria.shared.call.CallController
import de.bravaria.shared.call.model.SipService
import de.bravaria.shared.api.user.UserManager
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.service.repository.phoneconverter.PhoneNumberConverterRepository
import de.bravaria.shared.services.ListenerService
import de.bravaria.shared.models.chat.ChatModel
import de.bravaria.shared.service.repository.phoneconverter.PhoneSource
import de.bravaria.integration.uci.java.v30.values.CallState
import jalmenia.Endpoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import android.app.Activity
import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import phoneserver.PhoneServer
import java.nio.file.Paths
import java.util.UUID

/**
 * The app started and left as the login leaves it: alice logged in at the phone server's
 * stand-in (UCI connected, converter configured), the listener service started as MainActivity
 * starts it, and the soft phone registered. The test plays the rest of the phone system: other
 * users over UCI ([farEnd]) and the SIP legs the server sends to alice's soft phone
 * (jalmenia.Endpoint.simulate*).
 */
class LoggedInPhone private constructor(val app: Application, private val server: PhoneServer) {

    /** The listener service as Android runs it. */
    private lateinit var service: ServiceController<ListenerService>

    /** Hands the listener service the next intent the app started it with (as Android would). */
    fun deliverStartedServiceIntent() {
        val intent = shadowOf(app).nextStartedService
        assertEquals(ListenerService::class.java.name, intent.component?.className)
        service.withIntent(intent).startCommand(0, 2)
    }

    val user: UserDataRepository get() = GlobalContext.get().get()
    val sip: SipService get() = GlobalContext.get().get()
    private val farEnds = mutableListOf<UciProxy>()

    /** The state of the current call as the call screen sees it. */
    val active: Active? get() = CallController.callState.value as? Active

    /** Runs the main looper until [done] holds (background threads do the network work). */
    fun idleUntil(what: String, timeoutMs: Long = 15_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out waiting for: $what", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
    }

    /** Another user of the phone server, connected over UCI as their desk client is. */
    fun farEnd(login: String, password: String): UciCallRequests {
        val proxy = UciProxyFactory.createWithTransportFactory(
            XmppUcpTransportFactory("Desk-" + UUID.randomUUID(), "localhost", PORT, true)
        ).createUciProxy(login, password)
        proxy.connect()
        farEnds += proxy
        return proxy.getRequests(UciCallRequests::class.java)
    }

    /** The calls of a user as the phone server holds them (one may end while they are read). */
    fun calls(requests: UciCallRequests): List<Call> =
        requests.callIds.mapNotNull { runCatching { requests.getCallState(it) }.getOrNull() }

    /** Places a call as the numpad's call button does, with the user's default call option. */
    fun placeCall(number: String, source: PhoneSource = PhoneSource.NUMPAD) {
        CallSelector({}, {}, { failures += it }, source).makeDefaultCall(number)
    }

    /** What the app's calls ended with, other than success. */
    val failures = mutableListOf<Throwable>()

    /**
     * The server rings the user's own soft phone for a call the user placed (auto-answer);
     * returns its SIP call id.
     */
    fun serverRingsOwnSoftPhone(): Int =
        Endpoint.simulateIncomingCall("<sip:101@localhost>", "Call-Info: <sip:localhost>;answer-after=0")

    /**
     * alice calls bob from the app, the server rings her soft phone, bob picks up at his desk;
     * returns alice's SIP call id and bob's desk.
     */
    fun connectedCallToBob(): Pair<Int, UciCallRequests> {
        val bob = farEnd("bob", "bob-pw")
        placeCall("102")
        idleUntil("bob's desk rings") { calls(bob).any { it.state == CallState.RINGING } }
        val sipId = serverRingsOwnSoftPhone()
        bob.accept(calls(bob).single().id, "")
        idleUntil("the call is connected") { active?.uciCalls?.any { it.isConnected } == true }
        return sipId to bob
    }

    /** Opens the call screen as the call banner does. */
    fun openCallScreen(): CallActivity {
        CallController.startCall()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CallActivity::class.java.name, intent.component?.className)
        return open(CallActivity::class.java, intent)
    }

    private val screens = mutableListOf<ActivityController<*>>()

    /** Starts a screen as Android does (and closes it when the test ends). */
    fun <A : Activity> open(screen: Class<A>, intent: Intent? = null): A =
        Robolectric.buildActivity(screen, intent).also { screens += it }.setup().get()

    /** Ends what the test left going; the app's call singletons outlive it in this process. */
    fun close() {
        screens.reversed().forEach { it.pause().stop().destroy() }
        CallController.withCallManager { it.disconnect() }
        try {
            sip.logoutPjSip()
        } catch (e: Exception) {
            // the library was not running
        }
        ChatModel.disconnectSynchronously()
        farEnds.forEach { it.disconnect() }
        GlobalContext.getOrNull()?.get<UciRepository>()?.disconnectFromUci()
        server.stop()
    }

    companion object {
        val PORT: Int = Integer.getInteger("xmpp.port", 15222)

        fun start(): LoggedInPhone {
            if (System.getProperty("calls.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out
            AndroidKeyStoreProvider.install()
            val app = RuntimeEnvironment.getApplication()
            // what the user granted when the app asked
            shadowOf(app).grantPermissions(
                Manifest.permission.USE_SIP, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE, Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.BLUETOOTH_CONNECT
            )
            // the ringtones are silent files; Robolectric's player needs to be told their length
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
            val server = PhoneServer.start(Paths.get("stubs/server/seed.json"), "localhost", PORT, 0)
            val phone = LoggedInPhone(app, server)
            // what BaseLoginViewModel's login stores and runs for alice
            val koin = GlobalContext.get()
            phone.user.apply {
                userNameUci = "alice"
                passwordUci = "alice-pw"
                this.server = "localhost"
                port = PORT.toString()
                webPort = server.httpPort().toString()
                isSsl = false
                chatEnabled = true
                callsEnabled = true
                defaultCall = "sip"
                // a returning user who has answered the journal's start prompts
                batteryOptimizationDoNotShowAgain = true
                lastVersionShownWhatsNew = "8.0.4(442)"
            }
            koin.get<UserManager>().loadAndCacheOwnNumbers()
            check(koin.get<UciRepository>().createAndConnect(true, false, false)) { "UCI login failed" }
            koin.get<PhoneNumberConverterRepository>().getGlobalConfigs().blockingAwait()
            phone.user.isLogged = true
            phone.idleUntil("the own numbers are known") { phone.user.ownNumbers.isNotEmpty() }
            // MainActivity starts the listener service; it connects and registers the soft phone
            ListenerService.start(app)
            val started = shadowOf(app).nextStartedService
            phone.service = Robolectric.buildService(ListenerService::class.java, started).create().startCommand(0, 1)
            phone.idleUntil("the soft phone registers") { phone.sip.isRegistrationOk }
            return phone
        }
    }
}
