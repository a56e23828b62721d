/*
 * Handles a call-to-go request by marking it as ringing on the CallManager. The current state of
 * the given UCI call is then passed on to the CallManager.
 */
package de.bravaria.shared.call

import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests
import de.bravaria.shared.service.repository.ExecuteUciRequestWithResultTrace
import de.bravaria.shared.service.repository.UciRepository
import java.util.concurrent.Callable

class ProcessCall2GoCallable(
        private val repository: UciRepository,
        private val callManager: CallManager,
        private val uciCallId: String?
) : Callable<Any> {
    override fun call() {
        repository.log.trace(ExecuteUciRequestWithResultTrace)
        repository.getRequestsWithInit(UciCallRequests::class.java).apply {
            // The ringing flag is set before the update is delivered, so onUciCallUpdated already
            // sees it.
            callManager.isCall2GoRinging = true
            // The id is passed on to getCallState as given, even when it is null.
            callManager.onUciCallUpdated(getCallState(uciCallId))
        }
    }
}
