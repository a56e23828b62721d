/*
 * Yields the same fixed error message text on every invocation.
 */
package de.bravaria.shared.services

internal object ForegroundStartErrorMessage : () -> String {
    override fun invoke() = "Start foreground service error"
}
