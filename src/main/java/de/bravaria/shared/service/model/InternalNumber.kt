/*
 * Immutable record of an id that defaults to 0, an optional prefix, first and last number strings,
 * and a federation flag.
 */
package de.bravaria.shared.service.model

data class InternalNumber(
    val id: Int = 0,
    val prefix: String?,
    val firstNumber: String?,
    val lastNumber: String?,
    val isFederation: Boolean
)
