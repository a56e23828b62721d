/*
 * Merges all current UCI calls into one conference on the controller's phone. It marks the
 * conference as created on the CallManager before the merge is requested.
 */
package de.bravaria.shared.call

import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests
import de.bravaria.shared.service.repository.ExecuteUciRequestWithResultTrace
import de.bravaria.shared.service.repository.UciRepository
import java.util.concurrent.Callable

class CreateConferenceCallable(
        private val repository: UciRepository,
        private val callManager: CallManager
) : Callable<Any> {
    override fun call() {
        repository.log.trace(ExecuteUciRequestWithResultTrace)
        repository.getRequestsWithInit(UciCallRequests::class.java).apply {
            // The flag is set even when there are no calls and no conference request is sent.
            callManager.isConferenceCreated.set(true)
            val callList = callIds
            // An empty call list skips the conference request.
            if (callList.isNotEmpty()) conference(callList, CallController.phoneId)
        }
    }
}
