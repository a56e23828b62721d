/*
 * Declares a single void, RpcAsynchronous callback passing a GlobalLineConfiguration. The service
 * name is written identically in UciService and RpcInterface.
 */
package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.types.GlobalLineConfiguration;

@UciService("ucp.v30.events.system")
@RpcInterface("ucp.v30.events.system")
@RpcValueTranslation(version = 30)
public interface UciSystemEvents {
	@RpcAsynchronous
	void receiveGlobalLineConfigChange(GlobalLineConfiguration globalLineConfig);
}
