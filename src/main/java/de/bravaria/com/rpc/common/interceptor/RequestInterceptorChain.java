/*
 * Runs an RPC request through a list of interceptors and then a final processor. processRequest
 * creates a fresh ChainLink and passes it to each interceptor, so an interceptor continues the
 * chain by calling processRequest on the link it receives. Once every interceptor has been
 * reached, the final processor handles the request. An interceptor that never calls the link ends
 * processing there, and the final processor is not run.
 */
package de.bravaria.com.rpc.common.interceptor;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RequestProcessor;
import de.bravaria.com.rpc.common.RpcRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Chain of RPC request interceptors, which processes a list of
 * interceptors and performs a request processing.
 *
 * @param <Request> The type of the request which
 * is processed by this chain.
 */
public class RequestInterceptorChain<Request extends RpcRequest<?>>
{
    private static final Logger log = LogManager.getLogger(
            RequestInterceptorChainLink.class);
    private final List<RpcRequestInterceptor<Request>> interceptors;
    private final Request request;
    private final RequestProcessor<Request> finalProcessor;
    
    public RequestInterceptorChain(Request request, 
            RequestProcessor<Request> finalProcessor,
            List<RpcRequestInterceptor<Request>> interceptors)
    {
        // The list is copied, so later changes to the caller's list do not alter this chain.
        this.interceptors = new ArrayList<RpcRequestInterceptor<Request>>(interceptors);
        this.request = request;
        this.finalProcessor = finalProcessor;
    }
    
    public void processRequest() throws RpcException
    {
        if(log.isTraceEnabled()) log.trace("processRequest: Processing interceptor chain for request "
                 + request.getRpcMethodName() + "...");
        // A new link starts at index zero, so each call runs the whole chain from the first
        // interceptor.
        new ChainLink().processRequest();
        if(log.isTraceEnabled()) log.trace("processRequest: Finished processing of interceptor chain for request "
                 + request.getRpcMethodName() + "...");
    }
    
    private class ChainLink implements RequestInterceptorChainLink
    {
        /**
         * With two interceptors, index 0 runs the first, 1 the second and 2 reaches the final
         * processor; with an empty list the final processor runs at once.
         */
        private int nextInterceptorIndex = 0;
        
        public void processRequest() throws RpcException
        {
            if(this.nextInterceptorIndex < interceptors.size())
            {
                RpcRequestInterceptor<Request> nextInterceptor =
                    interceptors.get(this.nextInterceptorIndex);
                
                if(log.isTraceEnabled()) log.trace("processRequest: Invoking request interceptor "
                         + nextInterceptor.getClass().getName() + " for request "
                         + request.getRpcMethodName() + "...");
                
                // The index is advanced before the call, so the interceptor's nested call to this
                // link reaches the next interceptor rather than repeating itself.
                ++this.nextInterceptorIndex;
                nextInterceptor.interceptRequest(request, this);
                
                // This logs only after the interceptor returns, which includes any downstream
                // processing it triggered through the link.
                if(log.isTraceEnabled()) log.trace("processRequest: Finished invokation of request interceptor "
                        + nextInterceptor.getClass().getName() + ".");
            }
            else
            {
                finalProcessor.processRequest(request);
            }
        };
    }
}
