/*
 * Lists a user's chat statuses and deletes one by id, in addition to the inherited inserts,
 * updates and deletes.
 */
package de.bravaria.shared.db.dao

import androidx.room.Dao
import androidx.room.Query
import de.bravaria.shared.db.entities.DbChatStatus
import io.reactivex.Completable
import io.reactivex.Flowable

@Dao
abstract class ChatStatusDao: BaseDao<DbChatStatus> {

    /**
     * The Flowable emits again whenever the status table changes.
     */
    @Query("SELECT * FROM CHAT_STATUS_TABLE WHERE created_by_user_id = :userId")
    abstract fun getAllStatusesByUserId(userId: String): Flowable<List<DbChatStatus>>

    @Query("DELETE FROM CHAT_STATUS_TABLE WHERE _id = :chatStatusId")
    abstract fun deleteStatus(chatStatusId: String): Completable
}
