/*
 * Builds the paged, newest-first call-history queries, each joining every call row with its
 * matching function key. The companion fragments are combined with optional conditions for
 * recipient groups, call direction and result, and the search text, so the queries differ only in
 * their WHERE clause. Each result is a Paging DataSource.Factory, which Room invalidates when the
 * queried tables change.
 */
package de.bravaria.shared.db.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Query
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult
import de.bravaria.shared.db.entities.DbCallWithFunctionKey

/**
 * This Dao contains queries which join the function keys table and the calls table.
 */
@Dao
abstract class CallDao {

    companion object {
        /**
         * The left join keeps every call, and a call whose fk_jabber_id is empty never picks up
         * function key columns, so those stay null.
         */
        private const val SELECTION = "SELECT DbCall.*, FUNCTION_KEY_TABLE.* FROM DbCall LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id)"
        /**
         * Newest calls come first, and every query here shares this order so paging stays stable.
         */
        private const val ORDER = "ORDER BY start_time DESC"
    }

    /**
     * Calls list
     */
    @Query("$SELECTION $ORDER")
    abstract fun observeCallsWithFunctionKeys(): DataSource.Factory<Int, DbCallWithFunctionKey>

    /**
     * Unlike the other group queries, calls with no recipientId are included too. With an empty
     * groupIds list only those calls remain, since an empty IN list matches nothing.
     */
    @Query("$SELECTION WHERE (recipientId IS NULL) OR (recipientId IN (:groupIds)) $ORDER")
    abstract fun observeCallsWithFunctionKeysForGroup(groupIds: List<String>): DataSource.Factory<Int, DbCallWithFunctionKey>

    /**
     * Calls with direction list
     */
    @Query("$SELECTION WHERE (direction = :direction AND result = :result) $ORDER")
    abstract fun observeCallsWithFunctionKeysWithDirection(
        direction: CallListEntryDirection,
        result: CallListEntryResult
    ): DataSource.Factory<Int, DbCallWithFunctionKey>

    /**
     * Calls without a recipientId are excluded here, so a direction-filtered group list can hold
     * fewer calls than the unfiltered one.
     */
    @Query("$SELECTION WHERE (recipientId IN (:groupIds)) AND (direction = :direction AND result = :result) $ORDER")
    abstract fun observeCallsWithFunctionKeysWithDirectionForGroup(
        groupIds: List<String>,
        direction: CallListEntryDirection,
        result: CallListEntryResult
    ): DataSource.Factory<Int, DbCallWithFunctionKey>

    /**
     * Search calls by [searchTerm]
     */
    @Query("$SELECTION WHERE $filterQuery $ORDER")
    abstract fun searchCallsWithFunctionKeys(searchTerm: String): DataSource.Factory<Int, DbCallWithFunctionKey>

    /**
     * The group condition and the filterQuery search condition must both hold.
     */
    @Query("$SELECTION WHERE (recipientId IN (:groupIds)) AND $filterQuery $ORDER")
    abstract fun searchCallsWithFunctionKeysForGroup(
        searchTerm: String,
        groupIds: List<String>
    ): DataSource.Factory<Int, DbCallWithFunctionKey>

    /**
     * Search calls by [searchTerm] with search parameters
     */
    @Query("$SELECTION WHERE $filterQuery AND (direction = :direction AND result = :result) $ORDER")
    abstract fun searchCallsWithFunctionKeysWithDirection(
        searchTerm: String,
        direction: CallListEntryDirection,
        result: CallListEntryResult
    ): DataSource.Factory<Int, DbCallWithFunctionKey>

    /**
     * This is the strictest variant: recipient group, search text, direction and result must all
     * match.
     */
    @Query("$SELECTION WHERE (recipientId IN (:groupIds)) AND $filterQuery AND (direction = :direction AND result = :result) $ORDER")
    abstract fun searchCallsWithFunctionKeysWithDirectionForGroup(
        searchTerm: String,
        groupIds: List<String>,
        direction: CallListEntryDirection,
        result: CallListEntryResult
    ): DataSource.Factory<Int, DbCallWithFunctionKey>
}
