/*
 * One page of contacts, laid out by a non-null summary block schema.
 */
package de.bravaria.shared.api.contacts.model

data class ContactList(
    val contacts: List<ContactSummary>? = null,
    val summaryBlockSchema: Block
)
