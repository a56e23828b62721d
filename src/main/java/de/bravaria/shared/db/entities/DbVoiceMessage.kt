/*
 * Room database-view row for a voicemail entry that converts to and from the integration library's
 * VoicemailListEntry. The start time is kept twice: as a Date and as epoch milliseconds.
 * Conversion back to the entry rebuilds the Date from the milliseconds column.
 */
package de.bravaria.shared.db.entities

import androidx.room.DatabaseView
import androidx.room.PrimaryKey
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry
import de.bravaria.integration.uci.java.v30.values.VoicemailListEntryFolder
import de.bravaria.shared.utils.extensions.fromMsToDate
import java.util.Date

@DatabaseView(viewName = "DbVoiceMessage")
data class DbVoiceMessage(
    val cdrId: String,
    val mailboxId: String,
    val mailboxName: String,
    val folder: VoicemailListEntryFolder,
    val calledNumber: String,
    val callerNumber: String,
    val callDescription: String,
    val startTime: Date,
    val startTimeMilliseconds: Long,
    val duration: Int,
    val groupId: String,
    val jabberId: String,
    @PrimaryKey val _id: String
) {

    fun toVoicemailListEntry() = VoicemailListEntry().apply {
        cdrId = this@DbVoiceMessage.cdrId
        mailboxId = this@DbVoiceMessage.mailboxId
        mailboxName = this@DbVoiceMessage.mailboxName
        folder = this@DbVoiceMessage.folder
        calledNumber = this@DbVoiceMessage.calledNumber
        callerNumber = this@DbVoiceMessage.callerNumber
        callDescription = this@DbVoiceMessage.callDescription
        // Built from the Long column rather than from startTime, so the millisecond value is what
        // reaches the model.
        startTime = this@DbVoiceMessage.startTimeMilliseconds.fromMsToDate()
        duration = this@DbVoiceMessage.duration
        groupId = this@DbVoiceMessage.groupId
        // The view's jabberId column maps to the entry's callerJabberId.
        callerJabberId = this@DbVoiceMessage.jabberId
        id = this@DbVoiceMessage._id
    }


    companion object {
        /**
         * Arguments are positional and must follow the constructor order. startTime.time fills
         * startTimeMilliseconds, so a Date at 1000 ms stores 1000.
         */
        fun fromVoicemailListEntry(vle: VoicemailListEntry) = DbVoiceMessage(
            vle.cdrId,
            vle.mailboxId,
            vle.mailboxName,
            vle.folder,
            vle.calledNumber,
            vle.callerNumber,
            vle.callDescription,
            vle.startTime,
            vle.startTime.time,
            vle.duration,
            vle.groupId,
            vle.callerJabberId,
            vle.id
        )
    }
}
