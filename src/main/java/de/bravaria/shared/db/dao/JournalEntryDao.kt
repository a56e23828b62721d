/*
 * Pages journal entries joined with their function keys, newest first, optionally limited to own
 * entries, group-owned entries or a search condition. It also deletes entries by type with id or
 * jabber id. insertAndSyncEntries reads the ids already stored for the batch's type and inserts
 * only entries not yet stored. ChatListDao extends this class and relies on its inserts and
 * deletes.
 */
package de.bravaria.shared.db.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import de.bravaria.shared.db.entities.DbJournalEntry
import de.bravaria.shared.db.entities.DbJournalEntryWithFunctionKey
import de.bravaria.shared.service.model.JournalEntryType
import io.reactivex.Completable
import io.reactivex.Single

/**
 * See [insertAndSyncEntries] for filtering already stored entries.
 */
@Dao
abstract class JournalEntryDao : BaseDao<DbJournalEntry> {

    /**
     * Room runs each page query inside a transaction.
     */
    @Transaction
    @Query(SELECTION + " " + ORDER)
    abstract fun observeEntriesWithFunctionKeys(): DataSource.Factory<Int, DbJournalEntryWithFunctionKey>

    @Transaction
    @Query("$SELECTION WHERE $filterQuery $ORDER")
    abstract fun searchEntriesWithFunctionKeys(searchTerm: String): DataSource.Factory<Int, DbJournalEntryWithFunctionKey>

    /**
     * owner = 1 selects only rows flagged as owned, so group entries are excluded.
     */
    @Transaction
    @Query("$SELECTION WHERE owner = 1 $ORDER")
    abstract fun observeEntriesWithFunctionKeysForOwn(): DataSource.Factory<Int, DbJournalEntryWithFunctionKey>

    /**
     * Adds entries whose group_owner is in groupIds. With an empty list, this equals the
     * own-entries query.
     */
    @Transaction
    @Query("$SELECTION WHERE owner = 1 OR group_owner IN (:groupIds) $ORDER")
    abstract fun observeEntriesWithFunctionKeysForGroup(groupIds: List<String>): DataSource.Factory<Int, DbJournalEntryWithFunctionKey>

    @Transaction
    @Query("$SELECTION WHERE $filterQuery AND (owner = 1 OR group_owner IN (:groupIds)) $ORDER")
    abstract fun searchEntriesWithFunctionKeysForGroup(
        searchTerm: String,
        groupIds: List<String>
    ): DataSource.Factory<Int, DbJournalEntryWithFunctionKey>

    @Query("DELETE FROM JOURNAL_ENTRY_TABLE Where _id IN (:ids)")
    abstract fun deleteItemByIds(ids: List<String>): Completable

    /**
     * Both type and id must match, so a row with the same id but another type is kept.
     */
    @Query("DELETE FROM JOURNAL_ENTRY_TABLE WHERE type = :type AND _id = :id")
    abstract fun deleteEntryWithId(type: JournalEntryType, id: String)

    @Query("DELETE FROM JOURNAL_ENTRY_TABLE WHERE type = :type AND jabber_id = :jabberId")
    abstract fun deleteEntryWithJabberId(type: JournalEntryType, jabberId: String)

    @Query("SELECT _id FROM JOURNAL_ENTRY_TABLE WHERE type = :type")
    abstract fun getIds(type: JournalEntryType): List<String?>

    @Query("SELECT jabber_id FROM JOURNAL_ENTRY_TABLE WHERE type = :type")
    abstract fun getJabberIds(type: JournalEntryType): List<String?>

    /**
     * REPLACE overwrites a stored entry with the same key, and the Single emits the new row id.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOrUpdateEntry(fax: DbJournalEntry): Single<Long>

    open fun insertAndSyncEntries(entries: List<DbJournalEntry>) {
        if (entries.isNotEmpty()) {
            // Only ids stored under the first entry's type are read, and every entry is compared
            // against them.
            val allItems = getIds(entries[0].type)
            val uniqueList: MutableList<DbJournalEntry> = mutableListOf()
            entries.forEach {
                // Already stored entries are skipped, not updated. For example, stored ids a and b
                // with incoming a and c inserts only c.
                if (allItems.none { items -> items == it._id }) {
                    uniqueList.add(it)
                }
            }
            // A batch made up entirely of already stored entries writes nothing.
            if (uniqueList.isNotEmpty()) {
                insertAllSynchronously(uniqueList)
            }
        }
    }

    @Query(
        "DELETE FROM JOURNAL_ENTRY_TABLE"
    )
    /**
     * Removes every journal entry of every type, including chat-list rows.
     */
    abstract fun deleteAllNotifications(): Completable

    companion object {
        /**
         * The left join keeps entries without a function key, and an empty fk_jabber_id never
         * joins.
         */
        private const val SELECTION =
            "SELECT * FROM JOURNAL_ENTRY_TABLE LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id)"
        private const val ORDER = "ORDER BY start_time DESC"
    }
}
