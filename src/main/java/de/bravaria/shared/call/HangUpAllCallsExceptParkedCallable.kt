/*
 * Sends a hang-up for every UCI call except FMC calls, parked calls and calls already hung up.
 */
package de.bravaria.shared.call

import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests
import de.bravaria.integration.uci.java.v30.values.CallState
import de.bravaria.shared.service.repository.ExecuteUciRequestWithResultTrace
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.utils.extensions.isFmcCall
import java.util.concurrent.Callable

class HangUpAllCallsExceptParkedCallable(private val repository: UciRepository) : Callable<Any> {
    override fun call() {
        repository.log.trace(ExecuteUciRequestWithResultTrace)
        repository.getRequestsWithInit(UciCallRequests::class.java).apply {
            callIds
                    .filter {
                        // Each id's state is queried once, and all three conditions are tested on
                        // that one result.
                        val callModel = getCallState(it)
                        // A call is hung up only if it is not FMC, not PARKED and not HANGUP.
                        !callModel.isFmcCall() && callModel.state != CallState.PARKED &&
                                callModel.state != CallState.HANGUP
                    }
                    .forEach { hangupCall(it) }
        }
    }
}
