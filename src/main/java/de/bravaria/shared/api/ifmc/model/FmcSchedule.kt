/*
 * Weekly time window given as begin and end time strings plus a flag per weekday, defaulting to
 * every day all day; observable for data binding and parcelable.
 */
package de.bravaria.shared.api.ifmc.model

import android.os.Parcelable
import androidx.databinding.BaseObservable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FmcSchedule(
        var timeBegin: String = "00:00",
        var timeEnd: String = "23:59",

        var monday: Boolean = true,
        var tuesday: Boolean = true,
        var wednesday: Boolean = true,
        var thursday: Boolean = true,
        var friday: Boolean = true,
        var saturday: Boolean = true,
        var sunday: Boolean = true) : BaseObservable(), Parcelable {
    /**
     * False only when every day flag is cleared.
     */
    val isAtleastOneDaySelected: Boolean
        get() = monday || tuesday || wednesday || thursday || friday || saturday || sunday
}
