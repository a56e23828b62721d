package de.bravaria.shared.call.model

import com.jalnotia.logging.LoggerFactory

import de.bravaria.shared.utils.log.DefaultLogCategory

/**
 * fromInt matches by these numbers, so each value must equal its pjsip counterpart.
 */
enum class SipInvitationState(val state: Int) { // same order as PjSipInvState
    NULL(0), // Before INVITE is sent or received
    CALLING(1), // Call is being initiated (outgoing INVITE)
    INCOMING(2), // Incoming INVITE call is received
    EARLY(3), // After response with To tag.
    CONNECTING(4), // After 2xx is sent/received.
    CONFIRMED(5), // After ACK is sent/received.
    DISCONNECTED(6), //Session is terminated.
    PARSING_ERROR(4711);

    companion object {
        fun fromInt(code: Int) = run {
            // Codes without a match fall back to PARSING_ERROR with an error log. This never
            // throws.
            val state = values().firstOrNull { it.state == code } ?: PARSING_ERROR
            if (state == PARSING_ERROR) {
                LoggerFactory.defaultLogger.getLoggerKt(this::class.java, DefaultLogCategory.SIP).error { "Could not translate $code to SipInvitationState" }
            }
            state
        }
    }
}
