/*
 * Stateless call state; as an object it is compared by identity.
 */
package de.bravaria.shared.call

object Disconnected : CallState()
