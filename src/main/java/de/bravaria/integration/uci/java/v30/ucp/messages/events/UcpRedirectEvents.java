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
@RpcInterface( UcpRedirectEvents.SERVICE_NAME )
@UciService( UcpRedirectEvents.SERVICE_NAME )
public interface UcpRedirectEvents
{
    /**
     * The name of the UCI service.
     */
    public static final String SERVICE_NAME = "ucp.v30.events.redirect";

    /**
     * Sends all changed redirect settings as a list of maps in one asynchronous call.
     */
    @RpcAsynchronous
    public void redirectSettingsChanged( List<Map<String, Object>> data );
}
