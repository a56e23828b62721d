/*
 * Before each test alice is logged in with a registered soft phone, and everything is torn down
 * after. CallSelector gets sinks for what it does: navigation requests go into shown and failures
 * into the phone's list. The tests wait on those lists, or on the server's view of the calls
 * through a second UCI login.
 */
package de.bravaria.call

import android.Manifest
import de.bravaria.R
import de.bravaria.core.navigation.FragmentNavigationData
import de.bravaria.core.navigation.NavigationData
import de.bravaria.integration.uci.java.v30.values.CallState
import de.bravaria.shared.call.TargetIsCurrentUserException
import de.bravaria.shared.service.repository.phoneconverter.PhoneSource
import de.bravaria.shared.utils.CallOptions
import de.bravaria.ui.numberselector.NumberSelectorFragment
import de.bravaria.ui.numberselector.NumberSelectorViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** The rules by which CallSelector converts a number and picks how to call it. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CallSelectorTest {

    private lateinit var phone: LoggedInPhone
    private val shown = mutableListOf<NavigationData>()

    @Before
    fun start() {
        phone = LoggedInPhone.start()
    }

    @After
    fun stop() {
        phone.close()
    }

    private fun failureOf(number: String): Throwable {
        // Clearing first lets single() below see only this number's failure, and single() also
        // fails if the call reported two.
        phone.failures.clear()
        CallSelector(shown::add, {}, { phone.failures += it }, PhoneSource.NUMPAD).makeDefaultCall(number)
        phone.idleUntil("the call of '$number' is refused") { phone.failures.isNotEmpty() }
        return phone.failures.single()
    }

    @Test
    fun callsTheRulesRefuse() {
        // A second login as alice reads her calls from the server, so the last check can prove
        // that the refused calls never got there.
        val alice = phone.farEnd("alice", "alice-pw")

        assertEquals(phone.app.getString(R.string.invalid_phone_number), (failureOf(" ") as IllegalStateException).message)
        // 101 is alice's own number.
        assertTrue(failureOf("101") is TargetIsCurrentUserException)
        // a service number goes only over the mobile network, which this phone lacks
        assertTrue(failureOf("110") is CallSelector.NoOptionsAvailableException)
        // the dialer options need the call permission
        phone.user.defaultCall = "clt"
        phone.user.callThroughNumber = "089 4711 900"
        shadowOf(phone.app).denyPermissions(Manifest.permission.CALL_PHONE)
        // The call-through option is the default and a call-through number is set, so only the
        // missing permission is left to refuse the call.
        assertTrue(failureOf("102") is CallSelector.NoCallPermissionException)

        assertTrue(phone.calls(alice).isEmpty())
    }

    @Test
    fun aDefaultOptionThatCannotCallTheNumberLetsTheUserPickOne() {
        // call back by default, but no call-back number set
        phone.user.defaultCall = "clb"
        val bob = phone.farEnd("bob", "bob-pw")
        CallSelector(shown::add, {}, { phone.failures += it }, PhoneSource.NUMPAD).makeDefaultCall("102")

        // With no call-back number the default cannot run, so a picker request arrives instead of
        // a call.
        phone.idleUntil("the option picker is shown") { shown.isNotEmpty() }
        val picker = shown.single() as FragmentNavigationData
        assertEquals(NumberSelectorFragment::class.java, picker.fragmentClass)
        // SIP is the only option offered.
        assertEquals(listOf(CallOptions.SIP.value), (picker.arg as android.os.Bundle).getStringArrayList(NumberSelectorViewModel.KEY_NUMBERS))
        // Calling onResult plays the user picking SIP in the picker; the call then goes ahead and
        // bob's desk rings.
        picker.onResult!!(CallOptions.SIP.value)

        phone.idleUntil("bob's desk rings") { phone.calls(bob).any { it.state == CallState.RINGING } }
    }

    @Test
    fun numbersWithPrefixesReachTheServerConverted() {
        val alice = phone.farEnd("alice", "alice-pw")

        phone.placeCall("+49 (0)30 / 123-456", PhoneSource.DEVICE_CONTACTS)

        // The contact number is expected at the server as '0030123456', with its spaces, brackets,
        // slash and dash gone.
        phone.idleUntil("the server dials the number") { phone.calls(alice).any { it.calledNumber == "0030123456" } }
    }
}
