/*
 * Supplies the log text for a failed PjSip initialisation that is not retried.
 */
package de.bravaria.shared.services

object PjSipInitFailedMessage : () -> String {
    override fun invoke() =  "initPjSip: Failed to initialised PjSip"
}
