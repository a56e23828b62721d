/*
 * Holds one conference list entry as parsed from JSON and passed between Android components as a
 * Parcelable. It also provides derived values telling whether the conference is over and display
 * text for its start time.
 */
package de.bravaria.api.conferences

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import de.bravaria.utils.formatAsDisplayDateTime
import kotlinx.parcelize.Parcelize
import org.threeten.bp.LocalDateTime

@Suppress("ParcelCreator")
@Parcelize
data class ConferenceSummary(
    @SerializedName("conferenceId") val id: Int,
    @Suppress("unused") val name: String?,
    val startTime: LocalDateTime,
    @Suppress("unused") val isActive: Boolean,
    val isTerminated: Boolean,
    @Suppress("unused") val isReadonly: Boolean
): Parcelable {
    /**
     * An unterminated conference counts as past once its start time is earlier than the current
     * local time.
     */
    val isInPast: Boolean
        get() = this.isTerminated || this.startTime.isBefore(LocalDateTime.now())

    val formattedTime: String
        get() = startTime.formatAsDisplayDateTime()

    val formattedDisplayTime: String
        get() = startTime.formatAsDisplayDateTime(true)
}
