package de.bravaria.integration.uci.java.v30.ucp.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.integration.uci.java.v30.UciService;

import java.util.List;
import java.util.Map;

/**
 * This interface declares methods that are used for UCI Request/Response
 * messages regarding the {@link #SERVICE_NAME} service.
 * 
 */
@RpcInterface( UcpFunctionKeyEvents.SERVICE_NAME )
@UciService( UcpFunctionKeyEvents.SERVICE_NAME )
public interface UcpFunctionKeyEvents
{
	/**
	 * The name of the UCI service.
	 */
	public static final String SERVICE_NAME = "ucp.v30.events.functionKey";

	/**
	 * Only a single string is sent when a function key search terminates.
	 */
	@RpcAsynchronous
	public void functionKeySearchTerminates( String data );

	/**
	 * Changed keys arrive as a list of maps, while receiveFunctionKeyState sends one key state as
	 * a single map.
	 */
	@RpcAsynchronous
	public void functionKeysChanged( List<Map<String, Object>> data );

	@RpcAsynchronous
	public void receiveFunctionKeyState( Map<String, Object> data );
}
