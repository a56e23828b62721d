/*
 * Adapts a CallManager to a function of CallState that hands each state to
 * resumeParkedCallsOrDisconnect.
 */
package de.bravaria.shared.call

internal class CallManagerResumeParkedCallsOrDisconnectRef(
    private val manager: CallManager
) : Function1<CallState, Unit> {
    override fun invoke(state: CallState) {
        manager.resumeParkedCallsOrDisconnect(state)
    }
}
