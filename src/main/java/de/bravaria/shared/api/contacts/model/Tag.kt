/*
 * Mutable tag record whose id, name, alias and owner all default to null.
 */
package de.bravaria.shared.api.contacts.model

data class Tag (
    var id: String? = null,

    var name: String? = null,

    var alias: String? = null,

    var owner: String? = null
)
