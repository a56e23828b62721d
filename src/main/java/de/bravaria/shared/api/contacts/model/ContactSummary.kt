/*
 * Compact entry for one contact: id plus summary strings, phone numbers and keyed values.
 */
package de.bravaria.shared.api.contacts.model

data class ContactSummary(
    val id: String,
    val summaryValues: List<String>? = null,
    val phoneNumberValues: List<String>? = null,
    val additionalValues: Map<String, String>? = null
)
