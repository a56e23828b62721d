/*
 * Lets callers set the repository's connecting flag through a plain function value.
 */
package de.bravaria.shared.services

class ConnectingStateSetter(private val service: ListenerService) : (Boolean) -> Unit {
    override fun invoke(connecting: Boolean) {
        service.uciRepository.isConnecting = connecting
    }

}
