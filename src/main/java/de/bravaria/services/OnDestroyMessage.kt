/*
 * Supplies the fixed log text recording that the service's onDestroy ran.
 */
package de.bravaria.services

private object OnDestroyMessage : () -> String {
    override fun invoke() =
        "onDestroy: ListenerService `onDestroy` is called"
}
