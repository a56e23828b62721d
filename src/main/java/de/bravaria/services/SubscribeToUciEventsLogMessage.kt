/*
 * Function object that yields a fixed log line about subscribing while disconnected.
 */
package de.bravaria.services

private object SubscribeToUciEventsLogMessage :
    Function0<String> {
    override fun invoke() = "subscribeToUciEvents: is not connected to UCI proxy -> connect"
}
