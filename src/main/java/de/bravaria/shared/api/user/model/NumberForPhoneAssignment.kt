/*
 * Holds a phone number's id and text for an assignment; active is the only var, so it can be
 * changed after construction.
 */
package de.bravaria.shared.api.user.model

data class NumberForPhoneAssignment(
    val phoneNumberId: Int,
    var active: Boolean?,
    val phoneNumber: String?
)
