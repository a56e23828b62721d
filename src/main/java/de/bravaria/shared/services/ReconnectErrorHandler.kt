/*
 * Sends any error from the reconnect stream to the service's handleError.
 */
package de.bravaria.shared.services

class ReconnectErrorHandler(private val service: ListenerService) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) = service.handleError(it)
}
