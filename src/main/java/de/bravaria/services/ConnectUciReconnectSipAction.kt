/*
 * Runs the reconnect follow-up on the service: a PjSip restart only when both flags hold, then a
 * chat login when chat is enabled.
 */
package de.bravaria.services

import de.bravaria.chat.ChatModel

private class ConnectUciReconnectSipAction(
    private val haveLicence: Boolean,
    private val reconnectSip: Boolean,
    private val service: ListenerService
) : () -> Unit {
    override fun invoke() {
        if (haveLicence && reconnectSip) {
            service.initPjSip(true)
        }
        // The chat check runs whether or not the SIP branch ran.
        service.userDataRepository.let { userDataRepository ->
            if (userDataRepository.chatEnabled) {
                ChatModel.connectAndLogin()
            }
        }
    }
}
