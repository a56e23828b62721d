/*
 * Models one conference participant and passes it through an Android Parcel. The Creator reads the
 * constructor arguments in exactly the order writeToParcel writes them. The two booleans travel as
 * the ints 1 and 0. isEmpty reports whether no contact detail was entered.
 */
package de.bravaria.shared.api.conferences

import android.os.Parcel
import android.os.Parcelable

data class ConferenceAttendee(
        var userId: Int,
        var displayName: String?,
        var eMailAddress: String?,
        var phoneNumber: String?,
        var isModerator: Boolean,
        var callOnStart: Boolean,
        val participantId:Int=0
) : Parcelable {

    companion object {
        /**
         * userId is 0, participantId falls back to its default of 0, and all contact fields are
         * null.
         */
        fun createNew(): ConferenceAttendee {
            return ConferenceAttendee(
                    0,
                    null,
                    null,
                    null,
                    false,
                    false
            )
        }

        /**
         * If there is a choice between an internal or an external phone this will prefer the external
         * one.
         */
        const val PREFERE_EXTERNAL_PHONE = false

        @JvmField
        val CREATOR: Parcelable.Creator<ConferenceAttendee> = Creator()
    }

    class Creator : Parcelable.Creator<ConferenceAttendee> {
        override fun createFromParcel(parcel: Parcel): ConferenceAttendee {
            // Kotlin evaluates the arguments left to right, so these reads line up with the write
            // order. Reordering either side would mix up the fields.
            return ConferenceAttendee(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ConferenceAttendee?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Only the three contact fields count. For example, an attendee with a phone number of "  "
     * and isModerator set to true is still empty.
     */
    fun isEmpty(): Boolean = displayName.isNullOrBlank()
            && eMailAddress.isNullOrBlank()
            && phoneNumber.isNullOrBlank()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(displayName)
        parcel.writeString(eMailAddress)
        parcel.writeString(phoneNumber)
        // Parcel is given the booleans as ints here. createFromParcel treats any value other than
        // 0 as true.
        parcel.writeInt(if (isModerator) 1 else 0)
        parcel.writeInt(if (callOnStart) 1 else 0)
        parcel.writeInt(participantId)
    }

    override fun describeContents(): Int {
        return 0
    }
}
