/*
 * Turns failed calls into ApiError values by parsing an HTTP error body or an exception message as
 * JSON, returning null whenever parsing throws. It also detects the "no processor found" text in
 * an exception's causes.
 */
@file:JvmName("ApiErrorKt")

package de.bravaria.shared.utils.apierror

import java.util.Locale

import retrofit2.HttpException

const val NO_PROCESS_FOUND_ERROR = "no processor found"

fun Throwable.toApiError(): ApiError? {
    return try {
        // Non-HTTP throwables, and responses without an error body, fall back to the exception
        // message.
        val body = (this as? HttpException)?.response()?.errorBody()?.string() ?: message
        ApiError.gson.fromJson(
            body,
            ApiError::class.java
        )
    } catch (e: Exception) {
        null
    }
}

fun HttpException.toApiError(): ApiError? {
    return try {
        ApiError.gson.fromJson(
            response()?.errorBody()?.string(),
            ApiError::class.java
        )
    } catch (e: Exception) {
        null
    }
}

/**
 * Only the first and second cause are checked, case-insensitively; the throwable's own message is
 * ignored.
 */
fun Throwable.noProcessorFound(): Boolean {
    val isOpenFire = (cause?.cause?.message?.lowercase(Locale.ENGLISH)
        ?.contains(NO_PROCESS_FOUND_ERROR) == true)

    return isOpenFire || (cause?.message?.lowercase(Locale.ENGLISH)
        ?.contains(
            NO_PROCESS_FOUND_ERROR
        ) == true)
}
