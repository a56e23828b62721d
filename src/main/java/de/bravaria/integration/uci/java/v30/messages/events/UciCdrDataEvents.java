/*
 * Declares two void, RpcAsynchronous callbacks that both carry CdrDataInfo. Only
 * callCdrUpdatedEvent also passes a CdrUpdateType describing the change. The name literal is
 * repeated in both annotations.
 */
package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.types.CdrDataInfo;
import de.bravaria.integration.uci.java.v30.values.CdrUpdateType;

@UciService("ucp.v30.events.callcdr")
@RpcInterface("ucp.v30.events.callcdr")
@RpcValueTranslation(version = 30)
public interface UciCdrDataEvents {

	/**
	 * Unlike callCdrEvent, this callback also passes a CdrUpdateType alongside the data.
	 */
	@RpcAsynchronous
	void callCdrUpdatedEvent(CdrUpdateType updateType, CdrDataInfo cdrDataInfo);

	@RpcAsynchronous
	void callCdrEvent(CdrDataInfo cdrDataInfo);

}
