/*
 * Holds one contact with its tags and attribute blocks; every field may be null.
 */
package de.bravaria.shared.api.contacts.model

@Suppress("unused")
data class Contact(
    var id: String? = null,
    var jabberId: String? = null,
    var editable: Boolean? = null,
    var tags: List<Tag>? = null,
    var blocks: List<Block>? = null
)
