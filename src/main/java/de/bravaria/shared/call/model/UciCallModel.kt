/*
 * Receives UCI call events and holds a UciCallRequests object used to query the current call ids.
 */
package de.bravaria.shared.call.model

import de.bravaria.integration.uci.java.v30.exceptions.UciException
import de.bravaria.integration.uci.java.v30.messages.events.UciCallEvents
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests
import de.bravaria.integration.uci.java.v30.types.Call
import de.bravaria.integration.uci.java.v30.types.CallIdChanges
import de.bravaria.integration.uci.java.v30.types.MessageWaitingIndicationInfo

class UciCallModel(val requests: UciCallRequests) : UciCallEvents {

    override fun receiveCallState(call: Call) {
        TODO("Not yet implemented")
    }

    override fun newMessageWaitingIndicationEvent(messageWaitingIndicationInfo: MessageWaitingIndicationInfo) {
        TODO("Not yet implemented")
    }

    override fun callChangesIdEvent(callIdChanges: CallIdChanges) {
        TODO("Not yet implemented")
    }

    /**
     * Requests all call ids.
     */
    @Throws(UciException::class)
    fun updateCallsFromScratch() {
        // Only the callIds getter is read here; a UciException from it reaches the caller, as the
        // @Throws declaration states.
        requests.callIds
    }
}
