/*
 * Builds the reconnect-failure log line lazily, so the shared counter is read only when the text
 * is produced.
 */
package de.bravaria.shared.services

import java.util.concurrent.atomic.AtomicInteger

class ReconnectFailedMessage(private val counter: AtomicInteger, private val delay: Long): () -> String {
    override fun invoke() = "onCreate: Reconnect failed (${counter.get()} try Retry in $delay seconds..."
}
