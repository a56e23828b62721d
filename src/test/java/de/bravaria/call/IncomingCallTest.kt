/*
 * A second UCI login as bob dials alice's number, the test plays the server's SIP invitation to
 * her soft phone, and then it waits for the app's full-screen call notification. That
 * notification's big content view is inflated into real views so that its accept and decline
 * buttons can be clicked. The tests cover declining and then accepting, a ringtone that cannot be
 * opened, and which of two calls becomes a missed-call notification.
 */
package de.bravaria.call

import android.app.Notification
import android.app.NotificationManager
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import de.bravaria.R
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests
import de.bravaria.shared.call.model.SipInvitationState
import de.bravaria.ui.login.SERVER
import jalmenia.Endpoint
import java.io.IOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * bob calls alice while her app is in the background: the server rings her soft phone and the
 * app shows its full-screen call notification; a call of bob's she didn't answer is notified as missed.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class IncomingCallTest {

    private lateinit var phone: LoggedInPhone
    private lateinit var bob: UciCallRequests

    @Before
    fun start() {
        phone = LoggedInPhone.start()
        bob = phone.farEnd("bob", "bob-pw")
    }

    @After
    fun stop() {
        phone.close()
    }

    /**
     * The call notification is told apart from the others as the one with a full-screen intent;
     * the result is null when none is posted.
     */
    private fun callNotification(): Notification? =
        shadowOf(phone.app.getSystemService(NotificationManager::class.java)).allNotifications
            .firstOrNull { it.fullScreenIntent != null }

    /** bob dials alice's number at his desk; the server rings her soft phone; returns its SIP id. */
    private fun bobCallsWhileAppInBackground(): Pair<Int, View> {
        // as Main.onPause records it
        phone.user.isAppOnResume = false
        bob.placeCallWithNumber("101", "", "")
        // The display name in the From header is what the notification is expected to show.
        val sipId = Endpoint.simulateIncomingCall("\"Bob Berg\" <sip:102@$SERVER>")
        phone.idleUntil("the call notification names bob") {
            callNotification()?.extras?.getCharSequence(Notification.EXTRA_TEXT) == "Bob Berg"
        }
        val notification = callNotification()!!
        assertEquals(phone.app.getString(R.string.incoming_call), notification.extras.getCharSequence(Notification.EXTRA_TITLE))
        // bigContentView holds remote views, and applying them inflates real views whose clicks
        // fire the buttons' intents. The frame only serves as their parent.
        val view = notification.bigContentView.apply(phone.app, FrameLayout(phone.app))
        assertEquals("Bob Berg", view.findViewById<TextView>(R.id.incoming_call_notification_content_text).text.toString())
        return sipId to view
    }

    @Test
    fun declineOnTheNotificationRejectsTheCallAndAcceptOpensTheCallScreenAndAnswers() {
        val (sipId, declined) = bobCallsWhileAppInBackground()
        declined.findViewById<View>(R.id.incoming_call_notification_button_decline_call).performClick()
        // Under Robolectric the decline click only records a service start, so the intent is
        // handed to the running service here for it to act on.
        phone.deliverStartedServiceIntent()
        phone.idleUntil("bob's call has ended at the server") { phone.calls(bob).isEmpty() }
        // the server then cancels the ringing of the soft phone
        Endpoint.simulateRemoteHangup(sipId, 0)
        // Waiting for the notification to go keeps the next call's wait from being met by this
        // call's notification.
        phone.idleUntil("the call notification goes") { callNotification() == null }

        val (_, accepted) = bobCallsWhileAppInBackground()
        accepted.findViewById<View>(R.id.incoming_call_notification_button_accept_call).performClick()
        val intent = shadowOf(phone.app).nextStartedActivity
        assertEquals(CallActivity::class.java.name, intent.component?.className)
        // Opening the screen through the phone makes sure it is closed when the test ends.
        val screen = phone.open(CallActivity::class.java, intent)
        // CONFIRMED means the soft phone answered the invitation.
        phone.idleUntil("the soft phone answers") { phone.active?.sipCall?.invitationState == SipInvitationState.CONFIRMED }
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aUserRingtoneThatCantBeOpenedRingsWithTheDefaultTone() {
        val gone = Uri.parse("content://media/internal/audio/media/404")
        phone.user.userRingtone = gone.toString()
        // Opening the stored ringtone now throws IOException, so only a fallback can make a player
        // start.
        ShadowMediaPlayer.addException(DataSource.toDataSource(phone.app, gone), IOException("no such file"))
        val players = mutableListOf<ShadowMediaPlayer>()
        // Every player created is recorded, so any one that reaches STARTED counts.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }

        bobCallsWhileAppInBackground()
        phone.idleUntil("a ringtone plays") { players.any { it.state == ShadowMediaPlayer.State.STARTED } }
    }

    @Test
    fun aCallBackBobRejectsIsNoMissedCallButHisUnansweredCallIs() {
        phone.placeCall("102")
        phone.idleUntil("bob's desk rings") { phone.calls(bob).isNotEmpty() }
        bob.hangupCall(phone.calls(bob).single().id)
        // placeCallWithNumber returns the call's id, so bob hangs up his own call straight after
        // placing it.
        bob.hangupCall(bob.placeCallWithNumber("101", "", ""))

        // a missed call's notification is keyed by the caller's number
        val notifications = shadowOf(phone.app.getSystemService(NotificationManager::class.java))
        // Notification ids are the number's String.hashCode, which Java defines the same way on
        // every run, so the ids can be looked up directly.
        phone.idleUntil("bob's call is notified as missed") { notifications.getNotification("102".hashCode()) != null }
        assertEquals(null, notifications.getNotification("101".hashCode()))
    }
}
