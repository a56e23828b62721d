package de.bravaria.integration.uci.java.v30.ucp.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.types.MonitorListEntry;

import java.util.List;

/**
 * This interface declares methods that are used for UCI Request/Response
 * messages regarding the {@link #SERVICE_NAME} service.
 * 
 */
@RpcInterface( UcpMonitorListEvents.SERVICE_NAME )
@UciService( UcpMonitorListEvents.SERVICE_NAME )
public interface UcpMonitorListEvents
{
    /**
     * The name of the UCI service.
     */
    public static final String SERVICE_NAME = "ucp.v30.events.monitorList";

    /**
     * New entries arrive typed as MonitorListEntry, unlike the other list event interfaces, which
     * use untyped maps.
     */
    @RpcAsynchronous
    public void newMonitorListEntry( MonitorListEntry data );

    /**
     * Deletions pass only a list of strings.
     */
    @RpcAsynchronous
    public void deletedMonitorListEntries( List<String> data );
}
