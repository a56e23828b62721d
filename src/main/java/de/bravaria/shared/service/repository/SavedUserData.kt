/*
 * Saved call numbers for the user, each empty when not given.
 */
package de.bravaria.shared.service.repository

data class SavedUserData(
    val defaultCall: String = "",
    val callBackNumber: String = "",
    var callThroughNumber: String = ""
)
