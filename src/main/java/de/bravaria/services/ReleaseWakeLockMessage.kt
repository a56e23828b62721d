/*
 * Supplies the fixed log text marking a releaseWakeLock call.
 */
package de.bravaria.services

private object ReleaseWakeLockMessage : () -> String {
    override fun invoke() =
        "releaseWakeLock"
}
