/*
 * Login request body; loginType defaults to Internal when not given.
 */
package de.bravaria.api.models

import android.support.annotation.Keep

@Keep
data class LoginRequest(var secret: String?, val nonce: String, val loginType: String = "Internal")
