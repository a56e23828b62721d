/*
 * Supplies the log text noting that a wake lock exists and will be started.
 */
package de.bravaria.shared.services

object WakeLockStartMessage : () -> String {
    override fun invoke() = "onStartCommand: wakeLock != null, start it"

}
