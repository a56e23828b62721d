/*
 * After a reconnect, logs success and then syncs missed calls through a new helper instance.
 */
package de.bravaria.shared.services

import de.bravaria.shared.utils.MissingCallsHelper

class ReconnectSuccessHandler(private val service: ListenerService) : () -> Unit {
    override fun invoke() {
        service.log.info(ReconnectSuccessMessage)
        MissingCallsHelper().syncMissedCalls()
    }
}
