/*
 * Keeps a single-choice filter over call-journal entries by direction and result, and publishes it
 * through callFilter as a direction/result pair, or null when nothing is chosen. Four item view
 * models, one for each combination, are built in init and handed to the inherited items list. Each
 * item's click callback clears the other three and publishes its own pair, or publishes null once
 * no item is selected. reset clears every item and the filter directly, without running any
 * callback.
 */
package de.bravaria.ui.journal.filter

import androidx.databinding.ObservableField
import de.bravaria.R
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult

class CallFilterViewModel : FilterViewModel() {
    /**
     * Null means no call filter; otherwise it holds the pair of the one selected item.
     */
    val callFilter = ObservableField<Pair<CallListEntryDirection, CallListEntryResult>?>()

    private val answeredIncomingCall: FilterItemViewModel
    private val answeredOutgoingCall: FilterItemViewModel
    private val missedIncomingCall: FilterItemViewModel
    private val missedOutgoingCall: FilterItemViewModel

    /**
     * The callbacks run only from FilterItemViewModel.onClick, after init has assigned all four
     * items, so each can reference items declared after it. Setting a sibling's selected flag does
     * not call that sibling's callback, so clearing a sibling never publishes null. Example: with
     * answered incoming selected, tapping missed incoming clears answered incoming and sets
     * callFilter to INBOUND/MISSED.
     */
    init {
        answeredIncomingCall = FilterItemViewModel("answered_incoming_call", true, false) {
            if(it) {
                answeredOutgoingCall.selected.set(false)
                missedIncomingCall.selected.set(false)
                missedOutgoingCall.selected.set(false)
                callFilter.set(Pair(CallListEntryDirection.INBOUND, CallListEntryResult.ANSWERED))
            } else {
                // Reached when the user taps the selected item off; callFilter becomes null only
                // if the other three items are all unselected.
                if(!answeredOutgoingCall.selected.get()
                    && !missedIncomingCall.selected.get()
                    && !missedOutgoingCall.selected.get()) {
                    callFilter.set(null)
                }
            }
        }.apply {
            // Each item replaces the default icon that FilterItemViewModel starts with.
            this.iconRes.set(R.drawable.ic_answered_incoming_call)
        }

        answeredOutgoingCall = FilterItemViewModel("answered_outgoing_call", true, false) {
            if(it) {
                answeredIncomingCall.selected.set(false)
                missedIncomingCall.selected.set(false)
                missedOutgoingCall.selected.set(false)
                callFilter.set(Pair(CallListEntryDirection.OUTBOUND, CallListEntryResult.ANSWERED))
            } else {
                if(!answeredIncomingCall.selected.get()
                    && !missedIncomingCall.selected.get()
                    && !missedOutgoingCall.selected.get()) {
                    callFilter.set(null)
                }
            }
        }.apply {
            this.iconRes.set(R.drawable.ic_answered_outgoing_call)
        }

        missedIncomingCall = FilterItemViewModel("missed_incoming_call", true, false) {
            if(it) {
                answeredIncomingCall.selected.set(false)
                answeredOutgoingCall.selected.set(false)
                missedOutgoingCall.selected.set(false)
                callFilter.set(Pair(CallListEntryDirection.INBOUND, CallListEntryResult.MISSED))
            } else {
                if(!answeredOutgoingCall.selected.get()
                    && !answeredIncomingCall.selected.get()
                    && !missedOutgoingCall.selected.get()) {
                    callFilter.set(null)
                }
            }
        }.apply {
            this.iconRes.set(R.drawable.ic_missed_incoming_call)
        }

        missedOutgoingCall = FilterItemViewModel("missed_outgoing_call", true, false) {
            if(it) {
                answeredIncomingCall.selected.set(false)
                answeredOutgoingCall.selected.set(false)
                missedIncomingCall.selected.set(false)
                callFilter.set(Pair(CallListEntryDirection.OUTBOUND, CallListEntryResult.MISSED))
            } else {
                if(!answeredOutgoingCall.selected.get()
                    && !missedIncomingCall.selected.get()
                    && !answeredIncomingCall.selected.get()) {
                    callFilter.set(null)
                }
            }
        }.apply {
            this.iconRes.set(R.drawable.ic_missed_outgoing_call)
        }

        // The order given here is the order of the items list.
        items.update(listOf(answeredIncomingCall,
            answeredOutgoingCall,
            missedIncomingCall,
            missedOutgoingCall))
    }

    /**
     * Clears the flags without going through the click callbacks, so callFilter has to be set to
     * null explicitly.
     */
    fun reset() {
        answeredIncomingCall.selected.set(false)
        answeredOutgoingCall.selected.set(false)
        missedIncomingCall.selected.set(false)
        missedOutgoingCall.selected.set(false)
        callFilter.set(null)
    }
}
