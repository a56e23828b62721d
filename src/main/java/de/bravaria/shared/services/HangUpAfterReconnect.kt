/*
 * Asks the call manager to run its automatic hang-up check after a reconnect.
 */
package de.bravaria.shared.services

import de.bravaria.shared.call.CallManager

object HangUpAfterReconnect : (CallManager) -> Unit {
    override fun invoke(callManager: CallManager) {
        callManager.hangUpAutomaticallyAfterReconnectIfNeeded()
    }
}
