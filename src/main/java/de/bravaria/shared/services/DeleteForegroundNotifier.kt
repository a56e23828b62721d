/*
 * Asks the given observer to remove its foreground notification.
 */
package de.bravaria.shared.services

object DeleteForegroundNotifier : (ListenerService.ListenerServiceObserver) -> Unit {
    override fun invoke(callObservers: ListenerService.ListenerServiceObserver) = callObservers.deleteForegroundNotification()

}
