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
@RpcInterface( UcpVoicemailListEvents.SERVICE_NAME )
@UciService( UcpVoicemailListEvents.SERVICE_NAME )
public interface UcpVoicemailListEvents
{
    /**
     * The name of the UCI service.
     */
    public static final String SERVICE_NAME = "ucp.v30.events.voicemailList";

    @RpcAsynchronous
    public void newVoicemailListEntry( Map<String, Object> data );

    /**
     * Deletions carry only a list of strings, not full entries.
     */
    @RpcAsynchronous
    public void deletedVoicemailListEntries( List<String> data );

    /**
     * Moved entries arrive as a list of maps, one per entry, so one event can report several
     * moves.
     */
    @RpcAsynchronous
    public void movedVoicemailListEntries( List<Map<String, Object>> data );
}
