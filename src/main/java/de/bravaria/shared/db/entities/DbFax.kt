/*
 * Converts fax list entries between the integration FaxListEntry type and a flat record for
 * database storage. from copies each field, saving the folder enum as its ordinal and the
 * reception time both as a Date and as epoch milliseconds; toFaxListEntry reverses this,
 * rebuilding the folder enum from that ordinal.
 */
package de.bravaria.shared.db.entities

import de.bravaria.integration.uci.java.v30.types.FaxListEntry
import de.bravaria.integration.uci.java.v30.values.FaxListEntryFolder
import de.bravaria.shared.utils.extensions.fromMsToDate
import java.util.Date

data class DbFax(
    val calledNumber: String,
    val callerNumber: String,
    val callDescription: String,
    val folder: Int,
    val startTime: Date,
    val startTimeMilliseconds: Long,
    val partial: Boolean,
    val groupId: String,
    val jabberId: String,
    val _id: String
) {

    fun toFaxListEntry(): FaxListEntry {
        val fax = FaxListEntry()
        fax.id = _id
        fax.calledNumber = calledNumber
        fax.callerNumber = callerNumber
        fax.callDescription = callDescription
        fax.groupId = groupId
        fax.callerJabberId = jabberId
        fax.isPartial = partial
        // folder holds the ordinal of the FaxListEntryFolder value
        fax.folder = FaxListEntryFolder.values()[folder]
        // The reception time is rebuilt only from startTimeMilliseconds; the startTime field is
        // never read here.
        fax.receptionTime = startTimeMilliseconds.fromMsToDate()
        return fax
    }

    companion object {
        fun from(faxListEntry: FaxListEntry): DbFax {
            return DbFax(
                faxListEntry.calledNumber,
                faxListEntry.callerNumber,
                faxListEntry.callDescription,
                faxListEntry.folder.ordinal,
                faxListEntry.receptionTime,
                faxListEntry.receptionTime.time,
                faxListEntry.isPartial,
                faxListEntry.groupId,
                faxListEntry.callerJabberId,
                faxListEntry.id
            )
        }
    }
}
