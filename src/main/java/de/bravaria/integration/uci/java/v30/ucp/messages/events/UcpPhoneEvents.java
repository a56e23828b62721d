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
@RpcInterface( UcpPhoneEvents.SERVICE_NAME )
@UciService( UcpPhoneEvents.SERVICE_NAME )
public interface UcpPhoneEvents
{
    /**
     * The name of the UCI service.
     */
    public static final String SERVICE_NAME = "ucp.v30.events.phone";

    @RpcAsynchronous
    public void newSoftPhoneRegisteredEvent( Map<String, Object> data );

    /**
     * Changed phones arrive as a list of strings, while a new soft phone registration carries a
     * full map.
     */
    @RpcAsynchronous
    public void phonesChangedEvent( List<String> data );

    /**
     * The new primary phone is passed as one string.
     */
    @RpcAsynchronous
    public void primaryPhoneChangedEvent( String data );
}
