package de.bravaria.shared.call

import de.bravaria.integration.uci.java.v30.messages.requests.UciConferenceCallRequests
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UciRepositoryExecuteUciRequestWithResult11

import java.util.concurrent.Callable

/**
 * Request that loads all conference calls of a Uci conference room and passes each of them to the call manager.
 * @property repository repository used to run the Uci request
 * @property conferenceRoomId - the id of Uci-conference room
 * @property manager instance of call manager from which this request is called
 */
class CallManagerRefreshConferenceParticipantsRequest<V> (
    private val repository: UciRepository,
    private val conferenceRoomId: String,
    private val manager: CallManager
): Callable<Any> {

    /**
     * Runs the Uci request synchronously on the caller's thread. Every conference call in the room
     * goes to the call manager one at a time, so an empty room changes nothing.
     */
    override fun call() {
        repository.log.trace(UciRepositoryExecuteUciRequestWithResult11)
        repository.getRequestsWithInit(UciConferenceCallRequests::class.java)
            .getAllConferenceCallsInRoom(conferenceRoomId)
            .forEach(manager::onUciConferenceCallUpdated)
    }

}
