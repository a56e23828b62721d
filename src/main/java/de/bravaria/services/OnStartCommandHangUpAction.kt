/*
 * Function object that calls hangUpCall on whatever call manager it is given.
 */
package de.bravaria.services

import de.bravaria.call.CallManager

private object OnStartCommandHangUpAction : (CallManager) -> Unit {
    override fun invoke(
        callmanager: CallManager
    ) {
        callmanager.hangUpCall()
    }
}
