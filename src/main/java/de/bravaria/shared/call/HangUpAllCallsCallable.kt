/*
 * Sends a hang-up for every UCI call that is not already hung up and is not an FMC call.
 */
package de.bravaria.shared.call

import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests
import de.bravaria.integration.uci.java.v30.values.CallState
import de.bravaria.shared.service.repository.ExecuteUciRequestWithResultTrace
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.utils.extensions.isFmcCall
import java.util.concurrent.Callable

class HangUpAllCallsCallable(private val repository: UciRepository) : Callable<Any> {
    override fun call() {
        repository.log.trace(ExecuteUciRequestWithResultTrace)
        repository.getRequestsWithInit(UciCallRequests::class.java).apply {
            callIds
                    .filter {
                        // The state is fetched once per id, so the filter makes one state query
                        // per call.
                        val callModel = getCallState(it)
                        // Calls already in HANGUP are not hung up twice, and FMC calls are always
                        // kept.
                        callModel.state != CallState.HANGUP && !callModel.isFmcCall()
                    }
                    .forEach { hangupCall(it) }
        }
    }
}
