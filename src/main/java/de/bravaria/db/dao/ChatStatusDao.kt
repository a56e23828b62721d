/*
 * Keeps chat statuses per user. getAllStatusesByUserId re-emits a user's statuses whenever the
 * table changes, and deleteStatus removes one by its _id once the Completable is subscribed.
 */
package de.bravaria.db.dao

import androidx.room.Dao
import androidx.room.Query

import de.bravaria.db.entities.DbChatStatus

import io.reactivex.Completable
import io.reactivex.Flowable

@Dao
abstract class ChatStatusDao : BaseDao<DbChatStatus> {

    @Query("SELECT * FROM DbChatStatus WHERE user = :userId")
    abstract fun getAllStatusesByUserId(
        userId: String
    ): Flowable<List<DbChatStatus>>

    @Query("DELETE FROM DbChatStatus WHERE _id == :chatStatusId")
    abstract fun deleteStatus(
        chatStatusId: String
    ): Completable
}
