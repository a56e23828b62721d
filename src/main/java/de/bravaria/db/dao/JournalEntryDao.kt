/*
 * Base DAO for journal entries; ChatListDao extends it and uses its inserts and deletes. Its paged
 * queries show only five notification-like entry types, joined with function keys and sorted
 * newest first, and can be narrowed by group ids or a search term. insertAndSyncEntries adds only
 * entries whose ids are new for their type. The delete queries remove rows by type, id, jabber id
 * or dbId.
 */
package de.bravaria.db.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import de.bravaria.db.entities.DbJournalEntry
import de.bravaria.db.entities.DbJournalEntryWithFunctionKey
import de.bravaria.service.model.JournalEntryType

import io.reactivex.Completable
import io.reactivex.Single

@Dao
abstract class JournalEntryDao : BaseDao<DbJournalEntry> {

    companion object {
        /**
         * The left join keeps entries without a function key, and keys with an empty fk_jabber_id
         * never match.
         */
        private const val SELECTION =
            "SELECT * FROM JOURNAL_ENTRY_TABLE LEFT JOIN FUNCTION_KEY_TABLE ON " +
                    "(fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id)"
        private const val ORDER = "ORDER BY start_time DESC"
    }

    @Transaction
    @Query(
        "$SELECTION WHERE type = 'NOTIFICATION' OR type = 'XMPP_OFFLINE_MSG' OR type = 'BLACKLIST_MISSED_CALL' OR " +
                "type = 'NUMBER_UNAVAILABLE' OR type = 'CALL_BACK_REQUEST_NOTIFICATION' $ORDER"
    )
    abstract fun observeEntriesWithFunctionKeys(): DataSource.Factory<Int, DbJournalEntryWithFunctionKey>

    /**
     * Matches the term in caller_number or names, while the group variant below checks
     * caller_number only. An empty term matches every row with a non-null value in either column.
     */
    @Transaction
    @Query(
        "$SELECTION WHERE " +
                "(caller_number LIKE ('%' || :searchTerm || '%')  OR names LIKE ('%' || :searchTerm || '%')) AND " +
                "(type = 'NOTIFICATION' OR type = 'XMPP_OFFLINE_MSG'  OR type = 'BLACKLIST_MISSED_CALL' OR " +
                "type = 'NUMBER_UNAVAILABLE' OR type = 'CALL_BACK_REQUEST_NOTIFICATION')" +
                "$ORDER"
    )
    abstract fun searchEntriesWithFunctionKeys(searchTerm: String): DataSource.Factory<Int, DbJournalEntryWithFunctionKey>

    @Transaction
    @Query(
        "$SELECTION WHERE " +
                "(id IN (:groupIds) AND caller_number LIKE ('%' || :searchTerm || '%')) AND " +
                "(type = 'NOTIFICATION' OR type = 'XMPP_OFFLINE_MSG'  OR type = 'BLACKLIST_MISSED_CALL' OR " +
                "type = 'NUMBER_UNAVAILABLE' OR type = 'CALL_BACK_REQUEST_NOTIFICATION')" +
                "$ORDER"
    )
    abstract fun searchEntriesWithFunctionKeysForGroup(
        searchTerm: String,
        groupIds: List<String>
    ): DataSource.Factory<Int, DbJournalEntryWithFunctionKey>

    @Transaction
    @Query(
        "$SELECTION WHERE " +
                "id IN (:groupIds) AND (type = 'NOTIFICATION' OR type = 'XMPP_OFFLINE_MSG'  OR type = 'BLACKLIST_MISSED_CALL' OR " +
                "type = 'NUMBER_UNAVAILABLE' OR type = 'CALL_BACK_REQUEST_NOTIFICATION') $ORDER"
    )
    abstract fun observeEntriesWithFunctionKeysForGroup(groupIds: List<String>): DataSource.Factory<Int, DbJournalEntryWithFunctionKey>

    /**
     * Uses the same type filter as observeEntriesWithFunctionKeys, with no group restriction.
     */
    @Transaction
    @Query(
        "$SELECTION WHERE " +
                "(type = 'NOTIFICATION' OR type = 'XMPP_OFFLINE_MSG'  OR type = 'BLACKLIST_MISSED_CALL' OR " +
                "type = 'NUMBER_UNAVAILABLE' OR type = 'CALL_BACK_REQUEST_NOTIFICATION') $ORDER"
    )
    abstract fun observeEntriesWithFunctionKeysForOwn(): DataSource.Factory<Int, DbJournalEntryWithFunctionKey>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOrUpdateEntry(fax: DbJournalEntry): Single<Long>

    /**
     * Deletes by dbId, unlike deleteEntryWithId, which matches the id column together with a type.
     */
    @Transaction
    @Query("DELETE FROM JOURNAL_ENTRY_TABLE WHERE dbId in (:ids)")
    abstract fun deleteItemByIds(ids: List<String>): Completable

    @Query("SELECT id FROM JOURNAL_ENTRY_TABLE WHERE type = :type")
    abstract fun getIds(type: JournalEntryType): List<String>

    @Query("DELETE FROM JOURNAL_ENTRY_TABLE WHERE type = :type AND id = :id")
    abstract fun deleteEntryWithId(type: JournalEntryType, id: String)

    @Query("DELETE FROM JOURNAL_ENTRY_TABLE WHERE type = :type AND jabber_id = :jabberId")
    abstract fun deleteEntryWithJabberId(type: JournalEntryType, jabberId: String)

    /**
     * Returns the distinct non-empty jabber ids of entries of the given type that have no function
     * key row. It finds them by left-joining and keeping the rows where the join found nothing.
     */
    @Query(
        "SELECT DISTINCT JOURNAL_ENTRY_TABLE.jabber_id FROM JOURNAL_ENTRY_TABLE " +
                "LEFT JOIN FUNCTION_KEY_TABLE ON  " +
                "JOURNAL_ENTRY_TABLE.jabber_id = FUNCTION_KEY_TABLE.jabber_id " +
                "WHERE type = :type " +
                "AND JOURNAL_ENTRY_TABLE.jabber_id IS NOT '' " +
                "AND jabber_id IS NOT NULL " +
                "AND FUNCTION_KEY_TABLE.jabber_id IS NULL"
    )
    abstract fun getJabberIds(type: JournalEntryType): List<String>

    /**
     * Removes the same five types that the list queries show.
     */
    @Query("DELETE FROM JOURNAL_ENTRY_TABLE WHERE type = 'NOTIFICATION' OR type = 'XMPP_OFFLINE_MSG' OR type = 'BLACKLIST_MISSED_CALL' OR type = 'CALL_BACK_REQUEST_NOTIFICATION' OR type = 'NUMBER_UNAVAILABLE'")
    abstract fun deleteAllNotifications(): Completable

    /**
     * Only ids of the first entry's type are fetched, so the entries are expected to share one
     * type. Example: with stored ids a and b and incoming a and c, only c is inserted and the
     * stored a is not updated. Empty input does nothing.
     */
    fun insertAndSyncEntries(entries: List<DbJournalEntry>) {
        if (entries.isNotEmpty()) {
            val oldIds = getIds(entries.first().type)
            val newFaxes = entries.filter { entry ->
                !oldIds.any { it == entry._id }
            }

            if (newFaxes.isNotEmpty()) {
                insertAllSynchronously(newFaxes)
            }
        }
    }
}
