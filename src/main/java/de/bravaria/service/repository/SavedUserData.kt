/*
 * Holds saved call settings as strings defaulting to empty; only callThroughNumber is
 * reassignable.
 */
package de.bravaria.service.repository

data class SavedUserData(val defaultCall: String = "", val callBackNumber: String = "", var callThroughNumber: String = "")
