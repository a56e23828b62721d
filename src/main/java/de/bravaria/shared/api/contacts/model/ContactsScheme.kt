/*
 * Mutable holder for optional summary, phone-number and detail blocks, each null by default.
 */
package de.bravaria.shared.api.contacts.model

data class ContactsScheme (
    var summaryBlock: Block? = null,

    var phoneNumbersBlock: Block? = null,

    var detailBlocks: List<Block>? = null
)
