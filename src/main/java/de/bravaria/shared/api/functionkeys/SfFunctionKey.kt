/*
 * Holds one function key's settings as nullable fields and flattens them into an Android Parcel
 * and back. writeToParcel writes the fields in declaration order, and Creator.createFromParcel
 * reads them back in exactly that order, so the two must always change together. Nullable enums,
 * Ints and Int lists are preceded by an int flag: 0 for null, 1 for present. Enums travel by
 * constant name, and strings and the string list use Parcel's own null handling.
 */
package de.bravaria.shared.api.functionkeys

import android.os.Parcel
import android.os.Parcelable

data class SfFunctionKey(
    val accountId: String? = null,
    val activateModuleIds: List<String>? = null,
    val addressBookFolderName: String? = null,
    val addressbookRequest: AddressBookRequest? = null,
    val blfAccountId: Int? = null,
    val callListRequest: CallListRequest? = null,
    val directCallTargetnumber: String? = null,
    val displayNumberId: Int? = null,
    val dtmf: String? = null,
    val forwardTarget: String? = null,
    val forwardTargetType: ForwardTargetType? = null,
    val forwardType: ForwardType? = null,
    val functionKeyType: FunctionKeyType? = null,
    val genericURL: String? = null,
    val groupIds: List<Int>? = null,
    val id: String? = null,
    val name: String? = null,
    val poNumber: String? = null,
    val position: Int? = null,
    val redirectNumberIds: List<Int>? = null
): Parcelable {
    /**
     * Rebuilds a key purely by position: each constructor argument consumes the next values in the
     * stream, so one read out of order shifts every field after it.
     */
    class Creator : Parcelable.Creator<SfFunctionKey> {
        override fun createFromParcel(parcel: Parcel) = SfFunctionKey(
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else AddressBookRequest.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else CallListRequest.valueOf(parcel.readString()!!),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else ForwardTargetType.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else ForwardType.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else FunctionKeyType.valueOf(parcel.readString()!!),
            parcel.readString(),
            if (parcel.readInt() == 0) null else {
                // The size comes right after the flag and is then used to pre-size the list. For
                // example, [3, 7] arrives as 1, 2, 3, 7.
                val count = parcel.readInt()
                ArrayList<Int>(count).apply {
                    repeat(count) {
                        add(parcel.readInt())
                    }
                }
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else {
                // Same layout as groupIds. A present but empty list arrives as 1, 0 and becomes an
                // empty list rather than null.
                val count = parcel.readInt()
                ArrayList<Int>(count).apply {
                    repeat(count) {
                        add(parcel.readInt())
                    }
                }
            }
        )

        /**
         * Arrays start with every slot null.
         */
        override fun newArray(size: Int): Array<SfFunctionKey?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, which is where Android looks up a Parcelable's
         * creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SfFunctionKey> = Creator()
    }

    /**
     * No file descriptors are written, so no content flags apply.
     */
    override fun describeContents() = 0

    /**
     * The flags parameter is not used. Any field added here needs a matching read at the same
     * position in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(accountId)
        out.writeStringList(activateModuleIds)
        out.writeString(addressBookFolderName)

        // Writing the flag before the value lets the reader distinguish null from a real value
        // without a sentinel.
        if (addressbookRequest == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(addressbookRequest.name)
        }

        if (blfAccountId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(blfAccountId)
        }

        if (callListRequest == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(callListRequest.name)
        }

        out.writeString(directCallTargetnumber)

        if (displayNumberId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(displayNumberId)
        }

        out.writeString(dtmf)
        out.writeString(forwardTarget)

        if (forwardTargetType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(forwardTargetType.name)
        }

        if (forwardType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(forwardType.name)
        }

        if (functionKeyType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(functionKeyType.name)
        }

        out.writeString(genericURL)

        // The layout is flag, then size, then each element. Null writes only the 0 flag.
        if (groupIds == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(groupIds.size)
            groupIds.forEach { out.writeInt(it) }
        }

        out.writeString(id)
        out.writeString(name)
        out.writeString(poNumber)

        if (position == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(position)
        }

        // The last field written, matching the last argument read.
        if (redirectNumberIds == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(redirectNumberIds.size)
            redirectNumberIds.forEach { out.writeInt(it) }
        }
    }
}
