/*
 * DbJournalEntry is a single flat row shape for four kinds of journal items: calls, faxes,
 * voicemails and chat lists. The companion `from` overloads fill the fields that kind uses, set
 * the rest to null and tag the row with a JournalEntryType. toModel reads that tag back to rebuild
 * the matching object, and throws IllegalStateException when a field its kind needs is null.
 * Folders are stored as enum ordinals, so the order of the folder enums must not change between
 * writing a row and reading it.
 */
package de.bravaria.shared.db.entities

import de.bravaria.integration.uci.java.v30.types.CallListEntry
import de.bravaria.integration.uci.java.v30.types.FaxListEntry
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult
import de.bravaria.integration.uci.java.v30.values.FaxListEntryFolder
import de.bravaria.integration.uci.java.v30.values.VoicemailListEntryFolder
import de.bravaria.shared.service.model.ChatList
import de.bravaria.shared.service.model.JournalEntryType
import de.bravaria.shared.utils.extensions.fromMsToDate
import de.bravaria.shared.utils.extensions.fromServerToMs
import java.util.Date
import java.util.TimeZone

/**
 * Most fields belong to only one kind of entry and stay null for the others; only callDescription,
 * the two start times, type, jabberId and _id are required for every row. startTime holds the Date
 * as received, while startTimeMilliseconds holds the value produced by fromServerToMs for the
 * server zone. The callback and comment fields are var, so they can be changed on an existing row
 * without copying it.
 */
