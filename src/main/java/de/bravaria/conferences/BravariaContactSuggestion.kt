/*
 * Builds a chat-contact suggestion from a remote contact summary, then turns it into a local
 * suggestion once the full contact is loaded. fromContactSummary reads the display name, the
 * internal number and the account id from the summary's extra values. toLocalContactSuggestion
 * then scans the full contact's blocks for the best phone number and the first email. A stored
 * internal number takes the place of any phone number found in the blocks.
 */
package de.bravaria.conferences

import de.bravaria.shared.api.contacts.model.Attribute
import de.bravaria.shared.api.contacts.model.Block
import de.bravaria.shared.api.contacts.model.Contact
import de.bravaria.shared.api.contacts.model.ContactSummary
import de.bravaria.utils.views.extensions.getDisplayName

class BravariaContactSuggestion(
        name: String?,
        val contactId: String,
        val bravariaId: Int,
        val internalNumber: String?
) : ContactSuggestion(name) {

    companion object {
        fun fromContactSummary(model: ContactSummary, summaryBlockSchema: Block): BravariaContactSuggestion {
            val displayName = model.getDisplayName(summaryBlockSchema)
            val internalNumber = model.additionalValues?.get("INTERNAL_NUMBER")
            // A missing account id becomes 0, but a value that is not an integer makes toInt throw
            // NumberFormatException.
            val userId = model.additionalValues?.get("USER_ACCOUNT_ID")?.toInt() ?: 0
            return BravariaContactSuggestion(displayName, model.id, userId, internalNumber)
        }
    }

    fun toLocalContactSuggestion(result: Contact): LocalContactSuggestion {
        var phone: String? = null
        var email: String? = null
        // A phone kind may still replace the chosen number until it or a higher-priority kind
        // (office > mobile > phone > private) has been found
        var officeOpen = true
        var mobileOpen = true
        var phoneOpen = true
        var privateOpen = true
        // Attributes are visited in block order and each matches at most one branch. For private,
        // then mobile, then office, the phone ends as the office number. Of two office numbers the
        // first is kept, because officeOpen closes after the first.
        result.blocks?.forEach { block ->
            block.attributes?.forEach { attribute ->
                if (officeOpen && attribute.displayKey == Attribute.DisplayKeyEnum.OFFICE_PHONE_NUMBER) {
                    phone = attribute.value
                    officeOpen = false
                    mobileOpen = false
                    phoneOpen = false
                    privateOpen = false
                } else if (mobileOpen && attribute.displayKey == Attribute.DisplayKeyEnum.MOBILE_PHONE_NUMBER) {
                    phone = attribute.value
                    mobileOpen = false
                    phoneOpen = false
                    privateOpen = false
                } else if (phoneOpen && attribute.displayKey == Attribute.DisplayKeyEnum.PHONE_NUMBER) {
                    phone = attribute.value
                    phoneOpen = false
                    privateOpen = false
                } else if (privateOpen && attribute.displayKey == Attribute.DisplayKeyEnum.PRIVATE_PHONE_NUMBER) {
                    phone = attribute.value
                    privateOpen = false
                } else if (email == null && attribute.displayKey == Attribute.DisplayKeyEnum.EMAIL) {
                    email = attribute.value
                }
            }
        }
        return LocalContactSuggestion(
                name = name,
                phone = internalNumber ?: phone,
                email = email,
                userId = bravariaId
        )
    }
}
