/*
 * start sets the phone up in a fixed order: device ready for login, permissions granted, media
 * lengths set, login through LoggedInApp, then a wait until SIP registration succeeds. Services
 * are looked up in Koin on every read rather than held. Far-end UCI connections and opened screens
 * are recorded as they are made, so that close can end them. close works from the screens down to
 * the login, and each test calls it in its After method.
 */
package de.bravaria.call

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests
import de.bravaria.integration.uci.java.v30.types.Call
import de.bravaria.integration.uci.java.v30.values.CallState
import de.bravaria.integration.uci.v30.client.UciProxy
import de.bravaria.integration.uci.v30.client.UciProxyFactory
import de.bravaria.integration.uci.v30.client.transport.xmpp.XmppUcpTransportFactory
import de.bravaria.shared.call.Active
import de.bravaria.shared.call.CallController
import de.bravaria.shared.call.model.SipService
import de.bravaria.shared.models.chat.ChatModel
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.service.repository.phoneconverter.PhoneSource
import de.bravaria.shared.services.ListenerService
import de.bravaria.ui.login.SERVER
import de.bravaria.ui.login.deviceReadyForLogin
import de.bravaria.ui.main.LoggedInApp
import de.bravaria.ui.main.MainActivity
import jalmenia.Endpoint
import org.junit.Assert.assertEquals
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.UUID

/**
 * alice logged in on the main screen ([LoggedInApp]) with her soft phone registered. The test
 * plays the rest of the phone system: other users at their desks over UCI ([farEnd]) and the SIP
 * legs the server sends to alice's soft phone (jalmenia.Endpoint.simulate*).
 */
class LoggedInPhone private constructor(private val logged: LoggedInApp) {

    val app: Application = RuntimeEnvironment.getApplication()
    /**
     * These getters resolve on each read, giving what the login and the Koin container hold at
     * that moment.
     */
    val main: MainActivity get() = logged.main.get()
    val user: UserDataRepository get() = GlobalContext.get().get()
    private val sip: SipService get() = GlobalContext.get().get()
    /**
     * These are kept only so that close can disconnect and destroy them.
     */
    private val farEnds = mutableListOf<UciProxy>()
    private val screens = mutableListOf<ActivityController<*>>()

    /** The state of the current call as the call screen sees it. */
    val active: Active? get() = CallController.callState.value as? Active

    /** What the app's calls placed with [placeCall] ended with, other than success. */
    val failures = mutableListOf<Throwable>()

    /** Runs the main looper until [done] holds (background threads do the network work). */
    fun idleUntil(what: String, timeoutMs: Long = 15_000, done: () -> Boolean) {
        try {
            // waitFor ends on a non-null result, so takeIf turns false into null. Its timeout
            // throws IllegalStateException, which is rethrown as an AssertionError named after the
            // wait, for example 'timed out waiting for: bob's desk rings'.
            logged.waitFor(timeoutMs) { done().takeIf { it } }
        } catch (e: IllegalStateException) {
            throw AssertionError("timed out waiting for: $what", e)
        }
    }

    /** Another user of the phone server, connected over UCI as their desk client is. */
    fun farEnd(login: String, password: String): UciCallRequests {
        // Each desk gets a name of its own from a random UUID.
        val proxy = UciProxyFactory.createWithTransportFactory(
            XmppUcpTransportFactory("Desk-" + UUID.randomUUID(), SERVER, PORT, true)
        ).createUciProxy(login, password)
        // The proxy connects before its requests are taken, and it is recorded so that close
        // disconnects it.
        proxy.connect()
        farEnds += proxy
        return proxy.getRequests(UciCallRequests::class.java)
    }

    /** The calls of a user as the phone server holds them (one may end while they are read). */
    fun calls(requests: UciCallRequests): List<Call> =
        requests.callIds.mapNotNull { runCatching { requests.getCallState(it) }.getOrNull() }

    /** Places a call as the numpad's call button does, with the user's default call option. */
    fun placeCall(number: String, source: PhoneSource = PhoneSource.NUMPAD) {
        // Navigation and the second callback are ignored here; only failures are kept.
        CallSelector({}, {}, { failures += it }, source).makeDefaultCall(number)
    }

    /**
     * The server rings the user's own soft phone for a call the user placed (auto-answer);
     * returns its SIP call id.
     */
    fun serverRingsOwnSoftPhone(): Int =
        Endpoint.simulateIncomingCall("<sip:101@$SERVER>", "Call-Info: <sip:$SERVER>;answer-after=0")

    /**
     * alice calls bob from the app, the server rings her soft phone, bob picks up at his desk;
     * returns alice's SIP call id and bob's desk.
     */
    fun connectedCallToBob(): Pair<Int, UciCallRequests> {
        // Bob logs in before the call so that his desk can see it ring.
        val bob = farEnd("bob", "bob-pw")
        placeCall("102")
        idleUntil("bob's desk rings") { calls(bob).any { it.state == CallState.RINGING } }
        // The soft phone leg is rung only after bob's desk rings, and bob accepts only after that,
        // so both legs exist when the call connects.
        val sipId = serverRingsOwnSoftPhone()
        // single() holds because bob's login is new and has only this call.
        bob.accept(calls(bob).single().id, "")
        idleUntil("the call is connected") { active?.uciCalls?.any { it.isConnected } == true }
        return sipId to bob
    }

    /** Opens the call screen as the call banner does. */
    fun openCallScreen(): CallActivity {
        CallController.startCall()
        // Under Robolectric, startCall only records the activity start; the recorded intent is
        // taken and the screen is built from it.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CallActivity::class.java.name, intent.component?.className)
        return open(CallActivity::class.java, intent)
    }

    /** Starts a screen as Android does (and closes it when the test ends). */
    fun <A : Activity> open(screen: Class<A>, intent: Intent? = null): A =
        Robolectric.buildActivity(screen, intent).also { screens += it }.setup().get()

    /** Hands the running listener service the intent the app started it with, as Android does. */
    fun deliverStartedServiceIntent() {
        val intent = shadowOf(app).nextStartedService
        assertEquals(ListenerService::class.java.name, intent.component?.className)
        // The service must already be running, or !! fails the test.
        ListenerService.get()!!.onStartCommand(intent, 0, 2)
    }

    /** Ends what the test left going. */
    fun close() {
        // Screens close in reverse order of opening, each going through pause, stop and destroy.
        screens.reversed().forEach { it.pause().stop().destroy() }
        // Calls end before the SIP library is logged out, and the chat, the far ends and the login
        // are closed after that.
        CallController.withCallManager { it.disconnect() }
        try {
            sip.logoutPjSip()
        } catch (e: Exception) {
            // the library was not running
        }
        ChatModel.disconnectSynchronously()
        farEnds.forEach { it.disconnect() }
        logged.close()
    }

    companion object {
        /**
         * This is the same property and default as in the Start runner, so the tests and the
         * runner reach the same server port.
         */
        val PORT: Int = Integer.getInteger("xmpp.port", 15222)

        fun start(): LoggedInPhone {
            deviceReadyForLogin()
            val app = RuntimeEnvironment.getApplication()
            // besides what the login asks for, the user allowed notifications and phone calls
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CALL_PHONE)
            // the ringtones are silent files; Robolectric's player needs to be told their length
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
            val phone = LoggedInPhone(LoggedInApp())
            // Tests place calls right away, which needs a registered soft phone.
            phone.idleUntil("the soft phone registers") { phone.sip.isRegistrationOk }
            return phone
        }
    }
}
