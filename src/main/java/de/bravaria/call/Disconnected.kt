/*
 * Disconnected is a stateless singleton call state that carries no calls.
 */
package de.bravaria.call

object Disconnected : CallState()
