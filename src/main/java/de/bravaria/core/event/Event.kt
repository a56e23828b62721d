package de.bravaria.core.event

/**
 * Has no members; it only bounds the event type of EventProvider.
 */
interface Event // marker interface
