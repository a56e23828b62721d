/*
 * Declares connection lifecycle calls under the name held in SERVICE_NAME. They throw specific
 * exceptions rather than UciException, and keepAlive carries its own logging level.
 */
package de.bravaria.integration.uci.java.v30.ucp.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcLogging;
import de.bravaria.com.rpc.annotation.RpcLoggingLevel;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciIllegalAccessException;
import de.bravaria.integration.uci.java.v30.ucp.exceptions.UcpCommunicationException;

@RpcInterface("ucp.v30.requests.connection")
@UciService("ucp.v30.requests.connection")
public interface UcpConnectionRequests {
  public static final String SERVICE_NAME = "ucp.v30.requests.connection";

  /**
   * Annotated for TRACE-level RPC logging, the only method in these interfaces with its own level.
   */
  @RpcLogging(RpcLoggingLevel.TRACE)
  boolean keepAlive() throws UcpCommunicationException;

  /**
   * The only method here that can raise UciIllegalAccessException as well as
   * UcpCommunicationException.
   */
  boolean login() throws UciIllegalAccessException, UcpCommunicationException;

  void logout() throws UcpCommunicationException;

}
