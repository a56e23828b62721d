/*
 * Holds one call-redirection setting so the UI can bind to it, Gson can serialize it and Android
 * components can pass it around. It also converts the setting to and from the integration layer's
 * RedirectSetting. The constructor fields hold the state, and the public bindable properties read
 * and write those fields, notifying data binding on each set. The companion's getLocalEntity and
 * getRemoteEntity copy fields one by one, mapping each enum by matching constant and turning any
 * value without a counterpart into null. writeToParcel and Creator.createFromParcel must keep the
 * same field order, and diffCallback tells list adapters which rows match.
 */
package de.bravaria.entity.redirection

import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.recyclerview.widget.DiffUtil
import com.google.gson.annotations.SerializedName
import de.bravaria.BR
import de.bravaria.integration.uci.java.v30.types.Mailbox
import de.bravaria.integration.uci.java.v30.types.RedirectSetting

/**
 * State lives only in the underscore constructor fields, which Gson fills by their serialized
 * names. Data class equality, hashCode and copy use exactly these fields, so two entities that
 * differ in any of them, including mailboxList, are not equal.
 */
data class RedirectionEntity(

    @SerializedName("calledNumber")
    private var _calledNumber: String?,
    @SerializedName("calledNumberId")
    private var _calledNumberId: String?,
    @SerializedName("distinctCalledNumber")
    private var _distinctCalledNumber: String?,
    @SerializedName("groupId")
    private var _groupId: String?,
    @SerializedName("destination")
    private var _destination: String?,
    @SerializedName("lastDestinationNumber")
    private var _lastDestinationNumber: String?,
    @SerializedName("lastDestinationMailbox")
    private var _lastDestinationMailbox: String?,
    @SerializedName("destinationType")
    private var _destinationType: RedirectSettingDestinationType?,
    @SerializedName("timeout")
    private var _timeout: Int?,
    @SerializedName("mailboxList")
    private var _mailboxList: List<RedirectionMailBox>?,
    @SerializedName("enabled")
    private var _enabled: Boolean = true,
    @SerializedName("type")
    private var _type: RedirectSettingType?
) : BaseObservable(), Parcelable {

    /**
     * Each bindable property follows one pattern: the getter returns the backing field, and the
     * setter stores the value and then calls notifyPropertyChanged with the BR id generated for
     * that property. A setter that skipped the notify would leave bound views showing the old
     * value.
     */
    @get:Bindable
    var calledNumber
        get() = _calledNumber
        set(value) {
            _calledNumber = value
            notifyPropertyChanged(BR.calledNumber)
        }

    @get:Bindable
    var calledNumberId
        get() = _calledNumberId
        set(value) {
            _calledNumberId = value
            notifyPropertyChanged(BR.calledNumberId)
        }

    @get:Bindable
    var distinctCalledNumber
        get() = _distinctCalledNumber
        set(value) {
            _distinctCalledNumber = value
            notifyPropertyChanged(BR.distinctCalledNumber)
        }

    @get:Bindable
    var groupId
        get() = _groupId
        set(value) {
            _groupId = value
            notifyPropertyChanged(BR.groupId)
        }

    @get:Bindable
    var destination
        get() = _destination
        set(value) {
            _destination = value
            notifyPropertyChanged(BR.destination)
        }

    @get:Bindable
    var lastDestinationNumber
        get() = _lastDestinationNumber
        set(value) {
            _lastDestinationNumber = value
            notifyPropertyChanged(BR.lastDestinationNumber)
        }

    @get:Bindable
    var lastDestinationMailbox
        get() = _lastDestinationMailbox
        set(value) {
            _lastDestinationMailbox = value
            notifyPropertyChanged(BR.lastDestinationMailbox)
        }

    @get:Bindable
    var destinationType
        get() = _destinationType
        set(value) {
            _destinationType = value
            notifyPropertyChanged(BR.destinationType)
        }

    /**
     * timeout stays nullable here; the parcel and getRemoteEntity both treat null as absent rather
     * than as zero.
     */
    @get:Bindable
    var timeout
        get() = _timeout
        set(value) {
            _timeout = value
            notifyPropertyChanged(BR.timeout)
        }

    @get:Bindable
    var mailboxList
        get() = _mailboxList
        set(value) {
            _mailboxList = value
            notifyPropertyChanged(BR.mailboxList)
        }

    /**
     * Unlike the other fields, enabled is non-null and defaults to true when the constructor
     * argument is omitted; the parcel stores it as 1 or 0.
     */
    @get:Bindable
    var enabled
        get() = _enabled
        set(value) {
            _enabled = value
            notifyPropertyChanged(BR.enabled)
        }

    @get:Bindable
    var type
        get() = _type
        set(value) {
            _type = value
            notifyPropertyChanged(BR.type)
        }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RedirectionEntity> = Creator()
        /**
         * Items count as the same row only when calledNumber and enabled both match, so toggling
         * enabled makes the list see a removed row and an inserted row rather than a changed one.
         * Contents then compare the remaining scalar fields; mailboxList is not part of either
         * check.
         */
        val diffCallback = object : DiffUtil.ItemCallback<RedirectionEntity>() {
            override fun areItemsTheSame(oldItem: RedirectionEntity, newItem: RedirectionEntity) =
                oldItem.calledNumber == newItem.calledNumber
                        && oldItem.enabled == newItem.enabled

            override fun areContentsTheSame(
                oldItem: RedirectionEntity,
                newItem: RedirectionEntity
            ) = oldItem.lastDestinationNumber == newItem.lastDestinationNumber &&
                    oldItem.destination == newItem.destination &&
                    oldItem.lastDestinationMailbox == newItem.lastDestinationMailbox &&
                    oldItem.groupId == newItem.groupId &&
                    oldItem.calledNumberId == newItem.calledNumberId &&
                    oldItem.distinctCalledNumber == newItem.distinctCalledNumber &&
                    oldItem.destinationType == newItem.destinationType &&
                    oldItem.timeout == newItem.timeout &&
                    oldItem.type == newItem.type
        }

        /**
         * Builds a local entity from a remote RedirectSetting by copying the strings, timeout and
         * enabled flag directly. Both enums are mapped constant by constant, and a remote value
         * with no local counterpart, or null, becomes null. Each remote mailbox becomes a
         * RedirectionMailBox holding only its id and name.
         */
        fun getLocalEntity(rsRemote: RedirectSetting): RedirectionEntity {
            return RedirectionEntity(
                _calledNumber = rsRemote.calledNumber,
                _calledNumberId = rsRemote.calledNumberId,
                _distinctCalledNumber = rsRemote.distinctCalledNumber,
                _groupId = rsRemote.groupId,
                _destination = rsRemote.destination,
                _lastDestinationNumber = rsRemote.lastDestinationNumber,
                _lastDestinationMailbox = rsRemote.lastDestinationMailbox,
                _destinationType = when (rsRemote.destinationType) {
                    de.bravaria.integration.uci.java.v30.values.RedirectSettingDestinationType.VOICEMAIL -> RedirectSettingDestinationType.VOICEMAIL
                    de.bravaria.integration.uci.java.v30.values.RedirectSettingDestinationType.PHONENUMBER -> RedirectSettingDestinationType.PHONENUMBER
                    else -> null
                },
                _timeout = rsRemote.timeout,
                _mailboxList = rsRemote.mailboxes.map {
                    RedirectionMailBox(id = it.id, name = it.name)
                },
                _enabled = rsRemote.isEnabled,
                _type = when (rsRemote.type) {
                    de.bravaria.integration.uci.java.v30.values.RedirectSettingType.BUSY -> RedirectSettingType.BUSY
                    de.bravaria.integration.uci.java.v30.values.RedirectSettingType.ALWAYS -> RedirectSettingType.ALWAYS
                    de.bravaria.integration.uci.java.v30.values.RedirectSettingType.TIMEOUT -> RedirectSettingType.TIMEOUT
                    else -> null
                }
            )
        }

        /**
         * Reverse of getLocalEntity: it creates a new RedirectSetting and new Mailbox objects, so
         * the result shares no list or mailbox instances with the entity.
         */
        fun getRemoteEntity(localEntity: RedirectionEntity): RedirectSetting {
            val redirectionMailboxes = localEntity.mailboxList
            val redirectSettingMailboxes = redirectionMailboxes?.map {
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

                // A null local destinationType falls into else and is written as null, as is type
                // further down.
                destinationType =  when (localEntity.destinationType) {
                     RedirectSettingDestinationType.VOICEMAIL  -> de.bravaria.integration.uci.java.v30.values.RedirectSettingDestinationType.VOICEMAIL
                     RedirectSettingDestinationType.PHONENUMBER  -> de.bravaria.integration.uci.java.v30.values.RedirectSettingDestinationType.PHONENUMBER
                    else -> null
                }
                // timeout and mailboxes are assigned only when the entity has them, so a null
                // leaves whatever the new RedirectSetting holds by default instead of writing
                // null.
                localEntity.timeout?.let {
                    timeout = it.toInt()
                }
                redirectSettingMailboxes?.let { mailboxes = it.toMutableList() }
                isEnabled = localEntity.enabled
                type = when (localEntity.type) {
                    RedirectSettingType.BUSY -> de.bravaria.integration.uci.java.v30.values.RedirectSettingType.BUSY
                    RedirectSettingType.ALWAYS -> de.bravaria.integration.uci.java.v30.values.RedirectSettingType.ALWAYS
                    RedirectSettingType.TIMEOUT -> de.bravaria.integration.uci.java.v30.values.RedirectSettingType.TIMEOUT
                    else -> null
                }
            }
        }
    }

    class Creator : Parcelable.Creator<RedirectionEntity> {
        /**
         * Reads fields in exactly the order writeToParcel writes them; Kotlin evaluates arguments
         * left to right, so each read consumes the next value. Each nullable field starts with a
         * flag int: 0 means null and nothing follows, any other value means the value comes next.
         * Example: a timeout of 30 is read as 1, then 30. Enum names go through valueOf, which
         * throws for a name not in the enum. Mailboxes are read as a count, then that many records
         * through RedirectionMailBox.CREATOR.
         */
        override fun createFromParcel(source: Parcel) = RedirectionEntity(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt().let { if (it == 0) null else RedirectSettingDestinationType.valueOf(source.readString()!!) },
            source.readInt().let { if (it == 0) null else source.readInt() },
            source.readInt().let { if (it == 0) null else MutableList(source.readInt()) { RedirectionMailBox.CREATOR.createFromParcel(source) } },
            source.readInt() != 0,
            source.readInt().let { if (it == 0) null else RedirectSettingType.valueOf(source.readString()!!) }
        )

        /**
         * Android uses this to allocate arrays of parcelled entities; every slot starts as null.
         */
        override fun newArray(size: Int): Array<RedirectionEntity?> = arrayOfNulls(size)
    }

    /**
     * 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents() = 0

    /**
     * Writes the seven strings first, then for each nullable field a 1 or 0 presence flag followed
     * by the value only when present. Enums are stored by name, so renaming a constant breaks
     * reading parcels written before the rename. Adding or reordering a field here needs the same
     * change in Creator.createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(_calledNumber)
        dest.writeString(_calledNumberId)
        dest.writeString(_distinctCalledNumber)
        dest.writeString(_groupId)
        dest.writeString(_destination)
        dest.writeString(_lastDestinationNumber)
        dest.writeString(_lastDestinationMailbox)
        _destinationType?.let {
            dest.writeInt(1)
            dest.writeString(it.name)
        } ?: dest.writeInt(0)
        _timeout?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        // A list is written as flag, size, then each mailbox's own parcel form, which the reader
        // must parse with RedirectionMailBox.CREATOR. An empty list gives 1 then 0 and reads back
        // as an empty list, not null.
        _mailboxList?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { mailbox -> mailbox.writeToParcel(dest, flags) }
        } ?: dest.writeInt(0)
        dest.writeInt(if (_enabled) 1 else 0)
        _type?.let {
            dest.writeInt(1)
            dest.writeString(it.name)
        } ?: dest.writeInt(0)
    }
}
