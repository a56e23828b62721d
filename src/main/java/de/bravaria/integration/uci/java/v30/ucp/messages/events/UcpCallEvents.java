package de.bravaria.integration.uci.java.v30.ucp.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.integration.uci.java.v30.UciService;

import java.util.Map;

/**
 * This interface declares methods that are used for UCI Request/Response
 * messages regarding the {@link #SERVICE_NAME} service.
 */
@RpcInterface( UcpCallEvents.SERVICE_NAME )
@UciService( UcpCallEvents.SERVICE_NAME )
public interface UcpCallEvents
{
	/**
	 * The name of the UCI service.
	 */
	public static final String SERVICE_NAME = "ucp.v30.events.call";

	/**
	 * Every payload here is an untyped map, so sender and receiver must agree on keys and value
	 * types.
	 */
	@RpcAsynchronous
	public void newMessageWaitingIndicationEvent( Map<String, Object> msgBox );

	@RpcAsynchronous
	public void receiveCallState( Map<String, Object> gapCallData );

	/**
	 * Ids arrive as a map, so both old and new ids travel in one call.
	 */
	@RpcAsynchronous
	public void callChangesIdEvent( Map<String, Object> mapCallIds );
}
