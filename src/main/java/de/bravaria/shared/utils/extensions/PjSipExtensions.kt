/*
 * Pulls values out of the raw SIP message text carried by call-state and incoming-call event
 * parameters. It splits the whole message into lines and scans them for header names. Both event
 * types find the Call-ID through one private helper. Missing data yields an empty list, an empty
 * string, zero or false.
 */
package de.bravaria.shared.utils.extensions

import de.bravaria.integration.uci.java.v30.types.Call
import jalmenia.OnCallStateParam
import jalmenia.OnIncomingCallParam

// Event types: 2 = TX_MSG, 3 = RX_MSG, 5 = TSX_STATE
fun OnCallStateParam.getSipHeader() : List<String> {
    var message : String? = null
    when(e?.type){
        3 -> {
            message = e?.body?.rxMsg?.rdata?.wholeMsg
            message = "RX -> $message"
        }
        5 -> {
            when(e?.body?.tsxState?.type){
                3 -> {
                    message = e?.body?.tsxState?.src?.rdata?.wholeMsg
                }
                2 -> {
                    message = e?.body?.tsxState?.tsx?.lastTx?.wholeMsg
                }
            }
            message = "TSX -> ${e?.body?.tsxState?.type} $message"
        }
    }
    // Only event types 3 and 5 set a message, so any other type, or a null event, gives an empty
    // list.
    return message?.split("\n") ?: listOf<String>()
}

private fun getSipCallIdFromHeader(header : List<String>) : String {
    // Takes the first line containing "Call-ID:". After trimming, the prefix is removed only when
    // it is exactly "Call-ID: " with one space, so "Call-ID:abc" comes back whole.
    return header.firstOrNull { it.contains("Call-ID:") }?.trim()?.removePrefix("Call-ID: ") ?: ""
}

fun OnCallStateParam.getSipCallId() : String {
    return getSipCallIdFromHeader(getSipHeader())
}

// Asterisk hangup cause from the SIP header, 0 if missing or not a number
fun OnCallStateParam.getHangupCauseCode() : Int {
    val causeHeaderLine = getSipHeader().firstOrNull { it.contains("X-Asterisk-HangupCauseCode:")} ?: return 0
    // Keeps the text between the first and second colon, so "X-Asterisk-HangupCauseCode: 16" gives
    // 16.
    val cause = causeHeaderLine.split(":")[1].trim()
    return cause.toIntOrNull() ?: 0
}

fun OnIncomingCallParam.getSipHeader() : List<String> {
    return rdata?.wholeMsg?.split("\n") ?: listOf()
}

fun OnIncomingCallParam.containsHeaderLine(callBack : (String) -> Boolean) : Boolean {
    return getSipHeader().any(callBack)
}

fun OnIncomingCallParam.getWasAnswerAfter() : Boolean {
    return containsHeaderLine { it.startsWith("Call-Info:") && it.contains("answer-after=0") }
}

fun OnIncomingCallParam.getWasResumed() : Boolean {
    return containsHeaderLine { it.startsWith("From:") && it.contains("resume") }
}

fun OnIncomingCallParam.getWasClickToDial() : Boolean {
    return containsHeaderLine { it.startsWith("From:") && it.contains("click2dial") }
}

fun OnIncomingCallParam.getParameterValue(parameter : String, delimiters : String) : String {
    val switchPhoneUciLine = getSipHeader().firstOrNull { it.contains(parameter)} ?: return ""
    // Returns the trimmed piece after the first delimiter. With the quote delimiter, `From: "Desk
    // 4" <sip:...>` gives Desk 4.
    return switchPhoneUciLine.split(delimiters).getOrNull(1)?.trim() ?: ""
}

fun OnIncomingCallParam.getCall2GoUciIdPBX7() : String {
    return getParameterValue("X-UCI_SWITCHPHONE_UCI_CALLID:", ":")
}

fun OnIncomingCallParam.getCall2GoUciId() : String {
    return getParameterValue("X-UCI_CALLID:", ":")
}

fun OnIncomingCallParam.getCalledNameFrom() : String {
    return getParameterValue("From:", "\"")
}

fun OnIncomingCallParam.getWasCall2Go() : Boolean {
    // True when the quoted display name begins with "call2go:".
    return getParameterValue("From:", "\"").startsWith("call2go:")
}

fun OnIncomingCallParam.getSipCallId() : String {
    return getSipCallIdFromHeader(getSipHeader())
}

fun Call.isFmcCall(): Boolean {
    // Needs a peer name starting with "FMC" and a null or blank jabberId.
    return peerNames.any { it.startsWith("FMC") } && jabberId.isNullOrBlank()
}
