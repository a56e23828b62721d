/*
 * Checks that answering a mobile network call while a server call over the soft phone is connected
 * makes the app park that server call.
 */
package de.bravaria.shared.call

import android.content.Intent
import android.telephony.TelephonyManager
import de.bravaria.call.LoggedInPhone
import de.bravaria.integration.uci.java.v30.values.CallState
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** A call on the mobile network while a call over the phone server is going on. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class GsmCallTest {

    private lateinit var phone: LoggedInPhone

    @Before
    fun start() {
        phone = LoggedInPhone.start()
    }

    @After
    fun stop() {
        phone.close()
    }

    @Test
    fun aMobileCallTakenParksTheServersCall() {
        // Only the far end's handle is needed; the first component is discarded.
        val (_, bob) = phone.connectedCallToBob()

        // The broadcast stands for the phone going off hook on the mobile network, the way Android
        // reports an answered call.
        phone.app.sendBroadcast(
            Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK)
        )

        phone.idleUntil("the server holds the call") { phone.active?.uciCalls?.singleOrNull()?.state == CallState.PARKED }
        // Parking holds the call on the server, so the far end still sees it as connected.
        phone.idleUntil("bob is held") { phone.calls(bob).single().state == CallState.CONNECTED }
    }
}
