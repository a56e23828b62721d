/*
 * Room entity that holds one phone id per row. The id is the primary key, so each phone id can be
 * stored at most once.
 */
package de.bravaria.shared.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import de.bravaria.shared.api.user.model.PhoneNumber

@Entity(tableName = PHONES_TO_IGNORE_TABLE_NAME)
data class DbPhonesToIgnore(
    @PrimaryKey val phoneId: Int
) {
    companion object {
        fun fromPhoneConfig(phoneNumber: PhoneNumber): DbPhonesToIgnore {
            return DbPhonesToIgnore(
                phoneId = phoneNumber.id
            )
        }
    }
}
