/*
 * The shared final step of both directions. An RpcException thrown here propagates back through
 * each interceptor that called its link.
 */
package de.bravaria.com.rpc.common;

import de.bravaria.com.rpc.RpcException;

/**
 * The last step of a request interceptor chain: performs the request itself, i.e. sends it to the
 * remote side (client) or calls the RPC method (server), and stores the return value in the request.
 *
 * @param <Request> The type of the request which is processed.
 */
public interface RequestProcessor<Request extends RpcRequest<?>> {

    void processRequest(Request request) throws RpcException;
}
