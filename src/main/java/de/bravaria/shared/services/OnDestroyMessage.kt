/*
 * Supplies the log text recorded when the service's onDestroy runs.
 */
package de.bravaria.shared.services

object OnDestroyMessage : () -> String {
    override fun invoke() ="onDestroy: ListenerService `onDestroy` is called"

}
