package de.bravaria.integration.uci.java.v30.ucp.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.integration.uci.java.v30.UciService;

/**
 * This interface declares methods that are used for UCI Request/Response
 * messages regarding the {@link #SERVICE_NAME} service.
 */
@RpcInterface( UcpConnectionEvents.SERVICE_NAME )
@UciService( UcpConnectionEvents.SERVICE_NAME )
public interface UcpConnectionEvents
{
	/**
	 * The name of the UCI service.
	 */
	public static final String SERVICE_NAME = "ucp.v30.events.connection";

	/**
	 * The only event here without a payload; it returns void, so the sender gets no result back.
	 */
	@RpcAsynchronous
	public void reset();
}
