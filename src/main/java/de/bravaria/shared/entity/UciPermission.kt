/*
 * Pairs a granted flag with the Long time of its last update; data-class equality compares both.
 */
package de.bravaria.shared.entity

data class UciPermission(
    val timeLastUpdated: Long,
    val isPermGranted: Boolean
)
