/*
 * Room query result that pairs a voice message with the function key whose voiceMessageId equals
 * the message's _id. The link runs from the key to the message, the opposite direction to the
 * journal-entry pairing.
 */
package de.bravaria.shared.db.entities

import androidx.room.Embedded
import androidx.room.Relation
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry

data class DbVoiceMessageWithFunctionKey(
        @Embedded val voiceMessage: DbVoiceMessage,
        @Relation(
            parentColumn = "_id",
            entityColumn = "voiceMessageId"
        )
        val functionKey: DbFunctionKey?
) {
    /**
     * The function key is null when no row links to this message.
     */
    fun toVoicemailListEntryWithFunctionKey(): Pair<VoicemailListEntry, FunctionKey?> =
        voiceMessage.toVoicemailListEntry() to functionKey?.toFunctionKey()
}
