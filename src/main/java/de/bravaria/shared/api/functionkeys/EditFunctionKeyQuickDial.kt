/*
 * Parcelable name and number pair for a quick dial key. Fields are written name first, then
 * number, and createFromParcel reads them back in that same order. writeString and readString
 * carry null, so absent values survive the round trip.
 */
package de.bravaria.shared.api.functionkeys

import android.os.Parcel
import android.os.Parcelable

data class EditFunctionKeyQuickDial(
        val name: String? = null,
        val number: String? = null
): Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(number)
    }

    class Creator : Parcelable.Creator<EditFunctionKeyQuickDial> {
        override fun createFromParcel(parcel: Parcel): EditFunctionKeyQuickDial =
                parcel.run {
                    EditFunctionKeyQuickDial(readString(), readString())
                }

        override fun newArray(size: Int): Array<EditFunctionKeyQuickDial?> =
                arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditFunctionKeyQuickDial> = Creator()
    }
}
