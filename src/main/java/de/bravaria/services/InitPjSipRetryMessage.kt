/*
 * Supplies the fixed log text for a failed PjSip initialisation that will be retried.
 */
package de.bravaria.services

private object InitPjSipRetryMessage : () -> String {
    override fun invoke() =
        "initPjSip: Failed to initialised PjSip, attempt to retry"
}
