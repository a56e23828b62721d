/*
 * A data holder that pairs a SIP invitation state with a status code.
 */
package de.bravaria.call

data class SipCallState(
    val invitationState: Int,
    val statusCode: Int
)
