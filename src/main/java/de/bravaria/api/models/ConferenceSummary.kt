/*
 * Holds one conference read by Gson, mapping JSON key conferenceId to id, and is Parcelable for
 * passing between Android components.
 */
package de.bravaria.api.models

import android.os.Parcelable
import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName
import de.bravaria.utils.formatAsDisplayDateTime
import kotlinx.android.parcel.Parcelize
import org.threeten.bp.LocalDateTime

@Keep
@Parcelize
data class ConferenceSummary(
        @SerializedName("conferenceId") val id: Int,
        val name: String?,
        val startTime: LocalDateTime,
        val isActive: Boolean,
        val isReadonly: Boolean
) : Parcelable {
    /**
     * Recomputed on every read against the current clock, so it can flip over time.
     */
    val isInPast get() = startTime.isBefore(LocalDateTime.now())

    val formattedTime get() = startTime.formatAsDisplayDateTime()

    val formattedDisplayTime get() = startTime.formatAsDisplayDateTime(true)
}
