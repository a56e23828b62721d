/*
 * Models a conference that can be passed through an Android Parcel. writeToParcel writes the
 * fields in a fixed order, and Creator.createFromParcel reads them back in that same order. Each
 * participant is written and read through ConferenceAttendee's own writeToParcel and CREATOR.
 * createNew builds a blank conference with a null id, and deepCopy gives an editable copy whose
 * attendees are separate objects.
 */
package de.bravaria.shared.api.conferences

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

data class Conference(
        @SerializedName("conferenceId") var id: Int?,
        var name: String?,
        var startTime: LocalDateTime,
        @SerializedName("occurrence") var repetitionMode: ConferenceRepetitionMode,
        var participants: List<ConferenceAttendee>,
        var eMailBody: String = ""
) : Parcelable {

    companion object {
        /**
         * The start time is the next hour with minutes set to zero, and seconds are kept. For
         * example, at 14:37:12 plusHours gives 15:37:12, and withMinute(0) then gives 15:00:12.
         */
        fun createNew(): Conference {
            return Conference(
                    null,
                    "",
                    LocalDateTime.now()
                            .plusHours(1)
                            .withMinute(0),
                    ConferenceRepetitionMode.ONCE,
                    emptyList()
            )
        }

        val repetitionModes = arrayOf(
                ConferenceRepetitionMode.ONCE,
                ConferenceRepetitionMode.EVERYDAY,
                ConferenceRepetitionMode.EVERYWEEK,
                ConferenceRepetitionMode.EVERYMONTH
        )

        @JvmField
        val CREATOR: Parcelable.Creator<Conference> = Creator()
    }

    class Creator : Parcelable.Creator<Conference> {
        override fun createFromParcel(parcel: Parcel): Conference {
            // A 0/1 flag comes before the id, matching writeToParcel. A 0 flag means null and no
            // int follows. Only when the flag is 1 is a second int read.
            val id = if (parcel.readInt() == 0) null else parcel.readInt()
            val name = parcel.readString()
            val startTime = parcel.readSerializable() as LocalDateTime
            // The enum is stored by its name, so valueOf throws if the name matches no constant.
            val repetitionMode = ConferenceRepetitionMode.valueOf(parcel.readString()!!)
            val participantCount = parcel.readInt()
            // The count written just before the list tells how many attendees to read. Each
            // attendee uses up its own fields from the parcel in turn.
            val participants =
                    MutableList(participantCount) { ConferenceAttendee.CREATOR.createFromParcel(parcel) }
            val eMailBody = parcel.readString()!!
            return Conference(id, name, startTime, repetitionMode, participants, eMailBody)
        }

        override fun newArray(size: Int): Array<Conference?> {
            return arrayOfNulls(size)
        }
    }

    fun isInPast(): Boolean = startTime.isBefore(LocalDateTime.now())

    /**
     * copy alone would share the attendee objects. Mapping each attendee through copy means edits
     * to the copy's attendees leave the original untouched.
     */
    fun deepCopy() = this.copy(participants = this.participants.map { it.copy() })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is written before the id so that createFromParcel can tell a null id from a
        // real one.
        id
            ?.also {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
            ?: parcel.writeInt(0)

        parcel.writeString(name)
        parcel.writeSerializable(startTime)
        parcel.writeString(repetitionMode.name)
        parcel.writeInt(participants.size)
        participants.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(eMailBody)
    }

    override fun describeContents(): Int {
        return 0
    }
}
