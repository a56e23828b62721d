/*
 * Holds one phone's settings, loaded from JSON through Gson and passed between Android components
 * as a Parcelable. Views read and write the number through the bindable getNumber/setNumber pair.
 * writeToParcel and CREATOR must handle the fields in the same order, and each schedule is handed
 * to FmcSchedule's own parcel code.
 */
package de.bravaria.api.ifmc.model

import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.google.gson.annotations.SerializedName

data class IfmcPhone(
    val id:Int = 0,
    val telephoneId: String = "",
    var active: Boolean = true,
    var delay: Int = 0,
    var confirm: Boolean = true,
    @SerializedName("number")
    var _number: String = "",
    var fmcSchedule: List<FmcSchedule> = listOf(FmcSchedule())
): BaseObservable(), Parcelable {

    @Bindable
    fun getNumber(): String {
        return _number
    }
    /**
     * Assigning _number directly would change the value without telling bound views to refresh.
     */
    fun setNumber(value: String){
        _number = value
        // data binding id of the bindable number property
        notifyPropertyChanged(14)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(telephoneId)
        // Booleans are written as ints, 1 for true and 0 for false, and the reader treats any
        // nonzero value as true.
        parcel.writeInt(if(active) 1 else 0)
        parcel.writeInt(delay)
        parcel.writeInt(if(confirm) 1 else 0)
        parcel.writeString(_number)
        // The count goes first so the reader knows how many schedule records follow, for example 2
        // and then two FmcSchedule records.
        parcel.writeInt(fmcSchedule.size)
        fmcSchedule.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<IfmcPhone> {
        override fun createFromParcel(parcel: Parcel): IfmcPhone {
            val id = parcel.readInt()
            // The non-null assertion relies on writeToParcel having written the non-null
            // telephoneId String at this position.
            val telephoneId = parcel.readString()!!
            val active = parcel.readInt() != 0
            val delay = parcel.readInt()
            val confirm = parcel.readInt() != 0
            val number = parcel.readString()!!
            val size = parcel.readInt()
            val fmcSchedule = ArrayList<FmcSchedule>(size)
            for(i in 0 until size){
                fmcSchedule.add(FmcSchedule.CREATOR.createFromParcel(parcel))
            }
            return IfmcPhone(id, telephoneId, active, delay, confirm, number, fmcSchedule)
        }

        override fun newArray(size: Int): Array<IfmcPhone?> {
            return arrayOfNulls(size)
        }
    }
}
