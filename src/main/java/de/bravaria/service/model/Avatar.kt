/*
 * Service-side avatar: an image hash and its last access time.
 */
package de.bravaria.service.model

data class Avatar(
    val imageHash: String,
    val lastAccessedTimestampUtc: Long
)
