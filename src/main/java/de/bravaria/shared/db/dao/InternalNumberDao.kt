/*
 * Clears and lists INTERNAL_NUMBER_TABLE rows, while inserts come from BaseDao.
 */
package de.bravaria.shared.db.dao

import androidx.room.Dao
import androidx.room.Query
import de.bravaria.shared.db.entities.DbInternalNumber
import io.reactivex.Completable
import io.reactivex.Single

@Dao
abstract class InternalNumberDao : BaseDao<DbInternalNumber> {

    /**
     * Rx and current-thread versions of the same full-table delete.
     */
    @Query("DELETE FROM INTERNAL_NUMBER_TABLE")
    abstract fun clearTable(): Completable

    @Query("DELETE FROM INTERNAL_NUMBER_TABLE")
    abstract fun clearTableSynchronously()

    /**
     * Emits an empty list when the table is empty.
     */
    @Query("SELECT * FROM INTERNAL_NUMBER_TABLE")
    abstract fun getInternalNumbers(): Single<List<DbInternalNumber>>
}
