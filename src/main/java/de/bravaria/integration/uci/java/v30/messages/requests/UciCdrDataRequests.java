/*
 * Declares an RPC interface for protocol version 30, with no methods, bound to the callcdr events
 * service name.
 */
package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;

/**
 * The RPC and service annotations carry the same name string.
 */
@RpcInterface("ucp.v30.events.callcdr")
@RpcValueTranslation(version = 30)
@UciService("ucp.v30.events.callcdr")
public interface UciCdrDataRequests {

}
