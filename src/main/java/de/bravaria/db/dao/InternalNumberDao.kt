/*
 * Holds a list of internal numbers that is read as a whole and cleared as a whole. Clearing is
 * either deferred through a Completable or done on the calling thread.
 */
package de.bravaria.db.dao

import androidx.room.Dao
import androidx.room.Query

import de.bravaria.db.entities.DbInternalNumber

import io.reactivex.Completable
import io.reactivex.Single

@Dao
abstract class InternalNumberDao : BaseDao<DbInternalNumber> {

    @Query("select * from DbInternalNumber")
    abstract fun getInternalNumbers(): Single<List<DbInternalNumber>>

    @Query("Delete from DbInternalNumber")
    abstract fun clearTable(): Completable

    @Query("Delete from DbInternalNumber")
    abstract fun clearTableSynchronously()
}
