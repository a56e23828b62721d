/*
 * Holds the SIP status codes as enum constants, each carrying its numeric code in state. fromInt
 * runs the other way, searching the constants for a matching code.
 */
package de.bravaria.shared.call.model

import com.jalnotia.logging.LoggerFactory

import de.bravaria.shared.utils.log.DefaultLogCategory

/**
 * SIP status codes the app answers, hangs up with, or tests a call's last status against.
 */
enum class SipState(val state: Int) {
    TRYING(100),
    RINGING(180),
    OK(200),
    BUSY_HERE(486),
    NOT_ACCEPTABLE_HERE(488),
    PARSING_ERROR(4711);

    companion object {
        fun fromInt(code: Int) = run {
            // Codes without a match fall back to PARSING_ERROR with an error log. This never
            // throws.
            val state = values().firstOrNull { it.state == code } ?: PARSING_ERROR
            // The fallback is itself a constant, so fromInt(4711) returns PARSING_ERROR and logs
            // the same error as an unknown code such as 999.
            if (state == PARSING_ERROR) {
                LoggerFactory.defaultLogger.getLoggerKt(this::class.java, DefaultLogCategory.SIP).error { "Could not translate $code to SipState" }
            }
            state
        }
    }
}
