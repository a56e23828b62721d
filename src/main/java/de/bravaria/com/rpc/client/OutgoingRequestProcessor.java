package de.bravaria.com.rpc.client;

import de.bravaria.com.rpc.common.RequestProcessor;
import de.bravaria.com.rpc.common.RpcTransportToken;

/**
 * Sends an outgoing request over the transport of a RPC client, waits for the answer and stores
 * the return value in the request. A new processor is created for every request.
 *
 * @param <TransportToken> The transport token addressing the target of the requests.
 */
public interface OutgoingRequestProcessor<TransportToken extends RpcTransportToken> extends RequestProcessor<OutgoingRequest<TransportToken>> {
}
