/*
 * Error code and message pair, parsed through one shared, lazily created Gson.
 */
package de.bravaria.shared.utils.apierror

import com.google.gson.Gson

data class ApiError(val code: String, val message: String) {
    companion object {
        val gson: Gson by lazy {
            Gson()
        }
    }
}
