/*
 * Calls uciCallDelayedAccept on the given CallManager when invoked.
 */
package de.bravaria.shared.call

internal class UciCallDelayedAcceptReference(private val receiver: CallManager) : () -> Unit {

    override fun invoke() {
        receiver.uciCallDelayedAccept()
    }
}
