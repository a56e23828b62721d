/*
 * Places calls from the numpad fragment of a started, logged-in MainActivity through LoggedInPhone
 * and checks what the server and the device see. Before each test, the numpad is opened through
 * the drawer menu and its data binding is kept, so tests can type a number and press the call
 * button. pickInSelector, texts and findList walk the view tree of the number selector to read its
 * offered entries and click one by its label. Each check waits with idleUntil, because fragment
 * changes, server events and SIP state arrive asynchronously.
 */
package de.bravaria.numpad

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import de.bravaria.R
import de.bravaria.call.LoggedInPhone
import de.bravaria.databinding.FragmentNumpadBinding
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests
import de.bravaria.integration.uci.java.v30.values.CallState
import de.bravaria.shared.call.model.SipInvitationState
import de.bravaria.shared.service.repository.phoneconverter.PhoneSource
import de.bravaria.ui.main.MainActivity
import de.bravaria.ui.numberselector.NumberSelectorFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** Placing calls from the numpad of the main screen, with each call option. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class NumpadCallTest {

    private lateinit var phone: LoggedInPhone
    private lateinit var main: MainActivity
    private lateinit var numpad: NumpadFragment
    private lateinit var keys: FragmentNumpadBinding

    @Before
    fun openNumpad() {
        phone = LoggedInPhone.start()
        main = phone.main
        // The numpad is opened the way a user does it, through the drawer menu item, and not by
        // adding the fragment directly.
        main.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.drawer_menu_item_numpad, 0)
        // The fragment transaction is asynchronous, so the test waits for the container to hold
        // the numpad before casting it on the next line.
        phone.idleUntil("the numpad opens") { main.supportFragmentManager.findFragmentById(R.id.fragment_container) is NumpadFragment }
        numpad = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NumpadFragment
        // The !! fails at once if the fragment's view was not inflated through data binding.
        keys = DataBindingUtil.getBinding(numpad.requireView())!!
    }

    @After
    fun stop() {
        phone.close()
    }

    /**
     * Collects the texts depth-first, and Buttons count because they are TextViews. For example, a
     * row holding a single TextView labelled "102" yields ["102"], while views of other kinds
     * contribute nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The picker's entries, once it shows; picks the one labelled [pick]. */
    private fun pickInSelector(pick: String): List<String> {
        // The fragment can be added before its view exists, so the test waits for both.
        phone.idleUntil("the selector opens") {
            main.supportFragmentManager.fragments.any { it is NumberSelectorFragment && it.view != null }
        }
        val list = main.supportFragmentManager.fragments.first { it is NumberSelectorFragment }
            .requireView().let { v -> (v as ViewGroup).let { findList(it) } }
        // The adapter binds rows after layout, so the test waits for at least one child.
        phone.idleUntil("the entries show") { list.childCount > 0 }
        // single() fails if a row shows no text or more than one, which keeps each label
        // unambiguous.
        val labels = (0 until list.childCount).map { texts(list.getChildAt(it)).single() }
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).single() == pick }
            .let { item -> (item as? TextView ?: (item as ViewGroup).getChildAt(0)).performClick() }
        return labels
    }

    /**
     * Searches depth-first. A leaf that is not a ViewGroup throws on the cast, runCatching turns
     * that into null, and firstNotNullOf throws if no branch holds a RecyclerView.
     */
    private fun findList(view: View): RecyclerView =
        view as? RecyclerView ?: (0 until (view as ViewGroup).childCount).firstNotNullOf {
            runCatching { findList(view.getChildAt(it)) }.getOrNull()
        }

    private fun dial(number: String) {
        // Setting the field's text stands for typing the digits on the keypad.
        keys.callNumber.setText(number)
    }

    @Test
    fun callButtonCallsOverSipByDefault() {
        val bob = phone.farEnd("bob", "bob-pw")
        dial("102")
        keys.acceptCallButton.performClick()

        // The far end sees a ringing call from 101, the number the server gives the logged-in
        // user.
        phone.idleUntil("bob's desk rings") { phone.calls(bob).any { it.state == CallState.RINGING && it.callerNumber == "101" } }
        phone.serverRingsOwnSoftPhone()
        // The app has to adopt the server's call to its own soft phone: the SIP leg is confirmed
        // and the matching UCI call goes to 102.
        phone.idleUntil("the app takes the server's call as its own") {
            phone.active?.let { it.sipCall.invitationState == SipInvitationState.CONFIRMED && it.uciCalls.any { c -> c.calledNumber == "102" } } == true
        }
        // The dial field is cleared once the call is placed.
        assertEquals("", keys.callNumber.text.toString())
    }

    @Test
    fun callBackByDefaultHasTheServerCallAndSaysSo() {
        // Setting this value to "clb" makes call back the default option, and call back needs the
        // number set on the next line.
        phone.user.defaultCall = "clb"
        phone.user.callBackNumber = "0170 1234567"
        val bob = phone.farEnd("bob", "bob-pw")
        dial("102")
        keys.acceptCallButton.performClick()

        phone.idleUntil("bob's desk rings") { phone.calls(bob).any { it.state == CallState.RINGING } }
        val told = main.getString(R.string.callback_snackbar_successfully_initiated)
        // The confirmation is searched in every text of the window, because a snackbar is not part
        // of the numpad's own view.
        phone.idleUntil("the user is told") { told in texts(main.window.decorView) }
    }

    @Test
    fun longPressOffersTheOptionsTheNumberAllowsAndCallThroughDialsOnThePhone() {
        // With both a call-back and a call-through number set, all three call options become
        // possible for this number.
        phone.user.callBackNumber = "0170 1234567"
        phone.user.callThroughNumber = "089 4711 900"
        dial("08912345")
        keys.acceptCallButton.performLongClick()

        val offered = pickInSelector(main.getString(R.string.call_method_callthrough))

        // The order of the offered options is part of the check: SIP first, then call back, then
        // call through.
        assertEquals(
            listOf(R.string.call_method_sip, R.string.call_method_callback, R.string.call_method_callthrough).map { main.getString(it) },
            offered
        )
        phone.idleUntil("the phone dials") { shadowOf(phone.app).peekNextStartedActivity()?.action == Intent.ACTION_CALL }
        // The dial string is the converted call-through number, a comma, then the converted
        // target. For example, "089 4711 900" loses its spaces and gains a leading 0, giving
        // 00894711900, and "08912345" becomes 008912345.
        assertEquals("00894711900,008912345", shadowOf(phone.app).nextStartedActivity.data!!.schemeSpecificPart)
    }

    @Test
    fun aContactWithSeveralNumbersHasTheUserPickOne() {
        val bob = phone.farEnd("bob", "bob-pw")
        // as the chat screen calls a contact with several numbers
        numpad.viewModel.makeDefaultCall(listOf("102", "08912345"), PhoneSource.BRAVARIA_CONTACTS)

        val offered = pickInSelector("102".let { main.getString(R.string.internal) + ": " + it })

        // Only the internal number gets the R.string.internal label; the external one is shown as
        // dialled.
        assertEquals(listOf(main.getString(R.string.internal) + ": 102", "08912345"), offered)
        phone.idleUntil("bob's desk rings") { phone.calls(bob).any { it.state == CallState.RINGING } }
    }
}
