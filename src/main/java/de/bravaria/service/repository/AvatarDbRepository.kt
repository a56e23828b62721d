/*
 * Stores AvatarData records in Realm. One Rx query finds stale avatars; insert, delete and clear
 * each run in an asynchronous transaction and return before it commits. Realm's async query and
 * transaction calls need a thread with a Looper that owns the given instance.
 */
package de.bravaria.service.repository

import de.bravaria.service.model.AvatarData
import io.reactivex.Single
import io.realm.Realm
import org.koin.core.component.KoinComponent

class AvatarDbRepository(
        private val db: Realm
) : KoinComponent {

    /**
     * Matches records whose lastAccessedTimestampUtc is strictly less than the argument.
     */
    fun getOldAvatars(lastAccessedTimeFrom: Long): Single<List<AvatarData>> {
        return db.where(AvatarData::class.java)
                .lessThan("lastAccessedTimestampUtc", lastAccessedTimeFrom)
                .findAllAsync()
                .asFlowable()
                .skip(1)
                .firstOrError()
                .map { realmResults ->
                    realmResults.toMutableList()
                }
    }

    fun deleteAvatarByImageHash(imageHash: String?) {
        // A null hash does nothing; otherwise only the first matching record is deleted.
        imageHash?.let {
            db.executeTransactionAsync { db ->
                db.where(AvatarData::class.java)
                        .equalTo("imageHash", it)
                        .findFirst()?.apply {
                            deleteFromRealm()
                        }
            }
        }
    }

    fun insertAvatar(avatar: AvatarData) {
        db.executeTransactionAsync { db ->
            db.insertOrUpdate(avatar)
        }
    }

    fun clearAvatars() {
        db.executeTransactionAsync { database ->
            database.delete(AvatarData::class.java)
        }
    }
}
