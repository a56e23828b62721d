/*
 * Declares the user state event service under one shared name for UciServices and RPC, versioned
 * through UciServices.UCI_VERSION. Its sole asynchronous method passes a single changed UserState.
 */
package de.bravaria.integration.uci.java.v22.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.UciServices;
import de.bravaria.integration.uci.java.v22.types.UserState;

/**
 * <b>ucp.v22.events.userState</b><br />
 *   -- only for the UserState Recipient
 *
 */
@UciService(value = "ucp.v22.events.userState")
@RpcInterface(value = "ucp.v22.events.userState")
@RpcValueTranslation(version = UciServices.UCI_VERSION)
public interface UciUserStateEvents {

	@RpcAsynchronous
	void userStateChanged(UserState userState);

}
