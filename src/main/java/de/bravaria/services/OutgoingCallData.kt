/*
 * Describes an outgoing call target, a function key or a number, passed as an Intent extra.
 */
package de.bravaria.services

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

sealed class OutgoingCallData : Parcelable {
    @Parcelize
    data class QuickDial(val functionKeyId: String) : OutgoingCallData()

    @Parcelize
    data class CallUser(val number: String) : OutgoingCallData()
}
