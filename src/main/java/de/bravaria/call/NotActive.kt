/*
 * A stateless singleton subtype of CallState; every reference is the same instance.
 */
package de.bravaria.call

object NotActive : CallState()
