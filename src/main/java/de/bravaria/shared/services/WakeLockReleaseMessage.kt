/*
 * Yields the same fixed wake lock release text on every invocation.
 */
package de.bravaria.shared.services

internal object WakeLockReleaseMessage : () -> String {
    override fun invoke() = "releaseWakeLock"
}
