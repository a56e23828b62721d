/*
 * Lets a type expose queued events of one Event subtype and enqueue more.
 */
package de.bravaria.core.event

interface EventProvider<E : Event> {
    val events : QueueLiveEvent<E>
    fun queueEvent(event : E)
}