data class DbJournalEntry(
    val cdrId: String? = null,
    val mailboxId: String? = null,
    val mailboxName: String? = null,

    val calledNumber: String? = null,
    val callerNumber: String? = null,
    val callDescription: String,
    val startTimeMilliseconds: Long,
    val startTime: Date,
    val duration: Int? = null,
    val direction: CallListEntryDirection? = null,
    val result: CallListEntryResult? = null,
    val partial: Boolean? = null,

    val folder: Int? = null,
    val type: JournalEntryType,

    val names: String? = null,
    val voicemailId: String? = null,
    val groupId: String? = null,
    val jabberId: String,
    val answeredBy: String? = null,

    var isCalledBack: Boolean? = null,
    var calledBackAuthor: String? = null,
    var calledBackModified: Date? = null,
    var comment: String? = null,
    var commentAuthor: String? = null,
    var commentModified: Date? = null,

    val _id: String
) {

    /**
     * The return type is Any, so callers must cast according to type: CallListEntry, FaxListEntry,
     * VoicemailListEntry or ChatList. The when covers each JournalEntryType constant handled here,
     * so a new constant must get a branch.
     */
    fun toModel(): Any {
        return when (type) {
            JournalEntryType.CALL -> CallListEntry().apply {
                calledNumber = this@DbJournalEntry.calledNumber
                callerNumber = this@DbJournalEntry.callerNumber
                callDescription = this@DbJournalEntry.callDescription
                // Call, fax and voicemail times are rebuilt from the stored milliseconds with
                // fromMsToDate rather than taken from the raw startTime field.
                startTime = startTimeMilliseconds.fromMsToDate()
                // A call row without a duration cannot be turned back into a CallListEntry, and
                // the exception names the row id to help trace the bad row.
                duration = this@DbJournalEntry.duration ?: throw IllegalStateException("Call with id '$_id' has no duration value")
                direction = this@DbJournalEntry.direction
                result = this@DbJournalEntry.result
                voicemailId = this@DbJournalEntry.voicemailId
                groupId = this@DbJournalEntry.groupId
                callerJabberId = this@DbJournalEntry.jabberId
                // Missing callback and comment data gets defaults: an empty string, false, or
                // Date(0), which is the epoch. The rebuilt entry therefore never receives null for
                // these fields, even when the stored row holds null.
                answeredBy = this@DbJournalEntry.answeredBy ?: ""
                isCalledBack = this@DbJournalEntry.isCalledBack ?: false
                calledBackAuthor = this@DbJournalEntry.calledBackAuthor ?: ""
                calledBackModified = this@DbJournalEntry.calledBackModified ?: Date(0)
                comment = this@DbJournalEntry.comment ?: ""
                commentAuthor = this@DbJournalEntry.commentAuthor ?: ""
                commentModified = this@DbJournalEntry.commentModified ?: Date(0)
                id = _id
            }
            JournalEntryType.FAX -> FaxListEntry().apply {
                id = _id
                calledNumber = this@DbJournalEntry.calledNumber
                callerNumber = this@DbJournalEntry.callerNumber
                callDescription = this@DbJournalEntry.callDescription
                groupId = this@DbJournalEntry.groupId
                callerJabberId = this@DbJournalEntry.jabberId
                // isPartial is required for faxes; a row with a null partial field throws instead
                // of guessing a value.
                isPartial = this@DbJournalEntry.partial ?: throw IllegalStateException("Fax with id '$_id' has no isPartial value")
                // The stored ordinal is used as an index into values(). For example, a row written
                // with ordinal 1 maps back to values()[1]. An index at or beyond the enum size
                // throws ArrayIndexOutOfBoundsException, not the IllegalStateException below.
                folder = this@DbJournalEntry.folder?.let {
                    FaxListEntryFolder.values()[it]
                } ?: throw IllegalStateException("Fax with id '$_id' has no folder value")
                receptionTime = startTimeMilliseconds.fromMsToDate()
            }
            // Chat lists keep the stored startTime Date and do not convert from milliseconds.
            // names and callDescription are passed through, so a null names value reaches ChatList
            // unchanged.
            JournalEntryType.CHAT_LIST -> ChatList(_id, jabberId, startTime, names, callDescription, startTime)
            JournalEntryType.VOICEMAIL -> VoicemailListEntry().apply {
                cdrId = this@DbJournalEntry.cdrId
                mailboxId = this@DbJournalEntry.mailboxId
                mailboxName = this@DbJournalEntry.mailboxName
                // Voicemail folders follow the same ordinal rule as fax folders, but index
                // VoicemailListEntryFolder instead.
                folder = this@DbJournalEntry.folder?.let {
                    VoicemailListEntryFolder.values()[it]
                } ?: throw IllegalStateException("Voicemail with id '$_id' has no folder value")
                calledNumber = this@DbJournalEntry.calledNumber
                callerNumber = this@DbJournalEntry.callerNumber
                callDescription = this@DbJournalEntry.callDescription
                startTime = startTimeMilliseconds.fromMsToDate()
                // Duration is required for voicemails as it is for calls; a null value stops the
                // conversion.
                duration = this@DbJournalEntry.duration ?: throw IllegalStateException("Voicemail with id '$_id' has no duration value")
                groupId = this@DbJournalEntry.groupId
                callerJabberId = this@DbJournalEntry.jabberId
                id = _id
            }
        }
    }

    /**
     * Each factory builds a row from one kind of entry and names every parameter, including the
     * nulls, so the fields a kind leaves empty are visible at a glance.
     */
    companion object {
        /**
         * serverTimeZone is an ID string passed to TimeZone.getTimeZone, which returns GMT for an
         * ID it does not recognise. The fax's receptionTime fills both start fields: the raw Date
         * and the converted milliseconds.
         */
        fun from(faxListEntry: FaxListEntry, serverTimeZone: String) = DbJournalEntry(
            cdrId = null,
            mailboxId = null,
            mailboxName = null,

            calledNumber = faxListEntry.calledNumber,
            callerNumber = faxListEntry.callerNumber,
            callDescription = faxListEntry.callDescription,
            startTime = faxListEntry.receptionTime,
            startTimeMilliseconds = faxListEntry.receptionTime.fromServerToMs(TimeZone.getTimeZone(serverTimeZone)),
            folder = faxListEntry.folder.ordinal,
            partial = faxListEntry.isPartial,
            type = JournalEntryType.FAX,
            groupId = faxListEntry.groupId,
            jabberId = faxListEntry.callerJabberId,
            _id = faxListEntry.id,
            duration = null,
            direction = null,
            result = null,
            names = null,
            voicemailId = null,
            answeredBy = null,
            isCalledBack = null,
            calledBackAuthor = null,
            calledBackModified = null,
            comment = null,
            commentAuthor = null,
            commentModified = null
        )

        /**
         * Calls are the only kind that carry the callback and comment fields into the row. toModel
         * later replaces any nulls among them with the defaults shown above.
         */
        fun from(callListEntry: CallListEntry, serverTimeZone: String) = DbJournalEntry(
            cdrId = null,
            mailboxId = null,
            mailboxName = null,

            calledNumber = callListEntry.calledNumber,
            callerNumber = callListEntry.callerNumber,

            callDescription = callListEntry.callDescription,
            startTime = callListEntry.startTime,
            startTimeMilliseconds = callListEntry.startTime.fromServerToMs(TimeZone.getTimeZone(serverTimeZone)),
            duration = callListEntry.duration,
            direction = callListEntry.direction,
            result = callListEntry.result,
            type = JournalEntryType.CALL,
            voicemailId = callListEntry.voicemailId,
            groupId = callListEntry.groupId,
            jabberId = callListEntry.callerJabberId,
            answeredBy = callListEntry.answeredBy,
            isCalledBack = callListEntry.isCalledBack,
            calledBackAuthor = callListEntry.calledBackAuthor,
            calledBackModified = callListEntry.calledBackModified,
            comment = callListEntry.comment,
            commentAuthor = callListEntry.commentAuthor,
            commentModified = callListEntry.commentModified,

            _id = callListEntry.id,

            folder = null,
            partial = null,
            names = null
        )

        /**
         * Voicemails are the only kind that fill cdrId, mailboxId and mailboxName. The folder is
         * stored as its ordinal, and the start time goes through the same server-zone conversion
         * as calls and faxes.
         */
        fun from(voicemailListEntry: VoicemailListEntry, serverTimeZone: String) = DbJournalEntry(
            cdrId = voicemailListEntry.cdrId,
            mailboxId = voicemailListEntry.mailboxId,
            mailboxName = voicemailListEntry.mailboxName,

            calledNumber = voicemailListEntry.calledNumber,
            callerNumber = voicemailListEntry.callerNumber,

            callDescription = voicemailListEntry.callDescription,
            startTime = voicemailListEntry.startTime,
            startTimeMilliseconds = voicemailListEntry.startTime.fromServerToMs(TimeZone.getTimeZone(serverTimeZone)),
            duration = voicemailListEntry.duration,
            folder = voicemailListEntry.folder.ordinal,
            type = JournalEntryType.VOICEMAIL,
            groupId = voicemailListEntry.groupId,
            jabberId = voicemailListEntry.callerJabberId,
            _id = voicemailListEntry.id,

            direction = null,
            result = null,
            partial = null,
            names = null,
            voicemailId = null,
            answeredBy = null,
            isCalledBack = null,
            calledBackAuthor = null,
            calledBackModified = null,
            comment = null,
            commentAuthor = null,
            commentModified = null
        )

        /**
         * No server time zone applies here: startTimeMilliseconds is taken directly from
         * getDate().time. Because callDescription cannot be null, a missing lastMessage is stored
         * as an empty string.
         */
        fun from(chatList: ChatList) = DbJournalEntry(
            cdrId = null,
            mailboxId = null,
            mailboxName = null,

            calledNumber = null,
            callerNumber = null,

            callDescription = chatList.lastMessage ?: "",
            startTime = chatList.getDate(),
            startTimeMilliseconds = chatList.getDate().time,
            folder = null,
            type = JournalEntryType.CHAT_LIST,
            groupId = null,
            jabberId = chatList.with,
            _id = chatList.id,
            names = chatList.names,

            duration = null,
            direction = null,
            result = null,
            partial = null,
            voicemailId = null,
            answeredBy = null,
            isCalledBack = null,
            calledBackAuthor = null,
            calledBackModified = null,
            comment = null,
            commentAuthor = null,
            commentModified = null
        )
    }
}
