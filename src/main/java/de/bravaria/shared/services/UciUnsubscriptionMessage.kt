/*
 * Yields the same fixed unsubscribe message text on every invocation.
 */
package de.bravaria.shared.services

internal object UciUnsubscriptionMessage : () -> String {
    override fun invoke() = "unsubscribeFromUciEvents"
}
