/*
 * Holds one conference with its start time, repetition mode and attendees. Gson maps the JSON keys
 * conferenceId and occurrence onto id and repetitionMode, and Parcelize lets it pass between
 * Android components.
 */
package de.bravaria.api.models

import android.os.Parcelable
import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName
import de.bravaria.utils.formatAsDisplayDateTime
import kotlinx.android.parcel.Parcelize
import org.threeten.bp.LocalDateTime

@Keep
@Parcelize
data class Conference(
        @SerializedName("conferenceId")
        var id: Int?,
        var name: String?,
        var startTime: LocalDateTime,
        @SerializedName("occurrence")
        var repetitionMode: ConferenceRepetitionMode,
        var participants: List<ConferenceAttendee>,
        var eMailBody: String = ""
) : Parcelable {

    fun isInPast(): Boolean {
        return startTime.isBefore(LocalDateTime.now())
    }

    val formattedTime: String
        get() = startTime.formatAsDisplayDateTime()

    val formattedDisplayTime: String
        get() = startTime.formatAsDisplayDateTime(true)

    /**
     * Gives the copy its own attendee objects, so editing them leaves the original's mutable
     * attendees unchanged.
     */
    fun deepCopy() = copy(participants = participants.map { it.copy() })

    companion object {

        fun createNew(): Conference {
            // Sets the start to the next full hour. For example, 14:37 plus one hour is 15:37,
            // which withMinute(0) turns into 15:00.
            val time = LocalDateTime.now()
                    .plusHours(1)
                    .withMinute(0)
            return Conference(null, "", time, ConferenceRepetitionMode.ONCE, emptyList())
        }
    }

}
