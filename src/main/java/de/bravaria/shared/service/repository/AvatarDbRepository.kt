/*
 * Reads and writes AvatarData records in the Realm it is given. Writes run as async transactions,
 * so each write method returns before its change is committed.
 */
package de.bravaria.shared.service.repository

import de.bravaria.shared.service.model.AvatarData
import io.reactivex.Single
import io.realm.Realm
import org.koin.core.component.KoinComponent

class AvatarDbRepository(
    private val db: Realm
) : KoinComponent {

    /**
     * Skips the first flowable emission of the async query and completes with the one after it,
     * then copies the results into a plain ArrayList.
     */
    fun getOldAvatars(lastAccessedTimeFrom: Long): Single<List<AvatarData>> = db
        .where(AvatarData::class.java)
        .lessThan("lastAccessedTimestampUtc", lastAccessedTimeFrom)
        .findAllAsync()
        .asFlowable()
        .skip(1)
        .firstOrError()
        .map { ArrayList(it) }

    fun deleteAvatarByImageHash(imageHash: String?) {
        // A null hash does nothing; otherwise only the first record with that hash is deleted.
        imageHash?.also { hash ->
            db.executeTransactionAsync {
                val obj: AvatarData? =
                    it.where(AvatarData::class.java).equalTo("imageHash", hash)?.findFirst()
                obj?.deleteFromRealm()
            }
        }
    }

    fun insertAvatar(avatar: AvatarData) {
        db.executeTransactionAsync {
            it.insertOrUpdate(avatar)
        }
    }

    fun clearAvatars() {
        db.executeTransactionAsync {
            it.delete(AvatarData::class.java)
        }
    }
}
