/*
 * Supplies the log text recorded when the service's onStartCommand runs.
 */
package de.bravaria.shared.services

object OnStartCommandMessage : () -> String {
    override fun invoke() = "onStartCommand: ListenerService `onStartCommand` is called"

}
