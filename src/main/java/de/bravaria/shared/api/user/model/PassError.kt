/*
 * Carries two password check results as plain flags; it is not a data class, so it has no
 * generated equals or copy.
 */
package de.bravaria.shared.api.user.model

class PassError(
    val isPassShort: Boolean,
    val isPassMatch: Boolean)
