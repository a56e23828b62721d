/*
 * Parcelable function-key set; every field is nullable and defaults to null.
 */
package de.bravaria.shared.api.functionkeys

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FunctionKeySet(
    val id: String? = null,
    val keyOrder: List<String>? = null,
    val name: String? = null
) : Parcelable
