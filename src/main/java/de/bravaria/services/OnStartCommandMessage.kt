/*
 * Supplies the fixed log text recording that the service's onStartCommand ran.
 */
package de.bravaria.services

private object OnStartCommandMessage : () -> String {
    override fun invoke() =
        "onStartCommand: ListenerService `onStartCommand` is called"
}
