/*
 * Declares one void, RpcAsynchronous callback passing a Fax object, under a service name repeated
 * in both annotations.
 */
package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.types.Fax;

@UciService("ucp.v30.events.fax")
@RpcInterface("ucp.v30.events.fax")
@RpcValueTranslation(version = 30)
public interface UciFaxEvents {
	@RpcAsynchronous
	void receiveFaxState(Fax fax);
}
