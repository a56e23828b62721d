/*
 * Supplies the log text for the UCI connect path taken on a reconnect.
 */
package de.bravaria.shared.services

object ConnectUciReconnectMessage : () -> String {
    override fun invoke() = "connectUCI: reconnect == true"
}
