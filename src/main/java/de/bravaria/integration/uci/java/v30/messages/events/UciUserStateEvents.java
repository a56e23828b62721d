/*
 * Declares user-state callbacks, each void and marked RpcAsynchronous. State changes carry a full
 * UserState object, while removals carry only a user id.
 */
package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.types.UserState;

@UciService("ucp.v30.events.userState")
@RpcInterface("ucp.v30.events.userState")
@RpcValueTranslation(version = 30)
public interface UciUserStateEvents {
	@RpcAsynchronous
	void userStateChanged(UserState state);

	/**
	 * Primitive int, so the id can never be null here.
	 */
	@RpcAsynchronous
	void accountRemoved(int userId);
}
