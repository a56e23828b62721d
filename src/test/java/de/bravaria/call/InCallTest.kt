/*
 * Every test sets up a connected call from alice to bob, opens the call screen from the intent the
 * call controller starts, and presses its controls as a user would. Each effect is read where it
 * lands: the audio manager for mute and speaker, the SIP endpoint for key tones, bob's UCI login
 * for the server's call states, and the controller's Active state for the screen's own view.
 * Before each press the test waits for its target to be enabled and laid out.
 */
package de.bravaria.call

import android.content.Context
import android.media.AudioManager
import android.view.View
import androidx.databinding.DataBindingUtil
import com.google.android.material.tabs.TabLayout
import de.bravaria.R
import de.bravaria.databinding.ActivityCallBinding
import de.bravaria.databinding.FragmentNumpadBinding
import de.bravaria.integration.uci.java.v30.values.CallState
import de.bravaria.numpad.NumpadFragment
import de.bravaria.numpad.NumpadFragmentModal
import de.bravaria.shared.call.CallOption
import jalmenia.Endpoint
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The controls of the call screen during a call alice placed to bob, which bob took at his desk.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class InCallTest {

    private lateinit var phone: LoggedInPhone

    @Before
    fun start() {
        phone = LoggedInPhone.start()
    }

    @After
    fun stop() {
        phone.close()
    }

    /**
     * The layout's root is the first child of the content frame. getBinding returns that root's
     * binding, and !! fails the test if the root was not bound.
     */
    private fun CallActivity.binding() = DataBindingUtil.getBinding<ActivityCallBinding>(findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) })!!

    private fun CallActivity.clickOption(option: CallOption) {
        val options = binding().recyclerViewCallOptions
        // An option's item model and its list position are both found by the enum's ordinal, so
        // the two orders must match.
        phone.idleUntil("the $option option is enabled") { viewModel.callOptionItemViewModels[option.ordinal].isOptionEnabled.get() }
        // A view holder exists only once the list has laid out that position, so clicking earlier
        // would find null.
        phone.idleUntil("the option is laid out") { options.findViewHolderForAdapterPosition(option.ordinal) != null }
        options.findViewHolderForAdapterPosition(option.ordinal)!!.itemView.performClick()
    }

    /** Picks a number in the call screen's contact picker, on its tab for numbers typed in. */
    private fun CallActivity.pickNumber(number: String) {
        phone.idleUntil("the contact picker opens") { supportFragmentManager.findFragmentById(R.id.fragment_container) is CallContactsFragment }
        val picker = supportFragmentManager.findFragmentById(R.id.fragment_container) as CallContactsFragment
        // Tab 3 is the tab for numbers typed in.
        picker.requireView().findViewById<TabLayout>(R.id.tlContactsTabs).getTabAt(3)!!.select()
        // The numpad's view exists only after the tab's child fragment has been created.
        phone.idleUntil("the number tab shows") { picker.childFragmentManager.fragments.any { it is NumpadFragment && it.view != null } }
        val numpad = picker.childFragmentManager.fragments.first { it is NumpadFragment }
        val keys = DataBindingUtil.getBinding<FragmentNumpadBinding>(numpad.requireView())!!
        keys.callNumber.setText(number)
        keys.acceptCallButton.performClick()
    }

    @Test
    fun muteSpeakerAndKeysActOnTheCall() {
        val (sipId, _) = phone.connectedCallToBob()
        val screen = phone.openCallScreen()
        val audio = phone.app.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        screen.clickOption(CallOption.MUTE)
        screen.clickOption(CallOption.SPEAKER)
        phone.idleUntil("mute and speaker are on") { audio.isMicrophoneMute && audio.isSpeakerphoneOn }

        screen.clickOption(CallOption.NUMPAD)
        phone.idleUntil("the keys show") { screen.supportFragmentManager.findFragmentById(R.id.numpad_fragment_container) is NumpadFragmentModal }
        val keys = screen.supportFragmentManager.findFragmentById(R.id.numpad_fragment_container)!!.requireView()
        // Pressing 1, 2 and # in turn should send the tones '12#' on alice's SIP leg.
        listOf(R.id.llNumpad1, R.id.llNumpad2, R.id.llNumpadHash).forEach { keys.findViewById<View>(it).performClick() }
        phone.idleUntil("the tones went out") { Endpoint.sentDtmf(sipId) == "12#" }
    }

    @Test
    fun consultationHoldsTheCallSwappingBackAndForthAndConferenceJoinsBoth() {
        phone.connectedCallToBob()
        val screen = phone.openCallScreen()

        screen.clickOption(CallOption.INQUIRY)
        screen.pickNumber("08912345")
        // The calls are compared as sets, so their order does not matter. The typed 08912345 is
        // expected at the server as 008912345.
        phone.idleUntil("the consultation call is connected and bob is held") {
            phone.active?.uciCalls?.map { it.calledNumber to it.state }?.toSet() ==
                setOf("102" to CallState.PARKED, "008912345" to CallState.CONSULT)
        }

        // a tap on the held call swaps: the consultation is held and bob resumed
        val calls = screen.binding().rvActivityCall
        phone.idleUntil("both calls are listed") { calls.adapter?.itemCount == 2 }
        // The view model's list is taken to be in the adapter's order, so this index is also the
        // held call's list position.
        val held = screen.viewModel.uciCallViewModels.indexOfFirst { it.uciCall.get()!!.isParked }
        // Scrolling first makes the list bind a holder for that row, even if it was off screen.
        calls.scrollToPosition(held)
        phone.idleUntil("the held call shows") { calls.findViewHolderForAdapterPosition(held) != null }
        calls.findViewHolderForAdapterPosition(held)!!.itemView.performClick()
        phone.idleUntil("bob is back and the consultation held") {
            phone.active?.uciCalls?.map { it.calledNumber to it.state }?.toSet() ==
                setOf("102" to CallState.CONNECTED, "008912345" to CallState.PARKED)
        }

        screen.clickOption(CallOption.CONFERENCE)
        phone.idleUntil("both calls are in one conference") {
            // '== true' turns a missing Active state into false, so the wait keeps going.
            phone.active?.let { a -> a.isInConference && a.uciCalls.count { it.state == CallState.CONFERENCE_ACTIVE } == 2 } == true
        }
    }

    @Test
    fun transferHandsTheCallerToThePickedNumber() {
        val (_, bob) = phone.connectedCallToBob()
        val screen = phone.openCallScreen()

        screen.clickOption(CallOption.FORWARD)
        screen.pickNumber("08912345")

        phone.idleUntil("bob is connected to the number picked") {
            // singleOrNull gives null for zero calls or several, so bob must hold exactly one, now
            // from the picked number.
            phone.calls(bob).singleOrNull()?.let { it.state == CallState.CONNECTED && it.callerNumber == "008912345" } == true
        }
    }

    @Test
    fun hangUpEndsTheCallAtTheServer() {
        val (sipId, bob) = phone.connectedCallToBob()
        val screen = phone.openCallScreen()

        screen.binding().rejectCallButtonMiddle.getChildAt(0).performClick()

        // Hanging up ends bob's side at the server first. The screen closes only once alice's SIP
        // leg ends too.
        phone.idleUntil("bob's call has ended") { phone.calls(bob).isEmpty() }
        // the server then ends the soft phone's leg
        Endpoint.simulateRemoteHangup(sipId, 16)
        phone.idleUntil("the call screen closes") { screen.isFinishing }
    }
}
