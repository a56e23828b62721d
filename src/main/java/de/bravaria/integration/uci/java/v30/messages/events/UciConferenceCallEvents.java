/*
 * Declares a single void, RpcAsynchronous callback passing a ConferenceCall. Its service name is
 * written in both UciService and RpcInterface, and these must match.
 */
package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.types.ConferenceCall;

@UciService("ucp.v30.events.conferencecall")
@RpcInterface("ucp.v30.events.conferencecall")
@RpcValueTranslation(version = 30)
public interface UciConferenceCallEvents {
	@RpcAsynchronous
	void receiveConferenceCallState(ConferenceCall conferenceCallState);
}
