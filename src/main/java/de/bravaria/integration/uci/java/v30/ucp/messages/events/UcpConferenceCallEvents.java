package de.bravaria.integration.uci.java.v30.ucp.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.integration.uci.java.v30.UciService;

import java.util.Map;

/**
 * This interface declares methods that are used for UCI Request/Response
 * messages regarding the {@link #SERVICE_NAME} service.
 */
@RpcInterface( UcpConferenceCallEvents.SERVICE_NAME )
@UciService( UcpConferenceCallEvents.SERVICE_NAME )
public interface UcpConferenceCallEvents
{
	/**
	 * The name of the UCI service.
	 */
	public static final String SERVICE_NAME = "ucp.v30.events.conferencecall";

	/**
	 * Takes an untyped map; being asynchronous and void, nothing comes back to the sender.
	 */
	@RpcAsynchronous
	public void receiveConfrenceCallState( Map<String, Object> data );
}
