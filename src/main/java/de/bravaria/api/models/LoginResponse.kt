package de.bravaria.api.models

import android.support.annotation.Keep

/**
 * Wraps the single token string produced by a login call.
 */
@Keep
data class LoginResponse(val token: String)
