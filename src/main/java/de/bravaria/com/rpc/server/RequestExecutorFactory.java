/*
 * The server-side counterpart of the outgoing processor factory; the server asks it for one
 * executor per received request.
 */
package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.common.RpcTransportToken;

/**
 * Creates the executor for each request a RPC server receives.
 *
 * @param <TransportToken> The transport token of the requests.
 */
public interface RequestExecutorFactory<TransportToken extends RpcTransportToken> {

    RequestExecutor<TransportToken> createRpcRequestExecutor();
}
