/*
 * Room query result that loads a journal entry together with the function key whose _id equals the
 * entry's functionKeyId.
 */
package de.bravaria.shared.db.entities

import androidx.room.Embedded
import androidx.room.Relation
import de.bravaria.integration.uci.java.v30.types.FunctionKey

data class DbJournalEntryWithFunctionKey(
        @Embedded val journalEntry: DbJournalEntry,
        @Relation(
            parentColumn = "functionKeyId",
            entityColumn = "_id"
        )
        val functionKey: DbFunctionKey?
) {
    /**
     * The function key is null when no row matches.
     */
    fun toModelWithFunctionKey(): Pair<Any, FunctionKey?> =
        journalEntry.toModel() to functionKey?.toFunctionKey()
}
