/*
 * Converts between the service-layer InternalNumber and DbInternalNumber, which holds a prefix, a
 * first and last number and a federation flag.
 */
package de.bravaria.shared.db.entities

import de.bravaria.shared.service.model.InternalNumber

data class DbInternalNumber(
    val id: Int = 0,
    val prefix: String?,
    val firstNumber: String?,
    val lastNumber: String?,
    val isFederation: Boolean = false
) {
    fun toInternalNumber() = InternalNumber(
        id,
        prefix,
        firstNumber,
        lastNumber,
        isFederation
    )

    companion object {
        // The id is always set to 0 instead of being copied, so the source's id is dropped;
        // toInternalNumber, by contrast, passes the stored id back unchanged.
        fun fromInternalNumber(internalNumber: InternalNumber) = DbInternalNumber(
            0,
            internalNumber.prefix,
            internalNumber.firstNumber,
            internalNumber.lastNumber,
            internalNumber.isFederation
        )

    }
}
