/*
 * Function object that yields the fixed log line for unsubscribing.
 */
package de.bravaria.services

private object UnsubscribeFromUciEventsLogMessage :
    Function0<String> {
    override fun invoke() = "unsubscribeFromUciEvents"
}
