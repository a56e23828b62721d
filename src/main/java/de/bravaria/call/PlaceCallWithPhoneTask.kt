package de.bravaria.call

import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests
import de.bravaria.shared.service.repository.UciRepository
import java.util.UUID
import java.util.concurrent.Callable

/**
 * A task that places a phone call using a provided phone number.
 *
 * This task utilizes a repository to send the call request and a selector to retrieve
 * the SIP user name for the call. It implements the Callable interface.
 *
 * @param repository
 * The repository used to interact with the UCI service.
 * @param number
 * The phone number to be called.
 * @param selector
 * The call selector used to get the user data for the call.
 */
public class PlaceCallWithPhoneTask(private val repository: UciRepository, private val number: String, private val selector: CallSelector) : Callable<Unit> {
    /**
     * Executes the call task.
     *
     * Logs a trace message and initiates a call request through the UCI repository.
     */
    override fun call() {
        repository.log.trace(PhoneCallTraceMessage)

        // A new random UUID string is generated on every call(), so running the task again never
        // reuses it. The SIP user name is read from the selector when call() runs.
        repository.getRequestsWithInit(UciCallRequests::class.java)
                .placeCallWithPhone(number, selector.userDataRepository.usernameSip, UUID.randomUUID().toString())
    }
}
