/*
 * Lazily supplies a fixed log text for a call-to-go request whose call id is empty.
 */
package de.bravaria.shared.call

internal object Call2GoEmptyIdMessage : () -> String {

    override fun invoke() = "processCall2Go: uciCallId is empty"
}
