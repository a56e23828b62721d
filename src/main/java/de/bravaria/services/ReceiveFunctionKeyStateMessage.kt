/*
 * Supplies the fixed log text marking entry into receiveFunctionKeyState.
 */
package de.bravaria.services

private object ReceiveFunctionKeyStateMessage : () -> String {
    override fun invoke() =
        "receiveFunctionKeyState"
}
