/*
 * Generic Room insert, update and delete operations that each entity DAO here inherits for its own
 * row type. The Completable and Single variants defer the work until subscribed, while the
 * synchronous ones block the calling thread.
 */
package de.bravaria.db.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

import io.reactivex.Completable
import io.reactivex.Single

interface BaseDao<T> {
    /**
     * REPLACE deletes any row that conflicts on a unique key before inserting, and the Single
     * emits the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: T): Single<Long>

    /**
     * A conflicting row is kept and the new item dropped, so existing rows are never overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertIgnoreId(item: T): Completable

    @Delete
    fun delete(item: T): Completable

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(item: T): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSynchronously(item: T)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(items: List<T>): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllSynchronously(items: List<T>)
}
