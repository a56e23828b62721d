/*
 * Holds the single token string that a login response carries.
 */
package de.bravaria.shared.api.user

import androidx.annotation.Keep

@Keep
data class LoginResponse(val token: String)
