/*
 * Paged call-list queries that join each call with its function key and return a
 * DataSource.Factory sorted newest first. The methods filter by any mix of group ids, direction
 * plus result, and a caller number search term. Because every variant is built from the shared
 * SELECTION and ORDER fragments, they all use the same join and sort. Room invalidates the pages
 * when the tables they read change.
 */
package de.bravaria.db.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

import de.bravaria.db.entities.DbCallWithFunctionKey
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult

@Dao
abstract class CallDao {

    companion object {
        /**
         * The LEFT JOIN keeps calls that have no matching function key, and their key columns come
         * back null. Function keys with an empty fk_jabber_id are never joined, so calls with an
         * empty jabber_id get no key.
         */
        private const val SELECTION =
            "SELECT DbCall.*, FUNCTION_KEY_TABLE.* FROM DbCall LEFT JOIN FUNCTION_KEY_TABLE ON " +
                    "(fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id)"
        private const val ORDER = "ORDER BY start_time DESC"
    }

    @Transaction
    @Query("$SELECTION $ORDER")
    abstract fun observeCallsWithFunctionKeys(): DataSource.Factory<Int, DbCallWithFunctionKey>

    /**
     * An empty groupIds list matches no rows in SQLite's IN test.
     */
    @Transaction
    @Query("$SELECTION WHERE id IN (:groupIds) $ORDER")
    abstract fun observeCallsWithFunctionKeysForGroup(groupIds: List<String>): DataSource.Factory<Int, DbCallWithFunctionKey>

    @Transaction
    @Query("$SELECTION WHERE call_direction = :direction AND call_result = :result $ORDER")
    abstract fun observeCallsWithFunctionKeysWithDirection(
        direction: CallListEntryDirection,
        result: CallListEntryResult
    ): DataSource.Factory<Int, DbCallWithFunctionKey>

    @Transaction
    @Query("$SELECTION WHERE call_direction = :direction AND call_result = :result AND id IN (:groupIds) $ORDER")
    abstract fun observeCallsWithFunctionKeysWithDirectionForGroup(
        groupIds: List<String>,
        direction: CallListEntryDirection,
        result: CallListEntryResult
    ): DataSource.Factory<Int, DbCallWithFunctionKey>

    /**
     * LIKE with % on both sides is a substring match that ignores ASCII case, so "123" matches
     * "+49 1234". Any % or _ inside searchTerm acts as a wildcard, and an empty term matches every
     * non-null caller_number.
     */
    @Transaction
    @Query("$SELECTION WHERE caller_number LIKE ('%' || :searchTerm || '%') $ORDER")
    abstract fun searchCallsWithFunctionKeys(
        searchTerm: String
    ): DataSource.Factory<Int, DbCallWithFunctionKey>

    @Transaction
    @Query("$SELECTION WHERE caller_number LIKE ('%' || :searchTerm || '%') AND id IN (:groupIds) $ORDER")
    abstract fun searchCallsWithFunctionKeysForGroup(
        searchTerm: String,
        groupIds: List<String>
    ): DataSource.Factory<Int, DbCallWithFunctionKey>

    @Transaction
    @Query("$SELECTION WHERE caller_number LIKE ('%' || :searchTerm || '%') AND call_direction = :direction AND call_result = :result $ORDER")
    abstract fun searchCallsWithFunctionKeysWithDirection(
        searchTerm: String,
        direction: CallListEntryDirection,
        result: CallListEntryResult
    ): DataSource.Factory<Int, DbCallWithFunctionKey>

    @Transaction
    @Query(
        "$SELECTION WHERE caller_number LIKE ('%' || :searchTerm || '%') AND " +
                "call_direction = :direction AND call_result = :result AND id IN (:groupIds) $ORDER"
    )
    abstract fun searchCallsWithFunctionKeysWithDirectionForGroup(
        searchTerm: String,
        groupIds: List<String>,
        direction: CallListEntryDirection,
        result: CallListEntryResult
    ): DataSource.Factory<Int, DbCallWithFunctionKey>
}
