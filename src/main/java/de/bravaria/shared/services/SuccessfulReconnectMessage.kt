/*
 * Yields the same fixed reconnect success message on every invocation.
 */
package de.bravaria.shared.services

internal object SuccessfulReconnectMessage : () -> String {
    override fun invoke() = "onStartCommand: Successfully reconnected"
}
