/*
 * Room entity with one row per imageHash; toAvatar and fromAvatar copy both fields each way, so
 * stored rows and service Avatars carry identical data.
 */
package de.bravaria.db.entities

import androidx.room.Entity
import de.bravaria.service.model.Avatar

const val AVATAR_TABLE_NAME = "AVATAR_TABLE"

@Entity(
    tableName = AVATAR_TABLE_NAME,
    primaryKeys = ["imageHash"]
)
data class DbAvatar(
    val imageHash: String,
    val lastAccessedTimestampUtc: Long
) {
    fun toAvatar(): Avatar = Avatar(imageHash, lastAccessedTimestampUtc)

    companion object {
        fun fromAvatar(
            avatar: Avatar
        ): DbAvatar {
            return DbAvatar(
                avatar.imageHash,
                avatar.lastAccessedTimestampUtc
            )
        }

    }
}
