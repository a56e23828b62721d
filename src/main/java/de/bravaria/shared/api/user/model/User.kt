/*
 * Holds a user's account, name, fax and language settings as a mutable data class that can be
 * observed through BaseObservable and passed through a Parcel. writeToParcel and
 * CREATOR.createFromParcel form a matched pair: they must write and read the same fields in the
 * same order, or fields shift into each other. Strings go through writeString/readString, which
 * carry null. Each nullable Boolean is written as a presence int, then a value int only when
 * present.
 */
package de.bravaria.shared.api.user.model

import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.BaseObservable

data class User(
    var id: Int,
    var password: String? = null,
    var email: String? = null,
    var firstName: String? = null,
    var faxCallerId: String? = null,
    var faxHeader: String? = null,
    var missedCallReport: Boolean? = null,
    var namespace: String? = null,
    var login: String? = null,
    var personId: String? = null,
    var faxEmailJournal: Boolean? = null,
    var faxCoverPage: Boolean? = null,
    var familyName: String? = null,
    var language: String? = null
) : BaseObservable(), Parcelable {

    /**
     * Write order here is the contract for createFromParcel, so a field that is added or moved
     * must change at the same position in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(password)
        parcel.writeString(email)
        parcel.writeString(firstName)
        parcel.writeString(faxCallerId)
        parcel.writeString(faxHeader)
        // Nullable booleans: a presence flag, followed by the value when present
        missedCallReport.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // Worked example: null writes a single 0, false writes 1 then 0, and true writes 1
                // then 1.
                parcel.writeInt(if (it) 1 else 0)
            }
        }
        parcel.writeString(namespace)
        parcel.writeString(login)
        parcel.writeString(personId)
        faxEmailJournal.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            }
        }
        faxCoverPage.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            }
        }
        parcel.writeString(familyName)
        parcel.writeString(language)
    }

    /**
     * Returns 0 because none of the written values are file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<User> {
        /**
         * Kotlin evaluates the constructor arguments left to right, so the reads follow the write
         * order. For a nullable Boolean, a presence int of 0 skips the second readInt, matching
         * the single int written for null.
         */
        override fun createFromParcel(parcel: Parcel): User {
            return User(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
