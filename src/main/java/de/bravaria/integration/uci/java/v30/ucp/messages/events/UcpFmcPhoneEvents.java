package de.bravaria.integration.uci.java.v30.ucp.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;

import java.util.List;
import java.util.Map;

/**
 * This interface declares methods that are used for UCI Request/Response
 * messages regarding the {@link #SERVICE_NAME} service.
 *
 */
@RpcInterface( UcpFmcPhoneEvents.SERVICE_NAME )
@UciService( UcpFmcPhoneEvents.SERVICE_NAME )
@RpcValueTranslation( version = 30 )
public interface UcpFmcPhoneEvents
{
	/**
	 * The name of the UCI service.
	 */
	public static final String SERVICE_NAME = "ucp.v30.events.fmcphone";

	/**
	 * Sends the changed set as a list of maps; unlike most sibling event interfaces, this one is
	 * marked for value translation at version 30.
	 */
	@RpcAsynchronous
	public void fmcPhonesChangedEvent( List<Map<String, Object>> data );
}
