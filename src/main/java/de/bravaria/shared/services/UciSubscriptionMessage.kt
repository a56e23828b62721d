/*
 * Yields a fixed message about connecting to the proxy, on every invocation.
 */
package de.bravaria.shared.services

internal object UciSubscriptionMessage : () -> String {
    override fun invoke() = "subscribeToUciEvents: is not connected to UCI proxy -> connect"
}
