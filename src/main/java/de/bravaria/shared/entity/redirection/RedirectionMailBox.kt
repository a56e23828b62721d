/*
 * Lets a redirection's voicemail box travel in a Parcel; the Creator rebuilds it from the two
 * strings that writeToParcel wrote.
 */
package de.bravaria.shared.entity.redirection

import android.os.Parcel
import android.os.Parcelable

/**
 * A voicemail box a redirection can lead to. Parcel order: id, then name.
 */
data class RedirectionMailBox(
    val id: String?,
    val name: String?
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RedirectionMailBox> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    class Creator : Parcelable.Creator<RedirectionMailBox> {
        override fun createFromParcel(parcel: Parcel): RedirectionMailBox {
            // The strings are read by position, so this order must match writeToParcel; swapped
            // reads would exchange id and name.
            return RedirectionMailBox(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<RedirectionMailBox?> {
            return arrayOfNulls(size)
        }
    }
}
