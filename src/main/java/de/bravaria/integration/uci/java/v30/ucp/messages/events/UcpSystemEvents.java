package de.bravaria.integration.uci.java.v30.ucp.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.integration.uci.java.v30.UciService;

import java.util.Map;

/**
 * This interface declares methods that are used for UCI Request/Response
 * messages regarding the {@link #SERVICE_NAME} service.
 * 
 */
@RpcInterface( UcpSystemEvents.SERVICE_NAME )
@UciService( UcpSystemEvents.SERVICE_NAME )
public interface UcpSystemEvents
{
    /**
     * The name of the UCI service.
     */
    public static final String SERVICE_NAME = "ucp.v30.events.system";

    /**
     * Announces a global line configuration change as an untyped map; no result returns to the
     * sender.
     */
    @RpcAsynchronous
    public void receiveGlobalLineConfigChange( Map<String, Object> data );
}
