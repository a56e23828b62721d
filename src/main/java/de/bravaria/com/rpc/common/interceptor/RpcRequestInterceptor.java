/*
 * Each interceptor receives the request together with the link for its own position. An
 * RpcException it throws, or lets pass from the link, propagates to the interceptor before it.
 */
package de.bravaria.com.rpc.common.interceptor;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcRequest;

/**
 * Intercepts a request in a {@link RequestInterceptorChain}. Work done before
 * {@link RequestInterceptorChainLink#processRequest()} sees the request on its way, work done after
 * it sees the return value. An interceptor that does not call the link ends the chain.
 *
 * @param <Request> The type of the intercepted request.
 */
public interface RpcRequestInterceptor<Request extends RpcRequest<?>> {

    void interceptRequest(Request request, RequestInterceptorChainLink link) throws RpcException;
}
