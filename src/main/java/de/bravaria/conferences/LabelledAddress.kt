/*
 * Pairs an address string with its numeric contact type.
 */
package de.bravaria.conferences

data class LabelledAddress(
        val address: String,
        val type: Int
)
