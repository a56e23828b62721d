package de.bravaria.shared.db.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Query
import de.bravaria.shared.db.entities.DbFaxWithFunctionKey

/**
 * This Dao contains queries which join the function keys table and the fax table.
 */
@Dao
abstract class FaxDao {

    /**
     * Observe all items from [DbFaxWithFunctionKey] and receive table changes.
     */
    @Query(SELECTION + " " + ORDER)
    abstract fun observeFaxesWithFunctionKeys(): DataSource.Factory<Int, DbFaxWithFunctionKey>

    /**
     * Filter items in [DbFaxWithFunctionKey] which contain [searchTerm].
     */
    @Query("$SELECTION WHERE $filterQuery $ORDER")
    abstract fun searchFaxesWithFunctionKeys(searchTerm: String): DataSource.Factory<Int, DbFaxWithFunctionKey>

    /**
     * Only faxes addressed to one of groupIds; a null recipientId never matches IN.
     */
    @Query("$SELECTION WHERE (recipientId IN (:groupIds)) $ORDER")
    abstract fun observeFaxesWithFunctionKeysForGroup(groupIds: List<String>): DataSource.Factory<Int, DbFaxWithFunctionKey>

    @Query("$SELECTION WHERE (recipientId IN (:groupIds)) AND $filterQuery $ORDER")
    abstract fun searchFaxesWithFunctionKeysForGroup(
        searchTerm: String,
        groupIds: List<String>
    ): DataSource.Factory<Int, DbFaxWithFunctionKey>

    companion object {
        // LEFT JOIN keeps faxes without a function key, and an empty fk_jabber_id is never joined.
        private const val SELECTION = "SELECT * FROM DbFax LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id)"
        // Newest fax first.
        private const val ORDER = "ORDER BY start_time DESC"
    }
}
