/*
 * Wraps a Tag's four nullable strings (id, name, alias, owner) so they can travel in an Android
 * Parcel. fromTag copies a Tag in, and toTag builds a Tag back out. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order.
 */
package de.bravaria.contacts.newcontact.tag

import android.os.Parcel
import android.os.Parcelable
import de.bravaria.api.contacts.model.Tag

data class TagContainer(
    val id: String?,
    val name: String?,
    val alias: String?,
    val owner: String?
) : Parcelable {
    /**
     * Describe contents
     *
     * @return
     */
    override fun describeContents(): Int {
        return 0;
    }


    /**
     * Write to parcel
     *
     * @param out
     * @param flags
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Parcel strings are read back by position, so this order must match createFromParcel
        // exactly; swapping two writes would silently swap those fields.
        out.apply {
            writeString(id)
            writeString(name)
            writeString(alias)
            writeString(owner)

        }
    }


    /**
     * To tag
     *
     * @return
     */
    fun toTag(): Tag {
        // Builds a new Tag on each call, so changing the result never changes this container.
        val tag = Tag()
        tag.name = this.name
        tag.id = this.id
        tag.alias = this.alias
        tag.owner = this.owner

        return tag;
    }

    /**
     * Parcelable creator
     */
    class Creator : Parcelable.Creator<TagContainer> {
        /**
         * Create from parcel
         *
         * @param parcel
         * @return
         */
        override fun createFromParcel(parcel: Parcel): TagContainer {
            // Kotlin evaluates arguments left to right, so the first readString fills id, matching
            // the write order.
            return TagContainer(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * New array
         *
         * @param size
         * @return
         */
        override fun newArray(size: Int): Array<TagContainer?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TagContainer> = Creator()

        /**
         * From tag
         *
         * @param tag
         * @return
         */
        fun fromTag(tag: Tag): TagContainer {

            return TagContainer(tag.id, tag.name, tag.alias, tag.owner)
        }
    }
}
