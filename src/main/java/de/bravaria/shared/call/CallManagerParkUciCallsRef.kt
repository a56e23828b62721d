/*
 * Adapts a CallManager to a one-argument function that hands each GSM call state to
 * parkUciCallsIfGsmCallActive.
 */
package de.bravaria.shared.call

internal class CallManagerParkUciCallsRef(
    private val manager: CallManager
) : Function1<GsmBroadcastReceiver.GsmCallState, Unit> {
    override fun invoke(gsmCallState: GsmBroadcastReceiver.GsmCallState) {
        manager.parkUciCallsIfGsmCallActive(gsmCallState)
    }
}
