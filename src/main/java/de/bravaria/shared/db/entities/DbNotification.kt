/*
 * Room entity for the notification table. Each row stores three timestamps (calls, faxes, voice)
 * under a name and converts both ways to the service-layer Notification. The model's name becomes
 * the primary key _id.
 */
package de.bravaria.shared.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import de.bravaria.shared.service.model.Notification
import java.util.Date

@Entity(tableName = NOTIFICATION_TABLE_NAME)
data class DbNotification(
    val lastTimeCalls: Date,
    val lastTimeFaxes: Date,
    val lastTimeVoice: Date,
    @PrimaryKey val _id: String
) {

    /**
     * The _id column goes back into name, so a round trip through fromNotification keeps all four
     * values.
     */
    fun toNotification() = Notification(
        name = _id,
        lastTimeCalls = lastTimeCalls,
        lastTimeFaxes = lastTimeFaxes,
        lastTimeVoice = lastTimeVoice
    )


    companion object {
        fun fromNotification(notification: Notification): DbNotification {
            return DbNotification(
                lastTimeCalls = notification.lastTimeCalls,
                lastTimeFaxes = notification.lastTimeFaxes,
                lastTimeVoice = notification.lastTimeVoice,
                _id = notification.name
            )
        }
    }
}
