/*
 * Extension properties read a PjSip call's state and take the SIP Call-ID out of incoming-call and
 * call-state events by scanning their header lines.
 */
package de.bravaria.shared.utils.extensions

import de.bravaria.shared.call.SipCallState
import de.bravaria.shared.call.pjsip_utils.PjSipCall
import jalmenia.OnCallStateParam
import jalmenia.OnIncomingCallParam
import timber.log.Timber

/**
 * Any exception from reading info is logged and becomes state 0 with status 404.
 */
val PjSipCall.callState: SipCallState
    get() {
        return try {
            val callInfo = info
            return SipCallState(callInfo.state, callInfo.lastStatusCode)

        } catch (exc: Exception) {
            Timber.e(exc)
            // 0: no call state
            SipCallState(0, 404)
        }
    }

/**
 * SIP lines end in CRLF, and splitting on "\n" leaves a trailing "\r", which trim removes.
 * "Call-ID: abc@host\r" yields "abc@host". Without such a line the result is "".
 */
private fun getSipCallIdFromHeader(header: List<String>): String {
    // The first line containing "Call-ID:" anywhere wins, and the prefix is removed only together
    // with its single space, so "Call-ID:abc" stays as it is.
    return (header.find { it.contains("Call-ID:") }?.trim()?.removePrefix("Call-ID: ") ?: "")
}

val OnIncomingCallParam.sipCallId: String
    get() = getSipCallIdFromHeader(header = this.getSipHeader())

val OnCallStateParam.sipCallId: String
    get() = getSipCallIdFromHeader(this.getSipHeader())
