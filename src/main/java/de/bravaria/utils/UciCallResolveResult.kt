/*
 * Base of the name-resolution results, carrying an optional name or number.
 */
package de.bravaria.utils

sealed class UciCallResolveResult(val nameOrNumber: String?)
