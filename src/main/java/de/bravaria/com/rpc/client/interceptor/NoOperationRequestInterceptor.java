package de.bravaria.com.rpc.client.interceptor;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.client.OutgoingRequest;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.interceptor.RequestInterceptorChainLink;

/**
 * Does nothing except passing the request to the next interceptor in the chain.
 */
public class NoOperationRequestInterceptor implements OutgoingRequestInterceptor<RpcTransportToken> {

    /**
     * This class is stateless, thus there is just a single instance that can serve all possible scenarios.
     */
    public static final NoOperationRequestInterceptor INSTANCE = new NoOperationRequestInterceptor();

    private NoOperationRequestInterceptor() {
    }

    /**
     * Passes straight through. The factories return it when a call needs no interception, so the
     * chain keeps its shape.
     */
    @Override
    public void interceptRequest(OutgoingRequest<RpcTransportToken> request, RequestInterceptorChainLink link) throws RpcException {
        link.processRequest();
    }
}
