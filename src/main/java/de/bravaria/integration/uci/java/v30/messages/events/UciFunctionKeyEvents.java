/*
 * Declares function-key callbacks, each void and marked RpcAsynchronous. A single key state and a
 * list of changed keys arrive through separate methods.
 */
package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.types.FunctionKey;

import java.util.List;

@UciService("ucp.v30.events.functionKey")
@RpcInterface("ucp.v30.events.functionKey")
@RpcValueTranslation(version = 30)
public interface UciFunctionKeyEvents {
	@RpcAsynchronous
	void receiveFunctionKeyState(FunctionKey functionKey);

	@RpcAsynchronous
	void functionKeysChanged(List<FunctionKey> functionKeyChanges);

	/**
	 * Passes only a search id string, with no key data.
	 */
	@RpcAsynchronous
	void functionKeySearchTerminates(String searchId);
}
