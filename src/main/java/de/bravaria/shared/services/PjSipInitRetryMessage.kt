/*
 * Supplies the log text for a failed PjSip initialisation that will be retried.
 */
package de.bravaria.shared.services

object PjSipInitRetryMessage : () -> String {
    override fun invoke() = "initPjSip: Failed to initialised PjSip, attempt to retry"
}
