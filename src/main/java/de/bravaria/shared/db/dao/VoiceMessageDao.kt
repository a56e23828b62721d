/*
 * Room DAO that reads stored voice messages, newest start_time first, mostly as paged data
 * sources. Search queries keep rows whose id is a rowid in dbvoicemessage_fts where label or
 * callerName matches the pattern. Observe queries left-join function keys through SELECTION and
 * ORDER. The group variants also require memberJabberIds to be in the given list. The other two
 * methods read the newest ids and delete one message by id.
 */
package de.bravaria.shared.db.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import de.bravaria.shared.db.entities.DbVoiceMessageWithFunctionKey

@Dao
abstract class VoiceMessageDao {

    @Transaction
    @Query("SELECT * FROM DbVoiceMessage WHERE memberJabberIds IN(:groupIds) AND id IN(SELECT rowid FROM dbvoicemessage_fts WHERE (label LIKE:searchTerm OR callerName LIKE :searchTerm)) ORDER BY start_time DESC")
    abstract fun searchVoiceMessagesWithFunctionKeysForGroup(searchTerm: String, groupIds: List<String>): DataSource.Factory<Int, DbVoiceMessageWithFunctionKey>

    @Transaction
    @Query("SELECT * FROM DbVoiceMessage WHERE id IN(SELECT rowid FROM dbvoicemessage_fts WHERE (label LIKE:searchTerm OR callerName LIKE :searchTerm)) ORDER BY start_time DESC")
    abstract fun searchVoiceMessagesWithFunctionKeys(searchTerm: String): DataSource.Factory<Int, DbVoiceMessageWithFunctionKey>

    @Transaction
    @Query("$SELECTION WHERE memberJabberIds IN(:groupIds) $ORDER")
    abstract fun observeVoiceMessagesWithFunctionKeysForGroup(groupIds: List<String>): DataSource.Factory<Int, DbVoiceMessageWithFunctionKey>

    @Transaction
    @Query("$SELECTION $ORDER")
    abstract fun observeVoiceMessagesWithFunctionKeys(): DataSource.Factory<Int, DbVoiceMessageWithFunctionKey>

    /**
     * Returns at most limit ids of the newest messages; a limit of 3 over ten rows gives the three
     * latest start times.
     */
    @Query("SELECT id FROM DbVoiceMessage ORDER BY start_time DESC LIMIT :limit")
    abstract fun getVoiceMessageIds(limit: Int): List<String>

    @Query("DELETE FROM DbVoiceMessage WHERE id = :id")
    abstract fun deleteVoiceMessageWithId(id: String)

    companion object {
        // LEFT JOIN keeps voice messages that match no function key, so their function key columns
        // come back null.
        private const val SELECTION = "SELECT * FROM DbVoiceMessage LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id)"
        private const val ORDER = "ORDER BY start_time DESC"
    }
}
