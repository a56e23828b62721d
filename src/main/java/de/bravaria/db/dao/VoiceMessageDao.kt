/*
 * Provides paged voice message lists joined with function keys and sorted newest first, optionally
 * narrowed by group ids or by a search term over caller number and names. It also deletes voice
 * messages by id and fetches a bounded batch of ids.
 */
package de.bravaria.db.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

import de.bravaria.db.entities.DbVoiceMessageWithFunctionKey

@Dao
abstract class VoiceMessageDao {

    companion object {
        private const val SELECTION =
            "SELECT * FROM DbVoiceMessage LEFT JOIN FUNCTION_KEY_TABLE ON " +
                    "(fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id)"
        private const val ORDER = "ORDER BY start_time DESC"
    }

    @Transaction
    @Query("$SELECTION $ORDER")
    abstract fun observeVoiceMessagesWithFunctionKeys(): DataSource.Factory<Int, DbVoiceMessageWithFunctionKey>

    /**
     * The search is a substring match that ignores ASCII case, and % or _ in searchTerm act as
     * wildcards.
     */
    @Query("$SELECTION WHERE id IN (:groupIds) AND (caller_number LIKE ('%' || :searchTerm || '%') OR names LIKE ('%' || :searchTerm || '%')) $ORDER")
    abstract fun searchVoiceMessagesWithFunctionKeysForGroup(
        searchTerm: String,
        groupIds: List<String>
    ): DataSource.Factory<Int, DbVoiceMessageWithFunctionKey>

    @Query("$SELECTION WHERE id IN (:groupIds) $ORDER")
    abstract fun observeVoiceMessagesWithFunctionKeysForGroup(groupIds: List<String>): DataSource.Factory<Int, DbVoiceMessageWithFunctionKey>

    @Query("$SELECTION WHERE caller_number LIKE ('%' || :searchTerm || '%') OR names LIKE ('%' || :searchTerm || '%') $ORDER")
    abstract fun searchVoiceMessagesWithFunctionKeys(searchTerm: String): DataSource.Factory<Int, DbVoiceMessageWithFunctionKey>

    @Query("DELETE FROM DbVoiceMessage WHERE id = :id")
    abstract fun deleteVoiceMessageWithId(id: String)

    /**
     * With no ORDER BY, SQLite decides which ids fall within the limit. A limit of 0 returns none,
     * and a negative limit returns all.
     */
    @Query("SELECT id FROM DbVoiceMessage LIMIT :limit OFFSET 0")
    abstract fun getVoiceMessageIds(limit: Int): List<String>
}
