/*
 * Adapts a CallManager to a Boolean function that hands the force flag to updateUciCalls.
 */
package de.bravaria.shared.call

internal class CallManagerUpdateUciCallsRef(
    private val manager: CallManager
): Function1<Boolean, Unit> {
    override fun invoke(force: Boolean) {
        manager.updateUciCalls(force)
    }
}
