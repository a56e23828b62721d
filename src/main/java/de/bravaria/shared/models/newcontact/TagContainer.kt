/*
 * Wraps the four tag strings so a tag can travel in a Parcel: fromTag and toTag copy them to and
 * from the API Tag, and writeToParcel and CREATOR write and rebuild them in one fixed order.
 */
package de.bravaria.shared.models.newcontact

import android.os.Parcel
import android.os.Parcelable
import de.bravaria.shared.api.contacts.model.Tag

data class TagContainer(
    val id: String?,
    val name: String?,
    val alias: String?,
    val owner: String?
) : Parcelable {

    fun toTag(): Tag =
        Tag().apply {
            name = this@TagContainer.name
            id = this@TagContainer.id
            alias = this@TagContainer.alias
            owner = this@TagContainer.owner
        }

    override fun describeContents() = 0

    /**
     * Equality compares all four fields, so two containers made from Tags with the same values are
     * equal even when the Tags are distinct objects.
     */
    override fun equals(other: Any?): Boolean = if (this === other) {
        true
    } else if (other !is TagContainer) {
        false
    } else {
        id == other.id && name == other.name && alias == other.alias && owner == other.owner
    }

    /**
     * Null fields hash as 0 through Kotlin's nullable hashCode, so an all-null container hashes to
     * ((0*31+0)*31+0)*31+0 = 0.
     */
    override fun hashCode() = ((id.hashCode() * 31 + name.hashCode()) * 31 + alias.hashCode()) * 31 + owner.hashCode()

    override fun toString(): String = "TagContainer(id=$id, name=$name, alias=$alias, owner=$owner)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // The order is id, name, alias, owner, and createFromParcel reads back in that order,
            // so the two must change together.
            writeString(id)
            writeString(name)
            writeString(alias)
            writeString(owner)
        }
    }

    companion object {

        fun fromTag(tag: Tag): TagContainer =
            TagContainer(
                id = tag.id,
                name = tag.name,
                alias = tag.alias,
                owner = tag.owner
            )

        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<TagContainer> {
            override fun createFromParcel(parcel: Parcel): TagContainer =
                parcel.run { TagContainer(readString(), readString(), readString(), readString()) }

            override fun newArray(size: Int): Array<TagContainer?> = arrayOfNulls(size)
        }
    }
}
