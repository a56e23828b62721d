/*
 * Forwards each connecting flag it receives to setConnecting on the service's uciRepository.
 */
package de.bravaria.services

private class OnCreateConnectingAction(
    private val service: ListenerService
) : (Boolean) -> Unit {
    override fun invoke(
        connecting: Boolean
    ) {
        service.uciRepository.setConnecting(connecting)
    }
}
