/*
 * Stateless singleton call state; every reference is the same instance.
 */
package de.bravaria.refactored_call

object Disconnected : CallState()
