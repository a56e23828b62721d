/*
 * Declares the queue event callbacks that the RPC layer exposes under SERVICE_NAME. Every method
 * is marked asynchronous and returns void, so a caller gets no result back. Most payloads travel
 * as generic maps or lists of maps, while queueCallEvent carries a typed UciQueueCall.
 */
package de.bravaria.integration.uci.java.v30.ucp.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.types.UciQueueCall;

import java.util.List;
import java.util.Map;

/**
 * This interface declares methods that are used for UCI Request/Response
 * messages regarding the {@link #SERVICE_NAME} service.
 * 
 */
@RpcInterface( UcpQueueEvents.SERVICE_NAME )
@UciService( UcpQueueEvents.SERVICE_NAME )
public interface UcpQueueEvents
{
    /**
     * The name of the UCI service.
     */
    public static final String SERVICE_NAME = "ucp.v30.events.queue";

    @RpcAsynchronous
    public void queueAgentStateChanged( List<Map<String, Object>> data );
    
    /**
     * graupId is a boxed Integer, so unlike premium it can arrive as null.
     */
    @RpcAsynchronous
    public void queueGroupChangedEvent( boolean premium, Integer graupId );

    @RpcAsynchronous
    public void queueAgentChangedEvent( Integer agentId );

    @RpcAsynchronous
    public void queueStatisticsEvent( Map<String, Object> data );
    
    @RpcAsynchronous
    public void queueSettingChanged( Map<String, Object> data );
    
    @RpcAsynchronous
    public void queueCallEvent( UciQueueCall data );

    /**
     * oldId comes before newId, and both are String, so swapped arguments still compile.
     */
    @RpcAsynchronous
    public void queueCallChangedIdEvent( String oldId, String newId );
}
