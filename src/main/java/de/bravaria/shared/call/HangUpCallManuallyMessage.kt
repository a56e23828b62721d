/*
 * Lazily supplies the log text for a manual hang-up.
 */
package de.bravaria.shared.call

internal object HangUpCallManuallyMessage : () -> String {

    override fun invoke() = "hangUpCallManually: press hangup call"
}
