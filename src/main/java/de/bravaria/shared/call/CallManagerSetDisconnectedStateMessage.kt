/*
 * Supplies the fixed log text for setting the disconnected state, as a Function0.
 */
package de.bravaria.shared.call

internal object CallManagerSetDisconnectedStateMessage : Function0<String> {
    override fun invoke(): String = "setDisconnectedState: set call state disconnected"
}
