/*
 * Stateless call state, shared as one instance and compared by identity.
 */
package de.bravaria.shared.call

object NotActive : CallState()
