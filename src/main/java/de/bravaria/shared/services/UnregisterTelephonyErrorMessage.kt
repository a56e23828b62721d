/*
 * Supplies the log text for a failure to unregister the telephony callback.
 */
package de.bravaria.shared.services

object UnregisterTelephonyErrorMessage : () -> String {
    override fun invoke() = "unregisterTelephonyCallback error"

}
