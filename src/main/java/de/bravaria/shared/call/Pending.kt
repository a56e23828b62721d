/*
 * Stateless call state held as a single shared instance.
 */
package de.bravaria.shared.call

object Pending : CallState()
