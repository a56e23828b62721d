/*
 * Parcelable, observable data class for one phone entry, with defaults that let callers build a
 * blank entry holding one FmcSchedule made by its no-argument constructor.
 */
package de.bravaria.shared.api.ifmc.model

import android.os.Parcelable

import androidx.databinding.BaseObservable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Data-class equality covers every constructor property, and IfmcPhoneContainer's diff callback
 * relies on it to detect changed rows.
 */
@Parcelize
data class IfmcPhone(
    val id: Int = 0,
    val telephoneId: String = "",
    var active: Boolean = true,
    var delay: Int = 0,
    var confirm: Boolean = true,
    @SerializedName("number")
    var number: String = "",
    var fmcSchedule: List<FmcSchedule> = listOf(FmcSchedule())
) : BaseObservable(), Parcelable
