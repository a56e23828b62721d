/*
 * Declares the call event service under one name for both the UciService and RpcInterface
 * annotations. Its translation version is taken from UciServices.UCI_VERSION. Its single method
 * delivers a Call state and is marked RpcAsynchronous.
 */
package de.bravaria.integration.uci.java.v22.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.UciServices;
import de.bravaria.integration.uci.java.v22.types.Call;

/**
 * <b>ucp.v22.events.call</b><br />
 *   -- only for the CallRecipient
 *
 */
@UciService(value = "ucp.v22.events.call")
@RpcInterface(value = "ucp.v22.events.call")
@RpcValueTranslation(version = UciServices.UCI_VERSION)
public interface UciCallEvents {

	@RpcAsynchronous
	void receiveCallState(Call call);

}
