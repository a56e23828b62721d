/*
 * After a reconnect, ends the CallManager's call when the UCI side reports no calls.
 */
package de.bravaria.shared.call

import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests
import de.bravaria.shared.service.repository.ExecuteUciRequestWithResultTrace
import de.bravaria.shared.service.repository.UciRepository
import java.util.concurrent.Callable

class HangUpAfterReconnectCallable(
        private val repository: UciRepository,
        private val callManager: CallManager
) : Callable<Any> {
    override fun call() {
        repository.log.trace(ExecuteUciRequestWithResultTrace)
        repository.getRequestsWithInit(UciCallRequests::class.java).apply {
            // Any remaining call id leaves the local call untouched; only an empty list triggers
            // hangUpCall.
            if (callIds.isEmpty()) callManager.hangUpCall()
        }
    }
}
