/*
 * Declares the function key event service with identical UciService and RpcInterface names,
 * versioned by UciServices.UCI_VERSION. It has two RpcAsynchronous methods: one carries a single
 * key's state, and the other carries the whole changed list of FunctionKey objects.
 */
package de.bravaria.integration.uci.java.v22.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.UciServices;
import de.bravaria.integration.uci.java.v22.types.FunctionKey;

import java.util.List;

/**
 * <b>ucp.v22.events.functionKey</b><br />
 *   -- only for the FunctionKey Recipient
 *
 */
@UciService(value = "ucp.v22.events.functionKey")
@RpcInterface(value = "ucp.v22.events.functionKey")
@RpcValueTranslation(version = UciServices.UCI_VERSION)
public interface UciFunctionKeyEvents {

	@RpcAsynchronous
	void receiveFunctionKeyState(FunctionKey functionKey);

	@RpcAsynchronous
	void functionKeysChanged(List<FunctionKey> functionKeys);

}
