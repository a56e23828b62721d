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
@RpcInterface( UcpFaxListEvents.SERVICE_NAME )
@UciService( UcpFaxListEvents.SERVICE_NAME )
public interface UcpFaxListEvents
{
    /**
     * The name of the UCI service.
     */
    public static final String SERVICE_NAME = "ucp.v30.events.faxList";

    @RpcAsynchronous
    public void newFaxListEntry( Map<String, Object> data );

    /**
     * Deletions send only a list of strings.
     */
    @RpcAsynchronous
    public void deletedFaxListEntries( List<String> data );

    /**
     * Moves send a list of maps, one per moved entry, so one event can report several moves.
     */
    @RpcAsynchronous
    public void movedFaxListEntries( List<Map<String, Object>> data );
}
