package de.bravaria.shared.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Base data access object. It handles the insert, update and delete operations.
 * Functions ending in `Synchronously` run on the current thread, the others return Rx types.
 */
@Dao
interface BaseDao<T> {

    /**
     * No conflict strategy, so inserting an existing key fails the Single with an error; on
     * success it emits the new row id.
     */
    @Insert
    fun insert(item: T): Single<Long>

    /**
     * Replaces a row with the same key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertIgnoreId(item: T): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSynchronously(item: T)

    /**
     * A conflicting row makes the Completable fail; the synchronous variant replaces instead.
     */
    @Insert
    fun insertAll(items: List<T>): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllSynchronously(items: List<T>)

    @Update
    fun update(item: T): Completable

    @Delete
    fun delete(item: T): Completable
}
