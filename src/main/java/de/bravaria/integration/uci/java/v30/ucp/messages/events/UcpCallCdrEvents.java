package de.bravaria.integration.uci.java.v30.ucp.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.types.CdrDataInfo;
import de.bravaria.integration.uci.java.v30.values.CdrUpdateType;

import java.util.Map;

/**
 * This interface declares methods that are used for UCI Request/Response
 * messages regarding the {@link #SERVICE_NAME} service.
 */
@RpcInterface( UcpCallCdrEvents.SERVICE_NAME )
@UciService( UcpCallCdrEvents.SERVICE_NAME )
public interface UcpCallCdrEvents
{
	/**
	 * The name of the UCI service.
	 */
	public static final String SERVICE_NAME = "ucp.v30.events.callcdr";

	/**
	 * Receives the raw CDR as an untyped map; keys and value types are not checked at compile
	 * time.
	 */
	@RpcAsynchronous
	public void callCdrEvent( final Map<String, Object> data );

	/**
	 * Unlike callCdrEvent, this carries typed values: the kind of update and the CDR info it
	 * applies to.
	 */
	@RpcAsynchronous
	public void callCdrUpdatedEvent( final CdrUpdateType updateType, final CdrDataInfo cdrDataInfo );
}
