/*
 * Groups a named list of attributes, used for contact sections and list summary schemas.
 */
package de.bravaria.shared.api.contacts.model

@Suppress("unused")
data class Block(
    var name: String? = null,
    var resourceKey: String? = null,
    var attributes: List<Attribute>? = null
)
