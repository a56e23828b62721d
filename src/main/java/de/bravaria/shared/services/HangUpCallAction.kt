/*
 * Wraps the call manager's hang-up as a function value for callers.
 */
package de.bravaria.shared.services

import de.bravaria.shared.call.CallManager

object HangUpCallAction: (CallManager) -> Unit {
    override fun invoke(callManager: CallManager) = callManager.hangUpCall()

}
