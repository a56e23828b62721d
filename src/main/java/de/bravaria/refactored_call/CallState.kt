/*
 * Sealed root of the call states that this package defines.
 */
package de.bravaria.refactored_call

sealed class CallState
