package de.bravaria.com.rpc.server.interceptor;

import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.interceptor.RpcRequestInterceptor;
import de.bravaria.com.rpc.server.IncomingRequest;

/**
 * Intercepts the requests a RPC server receives.
 *
 * @param <TransportToken> The transport token of the requests.
 */
public interface IncomingRequestInterceptor<TransportToken extends RpcTransportToken> extends RpcRequestInterceptor<IncomingRequest<TransportToken>> {
}
