/*
 * Declares the three schedulers that callers obtain instead of referencing RxJava schedulers
 * directly.
 */
package de.bravaria.shared.utils.rxjava

import io.reactivex.Scheduler

interface SchedulerProvider {
    fun io(): Scheduler
    fun ui(): Scheduler
    fun computation(): Scheduler
}
