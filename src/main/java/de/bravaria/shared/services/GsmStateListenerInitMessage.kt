/*
 * Supplies the prefix text logged when the GSM state listener starts.
 */
package de.bravaria.shared.services

object GsmStateListenerInitMessage : () -> String {
    override fun invoke() = "initGSMStateListener: "
}
