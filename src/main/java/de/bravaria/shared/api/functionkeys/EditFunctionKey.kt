/*
 * Wraps an optional quick dial entry so it can travel in an Android Parcel. writeToParcel first
 * writes an int presence flag, 0 for null and 1 otherwise, then the entry's fields. Creator reads
 * that flag first and only then delegates to EditFunctionKeyQuickDial.CREATOR, so both sides must
 * keep this order.
 */
package de.bravaria.shared.api.functionkeys

import android.os.Parcel
import android.os.Parcelable

data class EditFunctionKey (
    val editFunctionKeyQuickDial: EditFunctionKeyQuickDial? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {

            // Presence flag precedes the optional quick dial data
            if (editFunctionKeyQuickDial == null) {
                out.writeInt(0)
            }
            else {
                out.writeInt(1)
                editFunctionKeyQuickDial.writeToParcel(out, flags)
            }
    }

    class Creator : Parcelable.Creator<EditFunctionKey> {
        override fun createFromParcel(parcel: Parcel): EditFunctionKey =
                EditFunctionKey(
                    if (parcel.readInt() == 0) null else EditFunctionKeyQuickDial.CREATOR.createFromParcel(parcel)
                    )

        override fun newArray(size: Int): Array<EditFunctionKey?> =
                arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditFunctionKey> = Creator()
    }
}
