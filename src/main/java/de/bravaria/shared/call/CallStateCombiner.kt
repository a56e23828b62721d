/*
 * Merges the current SIP call, UCI calls, conference calls, ignored ids and GSM state into one
 * CallState. The result is always an Active value. It also carries the click-to-dial value given
 * at construction and the CallManager's parked-call-resume flag.
 */
package de.bravaria.shared.call

import de.bravaria.shared.call.model.SipCall

import kotlin.Function5

internal class CallStateCombiner(private val click2Dial: String?, private val callManager: CallManager) : Function5<SipCall, HashSet<UciCall>, HashSet<UciConferenceCall>, Set<String>, GsmBroadcastReceiver.GsmCallState, CallState> {

    override fun invoke(sipCall: SipCall, uciCalls: HashSet<UciCall>, uciConferenceCalls: HashSet<UciConferenceCall>, callIdsToIgnore: Set<String>, gsmCallState: GsmBroadcastReceiver.GsmCallState): CallState {
        // Both sets are filtered in place, so the caller's sets lose the ignored ids too. For
        // example, ids {a, b} with ignore set {b} leave {a}.
        uciCalls.removeAll { callIdsToIgnore.contains(it.id) }
        uciConferenceCalls.removeAll { callIdsToIgnore.contains(it.id) }
        // Each flag is true only for its own GSM state, so at most one of the three is true.
        val ringing = gsmCallState == GsmBroadcastReceiver.GsmCallState.RINGING
        val idle = gsmCallState == GsmBroadcastReceiver.GsmCallState.IDLE
        val active = gsmCallState == GsmBroadcastReceiver.GsmCallState.ACTIVE
        return Active(sipCall = sipCall,
                uciCalls = uciCalls,
                uciConferenceCalls = uciConferenceCalls,
                isGsmCallRinging = ringing,
                isGsmCallStopped = idle,
                isGsmCallActive = active,
                click2Dial = click2Dial,
                isParkedCallAtResumeProcess = callManager.isCallManagerParkedCallAtResumeProcess.get())
    }
}
