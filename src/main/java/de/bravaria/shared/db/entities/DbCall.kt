/*
 * Maps a call list entry from the integration API to a flat class and back. Its _id field, taken
 * from the entry id, is the primary key. fromCallListEntry copies every field and stores startTime
 * twice, as a Date and as epoch milliseconds. toCallListEntry rebuilds the entry from the
 * millisecond copy and fills nullable fields with defaults.
 */
package de.bravaria.shared.db.entities

import androidx.room.PrimaryKey
import de.bravaria.integration.uci.java.v30.types.CallListEntry
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult
import de.bravaria.shared.utils.extensions.fromMsToDate
import java.util.Date

/**
 * The val fields are fixed when the object is built, while the callback and comment fields are var
 * so they can change afterwards.
 */
data class DbCall(
    val calledNumber: String,
    val callerNumber: String,
    val callDescription: String,
    val startTime: Date,
    val startTimeMilliseconds: Long,
    val duration: Int,
    val direction: CallListEntryDirection,
    val result: CallListEntryResult,
    val voicemailId: String,
    val groupId: String,
    val jabberId: String,
    val answeredBy: String? = null,
    var isCalledBack: Boolean? = null,
    var calledBackAuthor: String? = null,
    var calledBackModified: Date? = null,
    var comment: String? = null,
    var commentAuthor: String? = null,
    var commentModified: Date? = null,
    @PrimaryKey
    val _id: String
) {
    companion object {
        /**
         * Callback and comment state and answeredBy are copied from the entry. Later updates to
         * the mutable fields change them.
         */
        fun fromCallListEntry(cle: CallListEntry): DbCall {
            // startTimeMilliseconds duplicates startTime as epoch milliseconds, so a start time
            // 1500 ms after the epoch stores 1500. The entry's callerJabberId becomes jabberId,
            // which is the column that DbCallWithFunctionKey joins on.
            return DbCall(
                calledNumber = cle.calledNumber,
                callerNumber = cle.callerNumber,
                callDescription = cle.callDescription,
                startTime = cle.startTime,
                startTimeMilliseconds = cle.startTime.time,
                duration = cle.duration,
                direction = cle.direction,
                result = cle.result,
                voicemailId = cle.voicemailId,
                groupId = cle.groupId,
                jabberId = cle.callerJabberId,
                _id = cle.id,
                answeredBy = cle.answeredBy,
                isCalledBack = cle.isCalledBack,
                calledBackAuthor = cle.calledBackAuthor,
                calledBackModified = cle.calledBackModified,
                comment = cle.comment,
                commentAuthor = cle.commentAuthor,
                commentModified = cle.commentModified
            )
        }
    }

    fun toCallListEntry() =
        CallListEntry()
            .apply {
                // this@DbCall is needed because inside apply the receiver is the new
                // CallListEntry, whose properties have the same names as DbCall's.
                calledNumber = this@DbCall.calledNumber
                callerNumber = this@DbCall.callerNumber
                callDescription = this@DbCall.callDescription
                // The time is rebuilt from startTimeMilliseconds, not from startTime. If the two
                // fields were ever set apart, the returned entry would carry the millisecond
                // value.
                startTime = this@DbCall.startTimeMilliseconds.fromMsToDate()
                duration = this@DbCall.duration
                direction = this@DbCall.direction
                result = this@DbCall.result
                voicemailId = this@DbCall.voicemailId
                groupId = this@DbCall.groupId
                // jabberId goes back into callerJabberId, mirroring fromCallListEntry, so a round
                // trip keeps the caller jabber id.
                callerJabberId = this@DbCall.jabberId
                id = this@DbCall._id
                // Null fields are replaced with "", false or Date(0) before they reach
                // CallListEntry. A call whose fields are null therefore reports
                // answeredBy "" and isCalledBack false.
                answeredBy = this@DbCall.answeredBy ?: ""
                isCalledBack = this@DbCall.isCalledBack ?: false
                calledBackAuthor = this@DbCall.calledBackAuthor ?: ""
                calledBackModified = this@DbCall.calledBackModified ?: Date(0)
                comment = this@DbCall.comment ?: ""
                commentAuthor = this@DbCall.commentAuthor ?: ""
                commentModified = this@DbCall.commentModified ?: Date(0)
            }
}
