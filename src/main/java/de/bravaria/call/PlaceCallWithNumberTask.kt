package de.bravaria.call

import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests
import de.bravaria.shared.service.repository.UciRepository
import java.util.UUID
import java.util.concurrent.Callable

/**
 * A task that places a call with a specified number.
 *
 * This task interacts with a repository to initiate a call request.
 * It uses the provided numbers and a randomly generated UUID as parameters
 * for making the call.
 *
 * @param repository
 * The [UciRepository] used to perform the call request.
 * @param number
 * The phone number to place the call to.
 * @param settingsNumber
 * The phone number specified in the application settings.
 */
public class PlaceCallWithNumberTask(private val repository: UciRepository, private val number: String, private val settingsNumber: String) : Callable<Unit> {
    /**
     * Executes the call task.
     *
     * This method logs a trace message and initiates a call request
     * using the [UciCallRequests] object.
     */
    override fun call() {
        repository.log.trace(NumberCallTraceMessage)

        // The second argument is the settingsNumber fixed at construction. A new random UUID
        // string is generated on every call(), so running the task again never reuses it.
        repository.getRequestsWithInit(UciCallRequests::class.java)
                .placeCallWithNumber(number, settingsNumber, UUID.randomUUID().toString())
    }
}
