/*
 * Yields the same fixed success message text on every invocation.
 */
package de.bravaria.shared.services

internal object ForegroundStartedMessage : () -> String {
    override fun invoke() = "Start foreground service successfully"
}
