/*
 * Clears and lists PHONES_TO_IGNORE_TABLE rows, while inserts come from BaseDao.
 */
package de.bravaria.shared.db.dao

import androidx.room.Dao
import androidx.room.Query
import de.bravaria.shared.db.entities.DbPhonesToIgnore
import io.reactivex.Completable
import io.reactivex.Single

@Dao
abstract class PhonesToIgnoreDao : BaseDao<DbPhonesToIgnore> {

    /**
     * Rx and current-thread versions of the same full-table delete.
     */
    @Query("DELETE FROM PHONES_TO_IGNORE_TABLE")
    abstract fun clearTable(): Completable

    @Query("DELETE FROM PHONES_TO_IGNORE_TABLE")
    abstract fun clearTableSynchronously()

    /**
     * Emits an empty list when the table is empty.
     */
    @Query("SELECT * FROM PHONES_TO_IGNORE_TABLE")
    abstract fun getPhonesToIgnore(): Single<List<DbPhonesToIgnore>>
}
