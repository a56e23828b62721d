/*
 * Wraps a FUNCTION_KEYS_CHANGED event in an Info and passes it to the observer's conditional
 * broadcast.
 */
package de.bravaria.shared.services

object FunctionKeysChangedNotifier : (ListenerService.ListenerServiceObserver) -> Unit {
    override fun invoke(callObservers: ListenerService.ListenerServiceObserver) {
        callObservers.sendBroadcastIfSensible(ListenerService.Info(ListenerService.EventType.FUNCTION_KEYS_CHANGED))
    }
}
