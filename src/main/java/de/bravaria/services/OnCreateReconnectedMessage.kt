/*
 * Fixed reconnect-success log text, internal rather than private because another file's action
 * logs it.
 */
package de.bravaria.services

internal object OnCreateReconnectedMessage : () -> String {
    override fun invoke() =
        "onCreate: Successfully reconnected"
}
