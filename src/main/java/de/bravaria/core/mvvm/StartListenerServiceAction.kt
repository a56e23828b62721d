/*
 * Event carrying one Boolean, startListenerService, compared by value as a data class.
 */
package de.bravaria.core.mvvm

data class StartListenerServiceAction(val startListenerService: Boolean) : BaseEvent()
