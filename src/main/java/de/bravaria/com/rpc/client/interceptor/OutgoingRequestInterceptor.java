package de.bravaria.com.rpc.client.interceptor;

import de.bravaria.com.rpc.client.OutgoingRequest;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.interceptor.RpcRequestInterceptor;

/**
 * Intercepts the requests a RPC client sends.
 *
 * @param <TransportToken> The transport token of the requests.
 */
public interface OutgoingRequestInterceptor<TransportToken extends RpcTransportToken> extends RpcRequestInterceptor<OutgoingRequest<TransportToken>> {
}
