/*
 * Pairs a call's invitation state with its status code.
 */
package de.bravaria.shared.call

data class SipCallState(
    val invitationState: Int,
    val statusCode: Int
)
