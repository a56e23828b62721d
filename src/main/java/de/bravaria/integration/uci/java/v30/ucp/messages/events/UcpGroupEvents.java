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
@RpcInterface( UcpGroupEvents.SERVICE_NAME )
@UciService( UcpGroupEvents.SERVICE_NAME )
public interface UcpGroupEvents
{
    /**
     * The name of the UCI service.
     */
    public static final String SERVICE_NAME = "ucp.v30.events.group";
    
    /**
     * Group setting changes arrive as a list of maps, so one event can carry several changed
     * settings.
     */
    @RpcAsynchronous
    public void groupSettingChanged( List<Map<String, Object>> data );
}
