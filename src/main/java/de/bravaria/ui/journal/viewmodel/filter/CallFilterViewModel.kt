/*
 * Keeps four call-type toggles mutually exclusive and publishes the chosen one as a
 * direction/result pair in callFilter, or null when none is chosen. A click flips an item's
 * selected flag and runs its callback. Selecting an item clears the other three flags and sets
 * callFilter. Deselecting an item clears callFilter once no other flag is set. The other flags are
 * set directly, so their own callbacks never run, and reset likewise runs none.
 */
package de.bravaria.ui.journal.viewmodel.filter

import androidx.databinding.ObservableField

import de.bravaria.R
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult

class CallFilterViewModel : FilterViewModel() {
    /**
     * Null means no call filter; otherwise it holds the direction and result of the one selected
     * item, e.g. answered outgoing gives (OUTBOUND, ANSWERED).
     */
    val callFilter: ObservableField<Pair<CallListEntryDirection, CallListEntryResult>> =
        ObservableField()

    // Only one call filter can be selected at a time; deselecting the last one clears the filter
    private val missedIncomingCall: FilterItemViewModel = FilterItemViewModel(
        "missed_incoming_call",
        showIcon = true,
        active = false
    ) { active ->
        if (active) {
            // The lambda refers to properties declared further down, which works because it runs
            // only on click, after all four are initialized.
            answeredIncomingCall.selected.set(false)
            answeredOutgoingCall.selected.set(false)
            missedOutgoingCall.selected.set(false)
            callFilter.set(Pair(CallListEntryDirection.INBOUND, CallListEntryResult.MISSED))
        } else if (answeredIncomingCall.selected.get()
                .not() && answeredOutgoingCall.selected.get().not() && missedOutgoingCall.selected.get()
                .not()
        ) {
            // Example: clicking the selected missed-incoming item again flips it to false; the
            // other three are already false, so the filter is cleared.
            callFilter.set(null)
        }
    }.apply {
        // Replaces the default icon that FilterItemViewModel starts with.
        iconRes.set(R.drawable.ic_missed_incoming_call)
    }

    private val missedOutgoingCall: FilterItemViewModel = FilterItemViewModel(
        "missed_outgoing_call",
        showIcon = true,
        active = false
    ) { active ->
        if (active) {
            answeredIncomingCall.selected.set(false)
            answeredOutgoingCall.selected.set(false)
            missedIncomingCall.selected.set(false)
            callFilter.set(Pair(CallListEntryDirection.OUTBOUND, CallListEntryResult.MISSED))
        } else {
            // Same check as the other items, written as a nested if.
            if (answeredOutgoingCall.selected.get()
                    .not() && missedIncomingCall.selected.get().not() && answeredIncomingCall.selected.get()
                    .not()
            ) {
                callFilter.set(null)
            }
        }
    }.apply {
        iconRes.set(R.drawable.ic_missed_outgoing_call)
    }

    private val answeredIncomingCall: FilterItemViewModel = FilterItemViewModel(
        "answered_incoming_call",
        showIcon = true,
        active = false
    ) { active ->
        if (active) {
            answeredOutgoingCall.selected.set(false)
            missedIncomingCall.selected.set(false)
            missedOutgoingCall.selected.set(false)
            callFilter.set(Pair(CallListEntryDirection.INBOUND, CallListEntryResult.ANSWERED))
        } else if (answeredOutgoingCall.selected.get()
                .not() && missedIncomingCall.selected.get().not() && missedOutgoingCall.selected.get()
                .not()
        ) {
            callFilter.set(null)
        }
    }.apply {
        iconRes.set(R.drawable.ic_answered_incoming_call)
    }

    private val answeredOutgoingCall: FilterItemViewModel = FilterItemViewModel(
        "answered_outgoing_call",
        showIcon = true,
        active = false
    ) { active ->
        if (active) {
            answeredIncomingCall.selected.set(false)
            missedIncomingCall.selected.set(false)
            missedOutgoingCall.selected.set(false)
            callFilter.set(Pair(CallListEntryDirection.OUTBOUND, CallListEntryResult.ANSWERED))
        } else if (answeredIncomingCall.selected.get()
                .not() && missedIncomingCall.selected.get().not() && missedOutgoingCall.selected.get()
                .not()
        ) {
            callFilter.set(null)
        }
    }.apply {
        iconRes.set(R.drawable.ic_answered_outgoing_call)
    }

    init {
        // Runs after all four properties above are initialized; the list puts the answered items
        // before the missed ones, unlike the declaration order.
        items.update(
            listOf(
                answeredIncomingCall,
                answeredOutgoingCall,
                missedIncomingCall,
                missedOutgoingCall
            )
        )
    }

    /**
     * Setting the flags directly skips the callbacks, so callFilter has to be cleared explicitly
     * afterwards.
     */
    fun reset() {
        answeredIncomingCall.selected.set(false)
        answeredOutgoingCall.selected.set(false)
        missedIncomingCall.selected.set(false)
        missedOutgoingCall.selected.set(false)
        callFilter.set(null)
    }
}
