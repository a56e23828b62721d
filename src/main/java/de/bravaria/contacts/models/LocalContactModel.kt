/*
 * Models one row of a contact list, be it contact, letter label or progress wheel, told apart by
 * viewType. The companion builds the label and wheel rows and supplies the comparator that sorts a
 * mixed list into display order; equals compares id, name, both numbers, thumbUri and viewType,
 * but not thumb or backGroundColor.
 */
package de.bravaria.contacts.models

import android.graphics.Bitmap

/**
 * One row of a contact list. Most rows are contacts (phone book, server address book or chat
 * roster); viewType also marks the letter label above the contacts starting with that letter (0)
 * and the progress wheel shown while the next page loads (5).
 */
class LocalContactModel(
    val id: String,
    val name: String,
    number: String,
    val internalNumber: String = "",
    val viewType: Int = TYPE_CONTACT,
) {

    /**
     * Chat roster entry: its address is the jabber id, which also serves as its id.
     */
    constructor(name: String, address: String) : this(address, name, address)

    /**
     * The number to call; for a roster entry, the jabber id to chat with.
     */
    val phoneNumber: String = number

    /**
     * Content uri of the contact's photo; empty when there is none.
     */
    var thumbUri: String = ""
    var thumb: Bitmap? = null

    /**
     * Colour of the initials circle; 0 leaves the layout's own.
     */
    var backGroundColor: Int = 0

    /**
     * Upper-case first character of the name, or '#' for an empty name.
     */
    val firstChar: Char
        get() = name.firstOrNull()?.uppercaseChar() ?: '#'

    override fun equals(other: Any?): Boolean =
        other is LocalContactModel &&
            id == other.id &&
            name == other.name &&
            phoneNumber == other.phoneNumber &&
            internalNumber == other.internalNumber &&
            thumbUri == other.thumbUri &&
            viewType == other.viewType

    /**
     * Uses only id and name, both part of equals, so equal models always hash alike.
     */
    override fun hashCode(): Int = id.hashCode() * 31 + name.hashCode()

    companion object {
        // Within one letter the label's 0 sorts ahead of a contact's 1. firstChar compares by
        // character, so the '#' of an empty name comes before digits and letters, and a name
        // upper-cased to 'Ä' comes after 'Z'.
        private const val TYPE_LABEL = 0
        private const val TYPE_CONTACT = 1
        private const val TYPE_PROGRESS = 5

        // One shared wheel row; its empty name gives firstChar '#', but the comparator's first key
        // still puts it last.
        val progressWheel = LocalContactModel("progressWheel", "", "", viewType = TYPE_PROGRESS)

        // For 'a' the id is label_a and the name "a", whose firstChar is 'A', so the label sorts
        // with the A contacts.
        fun getLabel(firstChar: Char) =
            LocalContactModel("label_$firstChar", firstChar.toString(), "", viewType = TYPE_LABEL)

        /**
         * Orders by first character, each letter's label ahead of its contacts, which follow by
         * name ignoring case; the progress wheel comes last. For Bob, anna, Alex: A, Alex, anna, B,
         * Bob.
         */
        val comparator: Comparator<LocalContactModel?> = nullsLast(
            compareBy<LocalContactModel>({ it.viewType == TYPE_PROGRESS }, { it.firstChar }, { it.viewType })
                .thenBy(String.CASE_INSENSITIVE_ORDER) { it.name }
        )
    }
}
