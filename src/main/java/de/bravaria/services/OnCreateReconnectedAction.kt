/*
 * Logs the reconnect-success text through the service's logger, then calls syncMissedCalls on a
 * fresh MissingCallsHelper, in that order.
 */
package de.bravaria.services

import de.bravaria.utils.MissingCallsHelper

private class OnCreateReconnectedAction(
    private val service: ListenerService
) : () -> Unit {
    override fun invoke() {
        service.log.info(OnCreateReconnectedMessage)
        MissingCallsHelper().syncMissedCalls()
    }
}
