/*
 * Supplies the log text for a successful reconnect.
 */
package de.bravaria.shared.services

object ReconnectSuccessMessage : () -> String {
    override fun invoke(): String  ="onCreate: Successfully reconnected"
}
