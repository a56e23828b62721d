package de.bravaria.call

import de.bravaria.shared.call.CallController

/**
 * Handler for resetting the outgoing call state to false.
 *
 * This class is invoked when an error occurs during an operation
 * related to making a call. It ensures that the 'outgoingCallActive'
 * flag in [de.bravaria.shared.call.CallController] is correctly reset,
 * indicating that there is no active outgoing call.
 */
internal object OutgoingCallResetHandler : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        // The throwable is ignored. The flag is cleared the same way for every error, including
        // null.
        CallController.outgoingCallActive = false
    }
}
