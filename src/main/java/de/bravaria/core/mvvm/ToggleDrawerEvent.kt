/*
 * Event carrying one Boolean, shouldOpen, compared by value as a data class.
 */
package de.bravaria.core.mvvm

data class ToggleDrawerEvent(val shouldOpen: Boolean) : BaseEvent()
