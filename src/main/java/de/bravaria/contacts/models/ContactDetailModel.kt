/*
 * One contact detail row: a label, its content, and flags marking divider, phone, email or
 * internal entries.
 */
package de.bravaria.contacts.models

data class ContactDetailModel(
    val label: String,
    val content: String,
    val isDivider: Boolean,
    val isPhoneNumber: Boolean,
    val isEmail: Boolean,
    val isInternalNumber: Boolean = false
) {
    var viewType: Int = 0
    var jabberId: String = ""
}
