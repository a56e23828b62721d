/*
 * Supplies the log text recorded when the service's onCreate runs.
 */
package de.bravaria.shared.services

object OnCreateMessage : () -> String {
    override fun invoke() = "onCreate: ListenerService `onCreate` is called"

}
