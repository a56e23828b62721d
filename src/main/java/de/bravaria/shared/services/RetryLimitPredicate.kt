/*
 * Lets the first four errors through; the counter reads 0 to 3 and is incremented after each read.
 */
package de.bravaria.shared.services

import java.util.concurrent.atomic.AtomicInteger

class RetryLimitPredicate(private val counter: AtomicInteger) : (Throwable) -> Boolean {

    override fun invoke(it: Throwable): Boolean =
        counter.getAndIncrement() < 4

}
