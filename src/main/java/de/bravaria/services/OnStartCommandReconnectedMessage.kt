/*
 * Supplies the fixed log text for a successful reconnect during onStartCommand.
 */
package de.bravaria.services

private object OnStartCommandReconnectedMessage : () -> String {
    override fun invoke() =
        "onStartCommand: Successfully reconnected"
}
