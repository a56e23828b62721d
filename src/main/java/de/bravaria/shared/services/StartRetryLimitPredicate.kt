/*
 * Lets only the first two errors through, because the counter reads 0 and then 1 before each
 * increment.
 */
package de.bravaria.shared.services

import java.util.concurrent.atomic.AtomicInteger

class StartRetryLimitPredicate(private val counter: AtomicInteger) : (Throwable) -> Boolean {

    override fun invoke(it: Throwable): Boolean =
        counter.getAndIncrement() < 2

}
