/*
 * Root of a closed set of call states, so a when over it can be exhaustive.
 */
package de.bravaria.shared.call

sealed class CallState
