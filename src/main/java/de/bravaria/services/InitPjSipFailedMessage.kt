/*
 * Supplies the fixed log text for a PjSip initialisation that failed for good.
 */
package de.bravaria.services

private object InitPjSipFailedMessage : () -> String {
    override fun invoke() =
        "initPjSip: Failed to initialised PjSip"
}
