package de.bravaria.integration.uci.java.v30.ucp.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.integration.uci.java.v30.UciService;

import java.util.List;
import java.util.Map;

/**
 * This interface declares methods that are used for UCI Request/Response
 * messages regarding the {@link #SERVICE_NAME} service.
 */
@RpcInterface( UcpCallListEvents.SERVICE_NAME )
@UciService( UcpCallListEvents.SERVICE_NAME )
public interface UcpCallListEvents
{
	/**
	 * The name of the UCI service.
	 */
	public static final String SERVICE_NAME = "ucp.v30.events.callList";

	/**
	 * Updated and new entries share the same untyped map payload.
	 */
	@RpcAsynchronous
	public void updatedCallListEntry( Map<String, Object> data );

	@RpcAsynchronous
	public void newCallListEntry( Map<String, Object> data );

	/**
	 * Deletions send only a list of strings, not full entries as the other two events do.
	 */
	@RpcAsynchronous
	public void deletedCallListEntries( List<String> data );
}
