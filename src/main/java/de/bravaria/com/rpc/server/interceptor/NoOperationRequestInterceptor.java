package de.bravaria.com.rpc.server.interceptor;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.interceptor.RequestInterceptorChainLink;
import de.bravaria.com.rpc.server.IncomingRequest;

/**
 * Implementation of {@link IncomingRequestInterceptor} that does nothing but forwarding the request
 * to the next interceptor in the interceptor chain.
 */
public class NoOperationRequestInterceptor implements IncomingRequestInterceptor<RpcTransportToken> {

    /**
     * Stateless, so a single shared instance serves every request; the private constructor keeps
     * it the only one.
     */
    public static final NoOperationRequestInterceptor INSTANCE = new NoOperationRequestInterceptor();

    private NoOperationRequestInterceptor() {
    }


    /*---------------------------------------------------------------------------------------------
     * implementation of RequestInterceptor
     *---------------------------------------------------------------------------------------------*/
    @Override
    public void interceptRequest(IncomingRequest<RpcTransportToken> request, RequestInterceptorChainLink link) throws RpcException {
        // Passes the request on unchanged.
        link.processRequest();
    }

}
