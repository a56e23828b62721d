/*
 * Holds the phones-to-ignore list, read as a whole and cleared as a whole. Clearing is either
 * deferred through a Completable or done on the calling thread.
 */
package de.bravaria.db.dao

import androidx.room.Dao
import androidx.room.Query

import de.bravaria.db.entities.DbPhonesToIgnore

import io.reactivex.Completable
import io.reactivex.Single

@Dao
abstract class PhonesToIgnoreDao : BaseDao<DbPhonesToIgnore> {

    @Query("select * from DbPhonesToIgnore")
    abstract fun getPhonesToIgnore(): Single<List<DbPhonesToIgnore>>

    @Query("Delete from DbPhonesToIgnore")
    abstract fun clearTable(): Completable

    @Query("Delete from DbPhonesToIgnore")
    abstract fun clearTableSynchronously()
}
