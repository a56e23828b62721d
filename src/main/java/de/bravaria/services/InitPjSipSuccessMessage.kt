/*
 * Supplies the fixed log text for a successful PjSip initialisation.
 */
package de.bravaria.services

private object InitPjSipSuccessMessage : () -> String {
    override fun invoke() =
        "initPjSip: Successfully initialised PjSip"
}
