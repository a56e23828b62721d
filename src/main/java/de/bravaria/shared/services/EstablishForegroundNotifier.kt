/*
 * Asks the given observer to set up its foreground notification.
 */
package de.bravaria.shared.services

object EstablishForegroundNotifier : (ListenerService.ListenerServiceObserver) -> Unit {
    override fun invoke(callObservers: ListenerService.ListenerServiceObserver) = callObservers.establishForegroundNotification()
}
