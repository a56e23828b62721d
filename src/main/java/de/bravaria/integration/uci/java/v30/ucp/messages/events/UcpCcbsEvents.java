package de.bravaria.integration.uci.java.v30.ucp.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.integration.uci.java.v30.UciService;

import java.util.Map;

/**
 * This interface declares methods that are used for UCI Request/Response
 * messages regarding the {@link #SERVICE_NAME} service.
 */
@RpcInterface( UcpCcbsEvents.SERVICE_NAME )
@UciService( UcpCcbsEvents.SERVICE_NAME )
public interface UcpCcbsEvents
{
	/**
	 * The name of the UCI service.
	 */
	public static final String SERVICE_NAME = "ucp.v30.events.ccbscall";

	/**
	 * Account state is reported separately from call state; both arrive as untyped maps.
	 */
	@RpcAsynchronous
	public void receiveCcbsState( Map<String, Object> data );

	@RpcAsynchronous
	public void receiveCcbsAccountState( Map<String, Object> data );
}
