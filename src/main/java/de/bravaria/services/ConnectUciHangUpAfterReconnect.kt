/*
 * Function object that runs hangUpAutomaticallyAfterReconnectIfNeeded on whichever call manager it
 * is handed.
 */
package de.bravaria.services

import de.bravaria.call.CallManager

private object ConnectUciHangUpAfterReconnect : (CallManager) -> Unit {
    override fun invoke(
        callManager: CallManager
    ) {
        callManager.hangUpAutomaticallyAfterReconnectIfNeeded()
    }
}
