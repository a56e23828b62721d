/*
 * Turns UCI journal entries (calls, faxes, voicemails) and chat presence values into what the UI
 * shows: resource ids, a display name, an optional phone-number detail line and a journal result
 * type. The call, fax and voicemail extension properties all feed the same three private helpers.
 * Fax direction is mapped from isIncomingFax onto CallListEntryDirection, and voicemail is always
 * treated as inbound. The name and detail helpers read localized text through strings, so they
 * depend on that lookup being available when called.
 */
package de.bravaria.utils.extensions

import de.bravaria.R
import de.bravaria.integration.uci.java.v30.types.CallListEntry
import de.bravaria.integration.uci.java.v30.types.FaxListEntry
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult
import de.bravaria.integration.uci.java.v30.values.ChatPresence
import de.bravaria.shared.journal.enums.CallResultType
import de.bravaria.shared.journal.enums.FaxResultType
import de.bravaria.shared.journal.enums.JournalResultType
import de.bravaria.utils.strings

fun ChatPresence?.getImageRes() = when (this) {
    ChatPresence.AWAY -> R.drawable.ic_myself_chat_away
    ChatPresence.AVAILABLE -> R.drawable.ic_myself_chat_available
    ChatPresence.DO_NOT_DISTURB -> R.drawable.ic_myself_chat_dnd
    else -> R.color.transparent
}

fun ChatPresence?.getTextRes() = when (this) {
    ChatPresence.AWAY -> R.string.chat_status_away
    ChatPresence.AVAILABLE -> R.string.chat_status_available
    ChatPresence.DO_NOT_DISTURB -> R.string.chat_status_do_not_disturb
    ChatPresence.UNAVAILABLE -> R.string.chat_status_unavailable
    ChatPresence.FREE_FOR_CHAT -> R.string.chat_status_free_for_chat
    ChatPresence.EXTENDED_AWAY -> R.string.extended_away
    else -> R.string.chat_status_unknown
}

private fun getName(
    callDescription: String,
    calledNumber: String,
    callerNumber: String,
    direction: CallListEntryDirection? = null
): String {
    var name = callDescription

    // The description is replaced only when empty or "---"; otherwise it is shown verbatim. For
    // example, description "---", inbound, caller "0301234" gives "0301234". An outbound entry
    // with an empty called number falls through to the caller number.
    if (name.isEmpty() || name == "---") {
        name = when {
            direction == CallListEntryDirection.INBOUND && callerNumber.isNotEmpty() -> callerNumber

            calledNumber.isNotEmpty() -> calledNumber

            callerNumber.isNotEmpty() -> callerNumber

            else -> strings[R.string.unknown]
        }
    }
    return name
}

private fun getNumberDetail(
    callDescription: String,
    calledNumber: String,
    callerNumber: String,
    direction: CallListEntryDirection
): String? {
    // A detail line appears only when the description is a real name, because otherwise getName
    // already shows the number. "Anonymous" in any letter case is excluded too. Inbound picks
    // callerNumber and other directions pick calledNumber; an empty number yields null.
    return if (callDescription.isNotEmpty() && callDescription != "---" && !callDescription.equals(
            other = "Anonymous", ignoreCase = true
        )
    ) {
        val number = if (direction == CallListEntryDirection.INBOUND) {
            callerNumber
        } else {
            calledNumber
        }

        if (number.isNotEmpty()) {
            String.format(strings[R.string.journal_detail_phone_number], number)
        } else {
            null
        }
    } else {
        null
    }
}

private fun getState(
    succeeded: Boolean,
    isIncoming: Boolean,
    isFax: Boolean = false
): JournalResultType {
    // Chooses on direction, then success, then fax: faxes get FaxResultType and everything else
    // gets CallResultType, both returned as JournalResultType.
    return if (isIncoming) {
        if (succeeded) {
            if (isFax) FaxResultType.INCOMING_SUCCESS else CallResultType.INCOMING_SUCCESS
        } else {
            if (isFax) FaxResultType.INCOMING_FAILED else CallResultType.INCOMING_FAILED
        }
    } else {
        if (succeeded) {
            if (isFax) FaxResultType.OUTGOING_SUCCESS else CallResultType.OUTGOING_SUCCESS
        } else {
            if (isFax) FaxResultType.OUTGOING_FAILED else CallResultType.OUTGOING_FAILED
        }
    }
}

val CallListEntry.name
    get() = getName(callDescription, calledNumber, callerNumber, direction)

val CallListEntry.numberDetail
    get() = getNumberDetail(callDescription, calledNumber, callerNumber, direction)

/**
 * Only ANSWERED counts as success; any other result, in either direction, becomes a failed state.
 */
val CallListEntry.resultType: JournalResultType
    get() = getState(
        succeeded = result == CallListEntryResult.ANSWERED,
        isIncoming = direction == CallListEntryDirection.INBOUND
    )


val FaxListEntry.name
    get() = getName(
        callDescription,
        calledNumber,
        callerNumber,
        if (isIncomingFax) CallListEntryDirection.INBOUND else CallListEntryDirection.OUTBOUND
    )

val FaxListEntry.numberDetail
    get() = getNumberDetail(
        callDescription,
        calledNumber,
        callerNumber,
        if (isIncomingFax) CallListEntryDirection.INBOUND else CallListEntryDirection.OUTBOUND
    )

/**
 * A fax counts as succeeded unless isPartial is set.
 */
val FaxListEntry.resultType: JournalResultType
    get() = getState(
        succeeded = !isPartial,
        isIncoming = isIncomingFax,
        isFax = true
    )

val VoicemailListEntry.name
    get() = getName(callDescription, calledNumber, callerNumber, CallListEntryDirection.INBOUND)

val VoicemailListEntry.numberDetail
    get() = getNumberDetail(
        callDescription,
        calledNumber,
        callerNumber,
        CallListEntryDirection.INBOUND
    )
