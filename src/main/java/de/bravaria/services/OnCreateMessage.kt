/*
 * Supplies the fixed log text recording that the service's onCreate ran.
 */
package de.bravaria.services

private object OnCreateMessage : () -> String {
    override fun invoke() =
        "onCreate: ListenerService `onCreate` is called"
}
