/*
 * Builds one Active state from a SIP call, the Uci calls, a set of call ids to ignore and the GSM
 * call state. The click2Dial value and manager are fixed when the object is created. The manager's
 * parked-call-resume flag is read again on every invocation.
 */
package de.bravaria.shared.call

import de.bravaria.shared.call.model.SipCall

internal class CallManagerResumedOrDisconnectedActiveState(
    private val click2Dial: String?,
    private val manager: CallManager
) : Function4<SipCall, HashSet<UciCall>, Set<String>, GsmBroadcastReceiver.GsmCallState, Active> {
    /**
     * removeAll edits the passed set in place, so the caller's set also loses the ignored calls.
     */
    override fun invoke(
        sipCall: SipCall,
        uciCalls: HashSet<UciCall>,
        callIdsToIgnore: Set<String>,
        gsmCallState: GsmBroadcastReceiver.GsmCallState
    ): Active {
        // calls whose ids are to be ignored are not part of the active state
        uciCalls.removeAll { callIdsToIgnore.contains(it.id) }
        // At most one GSM flag is true: for example, RINGING gives isGsmCallRinging true and the
        // stopped and active flags false.
        return Active(
            sipCall,
            uciCalls,
            isGsmCallRinging = gsmCallState == GsmBroadcastReceiver.GsmCallState.RINGING,
            isGsmCallStopped = gsmCallState == GsmBroadcastReceiver.GsmCallState.IDLE,
            isGsmCallActive = gsmCallState == GsmBroadcastReceiver.GsmCallState.ACTIVE,
            click2Dial = click2Dial,
            isParkedCallAtResumeProcess = manager.isCallManagerParkedCallAtResumeProcess.get()
        )
    }
}
