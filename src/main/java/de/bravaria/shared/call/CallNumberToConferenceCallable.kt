/*
 * Adds a phone number to a conference by placing a new outgoing call to it. The first known call
 * is checked first and then put on hold. The target is recorded on the CallManager, and a fresh id
 * is recorded on CallController. The call is then placed from the controller's phone.
 */
package de.bravaria.shared.call

import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests
import de.bravaria.shared.service.repository.ExecuteUciRequestWithResultTrace
import de.bravaria.shared.service.repository.UciRepository
import java.util.UUID
import java.util.concurrent.Callable

class CallNumberToConferenceCallable(
        private val repository: UciRepository,
        private val targetNumber: String,
        private val callManager: CallManager
) : Callable<Any> {
    override fun call() {
        repository.log.trace(ExecuteUciRequestWithResultTrace)
        repository.getRequestsWithInit(UciCallRequests::class.java).apply {
            // Only the first id is checked; with no calls at all, the checks and hold are skipped
            // and the call is still placed.
            val id = callIds.firstOrNull()

            id?.let {
                val callState = getCallState(id)

                // the target must neither be connected already nor be the current user
                if (callState.calledNumber == targetNumber) {
                    // Both exceptions are thrown before any shared state changes, so a rejected
                    // target leaves the CallManager and CallController untouched.
                    throw TargetAlreadyConnectedException()
                } else if (callState.callerNumber == targetNumber) {
                    throw TargetIsCurrentUserException()
                }
                hold(it)
            }

            callManager.conferenceTargetNumber = targetNumber

            // A random UUID is stored as the next incoming id and passed to placeCallWithPhone, so
            // both hold the same value.
            val nextIncomingId = UUID.randomUUID().toString()
            CallController.nextIncomingCallId = nextIncomingId

            placeCallWithPhone(targetNumber, CallController.phoneId, nextIncomingId)
        }
    }
}
