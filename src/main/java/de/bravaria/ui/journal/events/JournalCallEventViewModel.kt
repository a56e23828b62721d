/*
 * Turns a call-list entry into a journal row model. Most of the entry's fields go to the shared
 * JournalItemViewModel constructor, and the call duration and result are also kept on this class
 * for the call row layout.
 */
package de.bravaria.ui.journal.events

import de.bravaria.R
import de.bravaria.integration.uci.java.v30.types.CallListEntry
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult
import de.bravaria.ui.journal.JournalViewModel
import de.bravaria.utils.extensions.getName

class JournalCallEventViewModel(callListEntry: CallListEntry, functionKey: FunctionKey?,
                                                 parent: JournalViewModel, isUnread: Boolean)
    : JournalItemViewModel(callListEntry.id, callListEntry.startTime, parent,
        callListEntry.name, callListEntry.callerJabberId, functionKey,
        callListEntry.calledNumber, callListEntry.callerNumber, callListEntry.direction,
        callListEntry.groupId, isUnread, callListEntry.callDescription, callListEntry.result) {
    /**
     * Chooses the call row layout, which is separate from the chat and fax layouts of the sibling
     * row classes.
     */
    override val layoutId: Int = R.layout.item_journal_call
    /**
     * Read once from the entry at construction, so this row keeps that value.
     */
    val duration: Int = callListEntry.duration
    val result: CallListEntryResult = callListEntry.result
}
