/*
 * Supplies the fixed log text noting that onStartCommand found a wake lock.
 */
package de.bravaria.services

private object OnStartCommandWakeLockMessage : () -> String {
    override fun invoke() =
        "onStartCommand: wakeLock != null, start it"
}
