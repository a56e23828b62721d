/*
 * Holds the list-level data of one conference, read from JSON by Gson and passed between Android
 * components as a Parcelable.
 */
package de.bravaria.shared.api.conferences

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

data class ConferenceSummary(@SerializedName("conferenceId") val id: Int,
                             val name: String?,
                             val startTime: LocalDateTime,
                             val isActive: Boolean,
                             val isTerminated: Boolean,
                             val isReadonly: Boolean) : Parcelable {

    /**
     * Counts a conference as past once it is terminated or its start time has gone by, so one that
     * began a minute ago and is still running counts as past too.
     */
    fun isInPast() = isTerminated || startTime.isBefore(LocalDateTime.now())

    override fun describeContents() = 0

    /**
     * Fields are written in constructor order, with booleans as 1 or 0; createFromParcel must read
     * them back in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeSerializable(startTime)
        parcel.writeInt(if (isActive) 1 else 0)
        parcel.writeInt(if (isTerminated) 1 else 0)
        parcel.writeInt(if (isReadonly) 1 else 0)
    }

    class Creator : Parcelable.Creator<ConferenceSummary> {
        override fun createFromParcel(parcel: Parcel) =
                ConferenceSummary(parcel.readInt(),
                        parcel.readString(), parcel.readSerializable() as LocalDateTime,
                        parcel.readInt() != 0, parcel.readInt() != 0,
                        parcel.readInt() != 0)

        override fun newArray(size: Int) =
                kotlin.arrayOfNulls<ConferenceSummary>(size)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which Android looks up by that name to rebuild
         * instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ConferenceSummary> = Creator()
    }
}
