/*
 * Binds a service name to an RPC interface that declares no operations, only the SERVICE_NAME
 * constant, which repeats the annotated string.
 */
package de.bravaria.integration.uci.java.v30.ucp.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.integration.uci.java.v30.UciService;

/**
 * Provides call data records.
 */

@RpcInterface("ucp.v30.requests.callcdr")
@UciService("ucp.v30.requests.callcdr")
public interface UcpCallCdrRequests {

  public static final String SERVICE_NAME = "ucp.v30.requests.callcdr";

}
