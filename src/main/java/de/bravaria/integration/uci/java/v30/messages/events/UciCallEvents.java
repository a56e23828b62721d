/*
 * Declares call-related event callbacks, each returning void and marked RpcAsynchronous. The name
 * string is repeated in UciService, which UciServices reads, and in RpcInterface, so both literals
 * must be changed together.
 */
package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.types.Call;
import de.bravaria.integration.uci.java.v30.types.CallIdChanges;
import de.bravaria.integration.uci.java.v30.types.MessageWaitingIndicationInfo;

/**
 * UciServices.getServiceName returns this literal for the interface.
 */
@UciService("ucp.v30.events.call")
@RpcInterface("ucp.v30.events.call")
@RpcValueTranslation(version = 30)
public interface UciCallEvents {

	@RpcAsynchronous
	void newMessageWaitingIndicationEvent(MessageWaitingIndicationInfo messageWaitingIndicationInfo);

	@RpcAsynchronous
	void receiveCallState(Call call);

	/**
	 * Id changes arrive as one CallIdChanges value rather than as separate id arguments.
	 */
	@RpcAsynchronous
	void callChangesIdEvent(CallIdChanges idChanges);
}
