/*
 * Holds one call-redirection rule as a client-side model that can be bound to views, diffed in a
 * RecyclerView list, mapped by Gson through the listed JSON names and passed between Android
 * components as a Parcel. The companion converts this model to and from the remote RedirectSetting
 * type, mapping each enum by constant. Unmatched or null enum values become null in both
 * directions. The Parcel layout is defined twice, by writeToParcel and by
 * Creator.createFromParcel, so the two must change together.
 */
package de.bravaria.shared.entity.redirection

import android.os.Parcel
import android.os.Parcelable

import androidx.databinding.BaseObservable
import androidx.recyclerview.widget.DiffUtil

import com.google.gson.annotations.SerializedName

import de.bravaria.integration.uci.java.v30.types.Mailbox
import de.bravaria.integration.uci.java.v30.types.RedirectSetting

/**
 * The explicit equals, hashCode and toString below replace the ones a data class would generate,
 * and they cover all twelve constructor properties, including the three private ones. Only enabled
 * has a default, true; every other argument must be passed, even if it is null.
 */
data class RedirectionEntity(
    @SerializedName("calledNumber") var calledNumber: String?,
    @SerializedName("calledNumberId") private var calledNumberId: String?,
    @SerializedName("distinctCalledNumber") private var distinctCalledNumber: String?,
    @SerializedName("groupId") private var groupId: String?,
    @SerializedName("destination") var destination: String?,
    @SerializedName("lastDestinationNumber") var lastDestinationNumber: String?,
    @SerializedName("lastDestinationMailbox") var lastDestinationMailbox: String?,
    @SerializedName("destinationType") var destinationType: RedirectSettingDestinationType?,
    @SerializedName("timeout") var timeout: Int?,
    @SerializedName("mailboxList") var mailboxList: MutableList<RedirectionMailBox>?,
    @SerializedName("enabled") var enabled: Boolean = true,
    @SerializedName("type") var type: RedirectSettingType?
) : BaseObservable(), Parcelable {


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RedirectionEntity> = Creator()

        /**
         * Item identity is calledNumber plus enabled. Toggling enabled on a rule therefore counts
         * as a different item, so DiffUtil reports a removal and an insertion rather than a
         * change.
         */
        val diffCallback = object : DiffUtil.ItemCallback<RedirectionEntity>() {
            override fun areItemsTheSame(
                oldItem: RedirectionEntity,
                newItem: RedirectionEntity
            ): Boolean {
                return oldItem.calledNumber == newItem.calledNumber && oldItem.enabled == newItem.enabled
            }

            // DiffUtil calls this only after areItemsTheSame is true, so calledNumber and enabled
            // are already equal. mailboxList is not compared, so a change only in the mailboxes
            // does not count as a content change.
            override fun areContentsTheSame(
                oldItem: RedirectionEntity,
                newItem: RedirectionEntity
            ): Boolean {
                return oldItem.lastDestinationNumber == newItem.lastDestinationNumber &&
                        oldItem.destination == newItem.destination &&
                        oldItem.lastDestinationMailbox == newItem.lastDestinationMailbox &&
                        oldItem.groupId == newItem.groupId &&
                        oldItem.calledNumberId == newItem.calledNumberId &&
                        oldItem.distinctCalledNumber == newItem.distinctCalledNumber &&
                        oldItem.destinationType == newItem.destinationType &&
                        oldItem.timeout == newItem.timeout && oldItem.type == newItem.type
            }


        }


        /**
         * Builds a fresh RedirectSetting from the local fields. Null timeout and null mailboxList
         * leave those setters uncalled, so the remote object keeps whatever values
         * RedirectSetting() starts with.
         */
        fun getRemoteEntity(localEntity: RedirectionEntity): RedirectSetting {
            // Copies only id and name into each new Mailbox. The result is null when mailboxList
            // is null, and empty when the list is empty.
            val mailboxes = localEntity.mailboxList?.map {
                Mailbox().apply {
                    id = it.id
                    name = it.name
                }
            }

            return RedirectSetting().apply {
                calledNumber = localEntity.calledNumber
                calledNumberId = localEntity.calledNumberId
                distinctCalledNumber = localEntity.distinctCalledNumber
                groupId = localEntity.groupId
                destination = localEntity.destination
                lastDestinationNumber = localEntity.lastDestinationNumber
                lastDestinationMailbox = localEntity.lastDestinationMailbox
                // The else branch covers a null local value as well as any constant without a
                // remote counterpart.
                destinationType = when (localEntity.destinationType) {
                    RedirectSettingDestinationType.PHONENUMBER -> de.bravaria.integration.uci.java.v30.values.RedirectSettingDestinationType.PHONENUMBER
                    RedirectSettingDestinationType.VOICEMAIL -> de.bravaria.integration.uci.java.v30.values.RedirectSettingDestinationType.VOICEMAIL
                    else -> {
                        null
                    }
                }
                localEntity.timeout?.let {
                    timeout = it
                }
                // `this.` is required here because the local val `mailboxes` would otherwise
                // shadow the receiver's property inside apply.
                if (mailboxes != null) {
                    this.mailboxes = mailboxes
                }
                isEnabled = localEntity.enabled
                // Only BUSY, ALWAYS and TIMEOUT are mapped. Anything else, including null, sends
                // type as null.
                type = when (localEntity.type) {
                    RedirectSettingType.BUSY -> de.bravaria.integration.uci.java.v30.values.RedirectSettingType.BUSY
                    RedirectSettingType.ALWAYS -> de.bravaria.integration.uci.java.v30.values.RedirectSettingType.ALWAYS
                    RedirectSettingType.TIMEOUT -> de.bravaria.integration.uci.java.v30.values.RedirectSettingType.TIMEOUT
                    else -> {
                        null
                    }
                }
            }
        }

        /**
         * Reverse of getRemoteEntity. mailboxList is always a new non-null list, empty when the
         * remote has no mailboxes, so a local null list does not survive a round trip through the
         * remote type. rsRemote.mailboxes is iterated directly, without a null check.
         */
        fun getLocalEntity(rsRemote: RedirectSetting): RedirectionEntity {
            val mailboxList = mutableListOf<RedirectionMailBox>()
            rsRemote.mailboxes.forEach {
                mailboxList.add(RedirectionMailBox(it.id, it.name))
            }
            // Same constant-by-constant mapping as in getRemoteEntity. An unmatched or null remote
            // value gives null.
            val destinationType = when (rsRemote.destinationType) {
                de.bravaria.integration.uci.java.v30.values.RedirectSettingDestinationType.VOICEMAIL -> RedirectSettingDestinationType.VOICEMAIL
                de.bravaria.integration.uci.java.v30.values.RedirectSettingDestinationType.PHONENUMBER -> RedirectSettingDestinationType.PHONENUMBER
                else -> {
                    null
                }
            }
            val type = when (rsRemote.type) {
                de.bravaria.integration.uci.java.v30.values.RedirectSettingType.BUSY -> RedirectSettingType.BUSY
                de.bravaria.integration.uci.java.v30.values.RedirectSettingType.ALWAYS -> RedirectSettingType.ALWAYS
                de.bravaria.integration.uci.java.v30.values.RedirectSettingType.TIMEOUT -> RedirectSettingType.TIMEOUT
                else -> {
                    null
                }
            }


            return RedirectionEntity(
                calledNumber = rsRemote.calledNumber,
                calledNumberId = rsRemote.calledNumberId,
                distinctCalledNumber = rsRemote.distinctCalledNumber,
                groupId = rsRemote.groupId,
                destination = rsRemote.destination,
                lastDestinationNumber = rsRemote.lastDestinationNumber,
                lastDestinationMailbox = rsRemote.lastDestinationMailbox,
                destinationType = destinationType,
                timeout = rsRemote.timeout,
                enabled = rsRemote.isEnabled,
                mailboxList = mailboxList,
                type = type
            )
        }

    }

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings are written directly, since writeString accepts null. Each other nullable field gets
     * a 0/1 presence int, followed by its value only when the int is 1. For example, timeout = 30
     * writes 1 then 30, while a null timeout writes just 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(calledNumber)
        parcel.writeString(calledNumberId)
        parcel.writeString(distinctCalledNumber)
        parcel.writeString(groupId)
        parcel.writeString(destination)
        parcel.writeString(lastDestinationNumber)
        parcel.writeString(lastDestinationMailbox)
        if (destinationType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Enums travel by constant name and are read back with valueOf, so renaming a constant
            // makes parcels written under the old name unreadable.
            parcel.writeString(destinationType!!.name)
        }
        if (timeout == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(timeout!!)
        }
        if (mailboxList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Writes the element count first so the reader knows how many RedirectionMailBox
            // records follow. Each mailbox then writes itself into the same parcel.
            mailboxList!!.let {
                parcel.writeInt(it.size)
                it.forEach { mailbox ->
                    mailbox.writeToParcel(parcel, flags)
                }
            }
        }

        // Stored as an int, and read back as true for any nonzero value.
        parcel.writeInt(if (enabled) 1 else 0)

        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(type!!.name)
        }
    }

    /**
     * Compares all twelve properties, mailboxList included, which is stricter than
     * diffCallback.areContentsTheSame.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RedirectionEntity) return false

        if (calledNumber != other.calledNumber) return false
        if (calledNumberId != other.calledNumberId) return false
        if (distinctCalledNumber != other.distinctCalledNumber) return false
        if (groupId != other.groupId) return false
        if (destination != other.destination) return false
        if (lastDestinationNumber != other.lastDestinationNumber) return false
        if (lastDestinationMailbox != other.lastDestinationMailbox) return false
        if (destinationType != other.destinationType) return false
        if (timeout != other.timeout) return false
        if (mailboxList != other.mailboxList) return false
        if (enabled != other.enabled) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Folds the same twelve properties used by equals, with 31 as the multiplier and 0 for null,
     * so equal objects hash equally. For example, when every property is null and enabled is true,
     * the result is 0 up to enabled, then 31*0+1 = 1, then 31*1+0 = 31 after type.
     */
    override fun hashCode(): Int {
        var result = calledNumber?.hashCode() ?: 0
        result = 31 * result + (calledNumberId?.hashCode() ?: 0)
        result = 31 * result + (distinctCalledNumber?.hashCode() ?: 0)
        result = 31 * result + (groupId?.hashCode() ?: 0)
        result = 31 * result + (destination?.hashCode() ?: 0)
        result = 31 * result + (lastDestinationNumber?.hashCode() ?: 0)
        result = 31 * result + (lastDestinationMailbox?.hashCode() ?: 0)
        result = 31 * result + (destinationType?.hashCode() ?: 0)
        result = 31 * result + (timeout?.hashCode() ?: 0)
        result = 31 * result + (mailboxList?.hashCode() ?: 0)
        result = 31 * result + (if (enabled) 1 else 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every property, the private ones too.
     */
    override fun toString(): String {
        return "RedirectionEntity(calledNumber=$calledNumber, calledNumberId=$calledNumberId, distinctCalledNumber=$distinctCalledNumber, groupId=$groupId, destination=$destination, lastDestinationNumber=$lastDestinationNumber, lastDestinationMailbox=$lastDestinationMailbox, destinationType=$destinationType, timeout=$timeout, mailboxList=$mailboxList, enabled=$enabled, type=$type)"
    }

    /**
     * Object CREATOR points to; Android uses it to rebuild entities and arrays of them from a
     * Parcel.
     */
    class Creator : Parcelable.Creator<RedirectionEntity> {
        // Reads the fields in the order written by writeToParcel
        override fun createFromParcel(parcel: Parcel): RedirectionEntity {
            // Arguments are positional, so each read must line up with the constructor's parameter
            // order as well as with the write order.
            return RedirectionEntity(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // valueOf throws IllegalArgumentException when the name is not a current
                    // constant. The `!!` assumes a name always follows a presence flag of 1.
                    RedirectSettingDestinationType.valueOf(parcel.readString()!!)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // Reads the count written before the list, then decodes exactly that many
                    // mailboxes from the same parcel position.
                    mutableListOf<RedirectionMailBox>().also {
                        val size = parcel.readInt()
                        for (i in 0 until size) {
                            it.add(RedirectionMailBox.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // Mirrors the last block of writeToParcel. It must stay the final read.
                    RedirectSettingType.valueOf(parcel.readString()!!)
                }
            )
        }

        /**
         * Returns an array of nulls of the requested size, which the framework fills in.
         */
        override fun newArray(size: Int): Array<RedirectionEntity?> {
            return arrayOfNulls(size)
        }
    }
}
