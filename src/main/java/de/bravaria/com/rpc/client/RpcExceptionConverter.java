package de.bravaria.com.rpc.client;

import de.bravaria.com.rpc.common.RpcTransportToken;

/**
 * Converts an exception of a failed RPC call to the exception the RPC proxy throws to its caller,
 * e.g. to the exceptions declared by the RPC interface.
 *
 * @param <TransportToken> The transport token of the requests.
 */
public interface RpcExceptionConverter<TransportToken extends RpcTransportToken> {

    /**
     * @param thrown The exception of the failed call.
     * @param request The failed request.
     * @return The exception to throw on the proxy. Must not be null and must be declared by the
     *         called method unless it is unchecked.
     */
    Throwable convertExceptionToBeThrownOnProxy(Throwable thrown, OutgoingRequest<TransportToken> request);
}
