/*
 * Pushes current UCI call states into CallManager. It logs a trace, fetches UciCallRequests
 * through the repository, then reads each listed call's state and passes it to onUciCallUpdated in
 * list order.
 */
package de.bravaria.shared.call

import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests
import de.bravaria.shared.service.repository.ExecuteUciRequestWithResultLogMessage
import de.bravaria.shared.service.repository.UciRepository
import java.util.concurrent.Callable

class UpdateUciCallsCallable(
    private val repository: UciRepository,
    private val manager: CallManager
) : Callable<Unit> {

    override fun call() {
        repository.log.trace(ExecuteUciRequestWithResultLogMessage)
        val uciCallRequests = repository.getRequestsWithInit(UciCallRequests::class.java)
        // An empty id list results in no callbacks.
        uciCallRequests.callIds.forEach { callId ->
            val call = uciCallRequests.getCallState(callId)
            manager.onUciCallUpdated(call)
        }
    }
}
