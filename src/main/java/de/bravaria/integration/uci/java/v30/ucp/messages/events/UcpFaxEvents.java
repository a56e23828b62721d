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
@RpcInterface( UcpFaxEvents.SERVICE_NAME )
@UciService( UcpFaxEvents.SERVICE_NAME )
public interface UcpFaxEvents
{
    /**
     * The name of the UCI service.
     */
    public static final String SERVICE_NAME = "ucp.v30.events.fax";

    /**
     * One fax state arrives as an untyped map; keys are not checked by the compiler, so both sides
     * must agree.
     */
    @RpcAsynchronous
    public void receiveFaxState( Map<String, Object> data );
}
