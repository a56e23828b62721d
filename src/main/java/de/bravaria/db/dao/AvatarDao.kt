/*
 * Room data access for stored avatars: blocking calls list them, delete one by hash or clear all,
 * and insert-or-replace, each on the caller's thread.
 */
package de.bravaria.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import de.bravaria.db.entities.AVATAR_TABLE_NAME
import de.bravaria.db.entities.DbAvatar
import de.bravaria.shared.db.dao.BaseDao

@Dao
abstract class AvatarDao : BaseDao<DbAvatar> {

    /**
     * Ascending order lists the least recently accessed first, e.g. timestamp 100 before 200.
     */
    @Query("SELECT * FROM $AVATAR_TABLE_NAME ORDER BY lastAccessedTimestampUtc")
    abstract fun getAvatarListSynchronously(): List<DbAvatar>

    @Query("DELETE FROM $AVATAR_TABLE_NAME WHERE imageHash=:imageHash")
    abstract fun deleteAvatarSynchronously(imageHash: String)

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAvatarSynchronously(item: DbAvatar)

    @Query("DELETE FROM $AVATAR_TABLE_NAME")
    abstract fun clearTableSynchronously()
}
