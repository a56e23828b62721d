/*
 * Error callback that logs the throwable through Timber at error level.
 */
package de.bravaria.services

import timber.log.Timber

private object NewCallListEntryErrorLogger : (Throwable) -> Unit {
    override fun invoke(
        e: Throwable
    ) {
        Timber.e(e)
    }
}
