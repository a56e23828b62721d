/*
 * Describes one conference attendee with contact details and moderator and call-on-start flags,
 * and is parcelable.
 */
package de.bravaria.api.models

import android.os.Parcelable
import android.support.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class ConferenceAttendee(
        var userId: Int,
        var displayName: String?,
        var eMailAddress: String?,
        var phoneNumber: String?,
        var isModerator: Boolean,
        var callOnStart: Boolean,
        val participantId: Int = 0
) : Parcelable {

    /**
     * True only when name, e-mail and phone are all null or blank; userId and the flags are
     * ignored, so a createNew attendee counts as empty.
     */
    val isEmpty: Boolean
        get() = displayName.isNullOrBlank() && eMailAddress.isNullOrBlank() && phoneNumber.isNullOrBlank()

    companion object {
        fun createNew() = ConferenceAttendee(0, null, null, null, false, false)
    }
}
