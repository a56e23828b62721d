package de.bravaria.integration.uci.java.v30.ucp.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;

import java.util.Map;

/**
 * This interface declares methods that are used for UCI Request/Response
 * messages regarding the {@link #SERVICE_NAME} service.
 * 
 */
@RpcInterface( UcpModuleInstanceEvents.SERVICE_NAME )
@RpcValueTranslation( version = 30 )
@UciService( UcpModuleInstanceEvents.SERVICE_NAME )
public interface UcpModuleInstanceEvents
{
    /**
     * The name of the UCI service.
     */
    public static final String SERVICE_NAME = "ucp.v30.events.modules";

    /**
     * A removed instance is passed as a single string only. This interface is marked for value
     * translation at version 30.
     */
    @RpcAsynchronous
    public void moduleInstanceRemoved( String data );

    @RpcAsynchronous
    public void moduleInstanceStateChanged( Map<String, Object> data );

    /**
     * Has no parameters, so it cannot name a particular module instance.
     */
    @RpcAsynchronous
    public void moduleSubscriptionsTerminated( );
}
