/*
 * Re-runs SIP and chat setup after a UCI connection. PjSip restarts only if both flags are true.
 * Chat login depends only on the repository's flag, read at call time.
 */
package de.bravaria.shared.services

import de.bravaria.shared.models.chat.ChatModel

class ConnectUciSipReconnect(
    private val haveLicence: Boolean,
    private val reconnectSip: Boolean,
    private val listenerService: ListenerService,
) : () -> Unit {
    override fun invoke() {
        if (haveLicence && reconnectSip) {
            listenerService.initPjSip(true)
        }
        if (listenerService.userDataRepository.chatEnabled) {
            ChatModel.connectAndLogin()
        }
    }
}
