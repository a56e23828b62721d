/*
 * Enumerates four journal entry kinds, each carrying a fixed integer position from 0 to 3.
 */
package de.bravaria.shared.service.model

enum class JournalEntryType(val position: Int) {
    CALL(0),
    FAX(1),
    CHAT_LIST(2),
    VOICEMAIL(3)
}
