package de.bravaria.shared.call

import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests
import de.bravaria.integration.uci.java.v30.values.CallState
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UciRepositoryExecuteUciRequestWithResult11
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.extensions.plusAssign

import java.util.concurrent.Callable

/**
 * Request that resumes a parked call if there is one, otherwise disconnects when all Uci calls are hung up.
 * @property repository repository used to run the Uci request
 * @property manager instance of call manager from which this request is called
 */
class CallManagerResumeParkedCallRequest<V>(
    private val repository: UciRepository,
    private val manager: CallManager
) : Callable<Any> {

    /**
     * Parked calls are checked first, so a parked call is resumed even if all others are hung up.
     */
    override fun call() {
        repository.log.trace(UciRepositoryExecuteUciRequestWithResult11)
        val req = repository.getRequestsWithInit(UciCallRequests::class.java)
        val ids = req.callIds
        val calls = ids.map(req::getCallState)
        when {
            calls.any { it.state == CallState.PARKED } -> {
                // The subscription is added to the manager's disposables so it is released with
                // them. A failed resume falls back to disconnecting.
                manager.compositeDisposable += CallController.resumeParkedCall().defaultSubscribeBy(
                    onError = { manager.disconnect() }
                )
            }
            // An empty id list also lands here, since all() is true for no calls. If calls are
            // neither parked nor all hung up, nothing happens.
            calls.all { it.state == CallState.HANGUP } -> {
                manager.disconnect()
            }
        }
    }

}
