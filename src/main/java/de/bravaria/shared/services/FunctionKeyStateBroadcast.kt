/*
 * Carries one function key value to observers, as a function applied once per observer.
 */
package de.bravaria.shared.services

import de.bravaria.integration.uci.java.v30.types.FunctionKey

internal class FunctionKeyStateBroadcast(private val functionKeyProperties: FunctionKey) :
    Function1<ListenerService.ListenerServiceObserver, Unit> {
    /**
     * Each call builds a fresh Info event that pairs FUNCTION_KEY_STATE_RECEIVED with the stored
     * key value.
     */
    override fun invoke(observer: ListenerService.ListenerServiceObserver) {
        observer.sendBroadcastIfSensible(
            ListenerService.Info(
                ListenerService.EventType.FUNCTION_KEY_STATE_RECEIVED,
                functionKeyProperties
            )
        )
    }
}
