/*
 * Declares module-instance callbacks, each void and marked RpcAsynchronous. A state change carries
 * the full ModuleInstance, while a removal carries only its id string.
 */
package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.types.ModuleInstance;

@UciService("ucp.v30.events.modules")
@RpcInterface("ucp.v30.events.modules")
@RpcValueTranslation(version = 30)
public interface UciModuleInstanceEvents {

	/**
	 * The only callback in these interfaces that takes no arguments.
	 */
	@RpcAsynchronous
	void moduleSubscriptionsTerminated();

	@RpcAsynchronous
	void moduleInstanceRemoved(String instanceId);

	@RpcAsynchronous
	void moduleInstanceStateChanged(ModuleInstance instance);


}
