/*
 * Holds an error code and message parsed from JSON through one shared, lazily built Gson.
 */
package de.bravaria.utils.apierror

import com.google.gson.Gson

data class ApiError(
    val code: String,
    val message: String
) {
    companion object {
        val gson by lazy {
            Gson()
        }
    }
}
