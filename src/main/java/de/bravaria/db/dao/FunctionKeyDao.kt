/*
 * Reads and writes function keys, the table that the journal, call, chat and voice message lists
 * join against. Lookups come in Maybe, Single and blocking forms, and the inserts replace
 * conflicting rows.
 */
package de.bravaria.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import de.bravaria.db.entities.DbFunctionKey
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

@Dao
abstract class FunctionKeyDao : BaseDao<DbFunctionKey> {

    /**
     * Removes every key whose type column is 'NOTIFICATION'.
     */
    @Query("DELETE FROM FUNCTION_KEY_TABLE WHERE type = 'NOTIFICATION'")
    abstract fun deleteAllNotifications(): Completable

    /**
     * The Maybe completes empty when no key has this jabber id, whereas the Single in
     * getFunctionKey fails with an error.
     */
    @Query("SELECT * FROM FUNCTION_KEY_TABLE WHERE fk_jabber_id = :jabberId")
    abstract fun getFunctionKeyWithJabberId(jabberId: String): Maybe<DbFunctionKey>

    @Query("SELECT * FROM FUNCTION_KEY_TABLE WHERE fk_jabber_id = :jabberId")
    abstract fun getFunctionKey(jabberId: String): Single<DbFunctionKey>

    @Query("SELECT fk_name FROM FUNCTION_KEY_TABLE WHERE fk_jabber_id = :jabberId AND fk_type = :functionKeyType")
    abstract fun loadNameFromJabberId(jabberId: String, functionKeyType: FunctionKeyType): Maybe<String>

    @Query("SELECT fk_name FROM FUNCTION_KEY_TABLE WHERE fk_jabber_id = :jabberId AND fk_type = :functionKeyType")
    abstract fun getNameFromJabberId(jabberId: String, functionKeyType: FunctionKeyType): String

    /**
     * Updates every key that shares the jabber id.
     */
    @Query("UPDATE FUNCTION_KEY_TABLE SET last_loaded_image_hash = :lastLoadedImageHash WHERE fk_jabber_id = :jabberId")
    abstract fun updateLastLoadedImageHash(jabberId: String, lastLoadedImageHash: String): Completable

    @Query("SELECT * FROM FUNCTION_KEY_TABLE")
    abstract fun getAllFunctionKeys(): Single<List<DbFunctionKey>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertFunctionKeys(functionKeys: List<DbFunctionKey>): Completable

    /**
     * REPLACE deletes a conflicting row before inserting, so an existing key is overwritten; the
     * Single emits the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOrUpdateFunctionKey(functionKey: DbFunctionKey): Single<Long>
}
