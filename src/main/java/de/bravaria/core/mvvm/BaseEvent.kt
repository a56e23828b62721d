/*
 * Sealed root for this package's view model events, implementing Event.
 */
package de.bravaria.core.mvvm

import de.bravaria.core.event.Event

sealed class BaseEvent: Event
