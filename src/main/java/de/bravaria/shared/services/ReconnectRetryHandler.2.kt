package de.bravaria.shared.services

import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.reactivestreams.Publisher

/**
 * Decides per error whether a retry waits five seconds or the stream ends; this class only reads
 * counter.
 */
internal class ReconnectRetryHandler(private val service: ListenerService, private val counter: AtomicInteger) :
    Function1<Throwable, Publisher<out Long>> {
    override fun invoke(error: Throwable): Publisher<out Long> {
        // Code 3 is final: the service marks itself stopped and shuts down.
        if ((error as? UcpConnectionFailedException)?.code == 3) {
            service.serviceRunning = false
            service.stopSelf()
            return Flowable.error(error)
        } else if (counter.get() == 2) {
            return Flowable.error(error)
        } else {
            return Flowable.timer(
                5L,
                TimeUnit.SECONDS
            )    // other reconnect errors: retry after a delay
        }
    }
}
