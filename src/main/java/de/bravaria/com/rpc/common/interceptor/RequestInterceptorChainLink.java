/*
 * Calling processRequest moves the same request one step on, and the call returns only after every
 * later step has run.
 */
package de.bravaria.com.rpc.common.interceptor;

import de.bravaria.com.rpc.RpcException;

/**
 * The position of an interceptor in a {@link RequestInterceptorChain}. An interceptor calls
 * {@link #processRequest()} to hand the request on to the next interceptor, or to the final
 * processor after the last one.
 */
public interface RequestInterceptorChainLink {

    void processRequest() throws RpcException;
}
