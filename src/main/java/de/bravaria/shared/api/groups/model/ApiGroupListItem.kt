/*
 * Group list entry decoded from JSON via its Gson field names, passed between Android components
 * as a Parcelable, and convertible to the service-layer Group.
 */
package de.bravaria.shared.api.groups.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import de.bravaria.shared.service.model.Group

class ApiGroupListItem(
    @SerializedName("groupexternalnumber") val externalNumber: String?,
    @SerializedName("groupinternalnumber") val internalNumber: String?,
    @SerializedName("groupname") val groupName: String,
    val id: Int,

    ) : Parcelable {

    /**
     * The write order here must match the read order in createFromParcel; swapping any two fields
     * breaks decoding.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(externalNumber)
        parcel.writeString(internalNumber)
        parcel.writeString(groupName)
        parcel.writeInt(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun toGroup(): Group {
        // Group takes the id before the name, unlike this constructor.
        return Group(externalNumber, internalNumber, id, groupName)
    }

    companion object CREATOR : Parcelable.Creator<ApiGroupListItem> {
        override fun createFromParcel(parcel: Parcel): ApiGroupListItem {
            // Reads fields in writeToParcel order; a null group name fails the non-null assertion.
            return ApiGroupListItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt())
        }

        override fun newArray(size: Int): Array<ApiGroupListItem?> {
            return arrayOfNulls(size)
        }
    }
}
