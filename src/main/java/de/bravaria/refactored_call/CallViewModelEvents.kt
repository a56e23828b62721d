/*
 * Sealed set of events; OpenNumPadEvent is its only, stateless member.
 */
package de.bravaria.refactored_call

import de.bravaria.core.event.Event

sealed class CallViewModelEvents : Event {
    object OpenNumPadEvent : CallViewModelEvents()
}
