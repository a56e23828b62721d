/*
 * Turns failures into ApiError values by parsing an HTTP error body, or else the exception
 * message, as JSON, and yields null when nothing parses. It also detects the processor-missing
 * text one or two causes deep.
 */
package de.bravaria.utils.apierror

import java.util.Locale

import retrofit2.HttpException

const val NO_PROCESS_FOUND_ERROR = "no processor found"

fun Throwable.toApiError(): ApiError? {
    return try {
        val apiMessage = (this as? HttpException)?.response()?.errorBody()?.string()
            ?: this.message
        ApiError.gson.fromJson(apiMessage, ApiError::class.java)
    } catch (ex: Exception) {
        null
    }
}

fun HttpException.toApiError(): ApiError? {
    return try {
        // Unlike the Throwable version, a missing body gives null instead of falling back to the
        // message.
        val apiMessage = this.response()?.errorBody()?.string() ?: return null
        ApiError.gson.fromJson(apiMessage, ApiError::class.java)
    } catch (ex: Exception) {
        null
    }
}

fun Throwable.noProcessorFound(): Boolean {
    // The grandcause is checked before the direct cause, and the throwable's own message is never
    // checked.
    if (cause?.cause?.message?.lowercase(Locale.ENGLISH)?.contains(NO_PROCESS_FOUND_ERROR) == true) {
        return true
    }
    if (cause?.message?.lowercase(Locale.ENGLISH)?.contains(NO_PROCESS_FOUND_ERROR) == true) {
        return true
    }
    return false
}
