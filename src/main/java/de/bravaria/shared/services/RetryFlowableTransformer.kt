/*
 * Turns the error stream into a retry signal. Each error first passes the limit check. It then
 * yields a backoff timer or a final error.
 */
package de.bravaria.shared.services

import io.reactivex.Flowable
import java.util.concurrent.atomic.AtomicInteger
import org.reactivestreams.Publisher

class RetryFlowableTransformer(private val service: ListenerService) : (Flowable<Throwable>) -> Publisher<*> {
    override fun invoke(flowableThrow: Flowable<Throwable>): Publisher<*> {
        // Each invoke creates its own counter, shared by both steps, so counting starts at zero.
        val counter = AtomicInteger()
        return flowableThrow.takeWhile(RetryLimitPredicate(counter)).flatMap(ReconnectRetryHandler(service, counter))
    }

}
