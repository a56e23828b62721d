/*
 * Passes each received throwable to the service's handleError method.
 */
package de.bravaria.services

private class OnCreateHandleErrorAction(
    private val service: ListenerService
) : (Throwable) -> Unit {
    override fun invoke(
        e: Throwable
    ) {
        service.handleError(e)
    }
}
