/*
 * Holds one user's account and fax settings as an immutable value, where every field except id
 * defaults to null so partial records can be built.
 */
package de.bravaria.api.models

import android.support.annotation.Keep

/**
 * Stops code shrinking from removing or renaming this class and its members.
 */
@Keep
data class User(
    val id: Int,
    val password: String? = null,
    val email: String? = null,
    val firstName: String? = null,
    val faxCallerId: String? = null,
    val faxHeader: String? = null,
    val missedCallReport: Boolean? = null,
    val namespace: String? = null,
    val login: String? = null,
    val personId: String? = null,
    val faxEmailJournal: Boolean? = null,
    val faxCoverPage: Boolean? = null,
    val familyName: String? = null,
    val language: String? = null
)
