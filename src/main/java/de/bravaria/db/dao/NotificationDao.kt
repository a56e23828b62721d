/*
 * Stores notifications. Batch and single inserts replace conflicting rows, deleteAllNotifications
 * empties the table, and getNotification's Single fails with an error when no row has that id.
 */
package de.bravaria.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import de.bravaria.db.entities.DbNotification

import io.reactivex.Completable
import io.reactivex.Single

@Dao
abstract class NotificationDao : BaseDao<DbNotification> {

    @Query("DELETE FROM DbNotification")
    abstract fun deleteAllNotifications(): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertNotifications(items: List<DbNotification>): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertNotification(items: DbNotification): Completable

    @Query("SELECT * from DbNotification WHERE id=:id")
    abstract fun getNotification(id: String): Single<DbNotification>
}
