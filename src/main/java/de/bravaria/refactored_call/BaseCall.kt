/*
 * Base for call entries with ids and a call state. Both flags are fixed at construction: finished
 * means hangup, and active means connected.
 */
package de.bravaria.refactored_call

import de.bravaria.integration.uci.java.v30.values.CallState

sealed class BaseCall(val id: String, val state: CallState, val jabberId: String, val userId: String) {

    val isFinished: Boolean = state == de.bravaria.integration.uci.java.v30.values.CallState.HANGUP

    val isActive = state == de.bravaria.integration.uci.java.v30.values.CallState.CONNECTED
}
