/*
 * Supplies the log text for a successful PjSip initialisation.
 */
package de.bravaria.shared.services

object PjSipInitSuccessMessage: () -> String {
    override fun invoke() = "initPjSip: Successfully initialised PjSip"
}
