/*
 * Reads and writes FUNCTION_KEY_TABLE rows, looked up by id or by jabber id, and updates a key's
 * last loaded image hash. The other DAOs join on this table's jabber_id.
 */
package de.bravaria.shared.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType
import de.bravaria.shared.db.entities.DbFunctionKey
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

@Dao
abstract class FunctionKeyDao : BaseDao<DbFunctionKey> {

    @Query("SELECT * FROM FUNCTION_KEY_TABLE")
    abstract fun getAllFunctionKeys(): Single<List<DbFunctionKey>>

    /**
     * Matches the id column, not jabber_id. Room's Single fails with an error when no row matches.
     */
    @Query("SELECT * FROM FUNCTION_KEY_TABLE WHERE id = :jabberId")
    abstract fun getFunctionKey(jabberId: String): Single<DbFunctionKey>

    /**
     * The Maybe completes empty when no key has that jabber id.
     */
    @Query("SELECT * FROM FUNCTION_KEY_TABLE WHERE jabber_id = :jabberId")
    abstract fun getFunctionKeyWithJabberId(jabberId: String): Maybe<DbFunctionKey>

    /**
     * Clears the journal-entry table, not the function keys. JournalEntryDao has the same
     * statement.
     */
    @Query("DELETE FROM JOURNAL_ENTRY_TABLE")
    abstract fun deleteAllNotifications(): Completable

    /**
     * Blocking version of loadNameFromJabberId. Both require the jabber id and the type to match.
     */
    @Query("SELECT nickname FROM FUNCTION_KEY_TABLE WHERE jabber_id = :jabberId AND function_key_type = :functionKeyType")
    abstract fun getNameFromJabberId(jabberId: String, functionKeyType: FunctionKeyType): String

    @Query("SELECT nickname FROM FUNCTION_KEY_TABLE WHERE jabber_id = :jabberId AND function_key_type = :functionKeyType")
    abstract fun loadNameFromJabberId(jabberId: String, functionKeyType: FunctionKeyType): Maybe<String>

    /**
     * A null hash is stored as NULL, and the Completable also completes when no row matches.
     */
    @Query("UPDATE FUNCTION_KEY_TABLE SET last_loaded_image_hash = :lastLoadedImageHash WHERE jabber_id = :jabberId")
    abstract fun updateLastLoadedImageHash(jabberId: String, lastLoadedImageHash: String?): Completable

    /**
     * Insert or replace function key item, if it already exists.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertFunctionKeys(functionKeys: List<DbFunctionKey>): Completable

    /**
     * Insert function key item or replace it, if it already exists.
     * @return item row index
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOrUpdateFunctionKey(functionKey: DbFunctionKey): Single<Long>
}
