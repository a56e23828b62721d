/*
 * Holds a group's integer id, its name and two optional numbers.
 */
package de.bravaria.shared.service.model

data class Group(
    val externalNumber: String?,
    val internalNumber: String?,
    val id: Int,
    val name: String
)
