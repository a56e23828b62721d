/*
 * Decides, for each failed reconnect, whether to stop the service, give up, or wait before
 * retrying.
 */
package de.bravaria.shared.services

import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.reactivestreams.Publisher

class ReconnectRetryHandler(private val service: ListenerService, private val counter: AtomicInteger) : (Throwable) -> Publisher<out Long> {
    override fun invoke(e: Throwable): Publisher<out Long> {
        // Code 3 ends the attempt: the service stops itself and the error ends the retries.
        if(e is UcpConnectionFailedException && e.code == 3) {
            service.serviceRunning = false
            service.stopSelf()
            return Flowable.error(e)
        }

        // RetryLimitPredicate has already incremented the counter, so the fourth failure sees 4
        // and gives up.
        if(counter.get() == 4) {
            return Flowable.error(e)
        }

        // Counter values 1, 2 and 3 give waits of 2, 4 and 8 seconds.
        val delay = 1L shl counter.get()
        service.log.error(ReconnectFailedMessage(counter, delay))
        return Flowable.timer(delay, TimeUnit.SECONDS)
    }
}
