package de.bravaria.integration.uci.java.v30.ucp.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.integration.uci.java.v30.UciService;

import java.util.Map;

/**
 *  This interface declares methods that are used for UCI Request/Response messages
 *  regarding the {@link #SERVICE_NAME} service.
 */
@RpcInterface( UcpUserStateEvents.SERVICE_NAME )
@UciService( UcpUserStateEvents.SERVICE_NAME )
public interface UcpUserStateEvents
{
  /**
   *  The name of the UCI service.
   */
  public static final String SERVICE_NAME = "ucp.v30.events.userState";
  
  
  /**
   * Carries the changed user state as an untyped map; keys are agreed between sender and receiver,
   * not checked by the compiler.
   */
  @RpcAsynchronous
  public void userStateChanged( Map<String, Object> data );
  
}
