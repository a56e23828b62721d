/*
 * Looks up, inserts and clears notification rows, replacing any row whose key already exists.
 */
package de.bravaria.shared.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import de.bravaria.shared.db.entities.DbNotification
import io.reactivex.Completable
import io.reactivex.Single

@Dao
abstract class NotificationDao : BaseDao<DbNotification> {

    /**
     * When several rows share the id, the one with the smallest retrieved value is returned.
     */
    @Query("select * from notification_table where notificationID = :id order by retrieved asc limit 1")
    abstract fun getNotification(id: String): Single<DbNotification?>

    /**
     * Inserting the same notification again overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertNotification(items: DbNotification): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertNotifications(items: List<DbNotification>): Completable

    @Query(
        "DELETE FROM notification_table"
    )
    abstract fun deleteAllNotifications(): Completable
}
