/*
 * Links a user id to a phone id, with nullable active state, phone name and type text.
 */
package de.bravaria.shared.api.user.model

data class PhoneAssignment(
    val userId: Int,
    val phoneId: Int,
    val active: Boolean?,
    val phoneName: String?,
    val bravariaType: String?)
