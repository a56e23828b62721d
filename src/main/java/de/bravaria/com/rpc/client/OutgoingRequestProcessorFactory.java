/*
 * Supplies the processor that performs each outgoing request as the last step of the proxy's
 * interceptor chain.
 */
package de.bravaria.com.rpc.client;

import de.bravaria.com.rpc.common.RpcTransportToken;

/**
 * Creates the processor for each request of a RPC proxy.
 *
 * @param <TransportToken> The transport token addressing the target of the requests.
 */
public interface OutgoingRequestProcessorFactory<TransportToken extends RpcTransportToken> {

    OutgoingRequestProcessor<TransportToken> createOutgoingRequestProcessor();
}
