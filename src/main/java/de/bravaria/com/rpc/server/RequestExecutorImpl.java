package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverter;
import de.bravaria.com.rpc.common.interceptor.RequestInterceptorChain;
import de.bravaria.com.rpc.server.interceptor.AuthenticationRequestInterceptor;
import de.bravaria.com.rpc.server.interceptor.IncomingRequestInterceptor;
import de.bravaria.com.rpc.server.interceptor.LoggingRequestInterceptor;
import de.bravaria.com.rpc.server.interceptor.ValueTranslationRequestInterceptor;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Validate;

/**
 * This class encapsulates the entire process of receiving an RPC call (but only
 * after the transfer over physical communication layer has taken place!) and
 * then executing the corresponding RPC method.
 * <p>
 * The following functions are performed:
 * <ul>
 * <li>Determination of the RPC method to be executed</li>
 * <li>Preparation of all required interceptors with specific order
 * (logging, authentication, value translation)</li>
 * <li>Processing of the request by the interceptor chain, finally calling the
 * method via reflection API</li>
 * <li>Return of the request's return value to the caller</li>
 * </ul>
 * </p>
 *
 * @param <TransportToken> The token that is used by the RPC layer to send
 * messages.
 */
public class RequestExecutorImpl<TransportToken extends RpcTransportToken> implements RequestExecutor<TransportToken> {

    //
    // PRIVATE MEMBERS
    //

    private static final IncomingRequestInterceptor<RpcTransportToken> loggingRequestInterceptor = new LoggingRequestInterceptor(); //NOPMD
    private RpcAuthTokenConverter<? extends RpcTransportToken, ? extends RpcAuthToken> authTokenConverter;
    private RequestInterceptorChain<?> interceptorChain;
    /**
     * Per-call state: each execute overwrites request, serverMethod and interceptorChain, so one
     * instance handles one call at a time.
     */
    private IncomingRequest<TransportToken> request;
    protected Object returnValue;
    protected RpcMethod serverMethod;
    private RpcObjectRegistry serverObjectRegistry;

    //
    // PUBLIC METHODS
    //

    @Override
    public final Object execute(String rpcMethodName, final Object[] parameters, final TransportToken sourceTransportToken) throws RpcException {
        // The request and serverMethod must exist before the chain is built, since the
        // interceptors are created from them.
        createRequest(rpcMethodName, parameters, sourceTransportToken);
        prepareRequestInterceptorChain();
        interceptorChain.processRequest();
        // Set by IncomingRequestProcessor as the last step of the chain.
        return request.getReturnValue();
    }

    private void createRequest(final String rpcMethodName, final Object[] parameters, final TransportToken sourceTransportToken) throws RpcException {
        // Checked before the lookup so a missing name or token fails before any registry is
        // consulted.
        Validate.notEmpty(rpcMethodName, "rpcMethodName=empty");
        Validate.notNull(sourceTransportToken, "sourceTransportToken=null");
        determineServerMethod(rpcMethodName);
        this.request = new IncomingRequest<>(serverMethod.getName(), serverMethod.getRpcInterface(), serverMethod.getMethod(), parameters, sourceTransportToken);
    }

    private void determineServerMethod(final String rpcMethodName) throws RpcException {
        // Reset so a method left over from the previous call is never reused.
        serverMethod = null;
        if (serverObjectRegistry != null) {
            serverMethod = serverObjectRegistry.lookupRpcMethod(rpcMethodName);
        }
        // Falls back to DEFAULT_REGISTRY when no registry was set or it lacks the name.
        if (serverMethod == null) {
            serverMethod = RpcObjectRegistry.DEFAULT_REGISTRY.lookupRpcMethod(rpcMethodName);
        }
        if (serverMethod == null) {
            // Code 2: neither registry knows the name.
            throw new RpcException(2, "No processor found for the identifier " + rpcMethodName);
        }
    }

    private void prepareRequestInterceptorChain() throws RpcException {
        // A fresh processor per call, bound to the method just looked up.
        this.interceptorChain = new RequestInterceptorChain<>(request, new IncomingRequestProcessor(serverMethod), (List) prepareRequestInterceptors());
    }

    /**
     * This method will be called right at the beginning of the server call
     * process. You can insert you own interceptor using the
     * {@link IncomingRequestInterceptor} API. WARNING: The order of interceptor
     * execution depends on the order of interceptors in the list returned by
     * this method. This method should NEVER be called directly.
     *
     * @return A list of the interceptors to be called when serving an RPC call
     * @throws RpcException
     */
    protected List<IncomingRequestInterceptor<?>> prepareRequestInterceptors() throws RpcException {
        // List order is execution order: logging, then authentication, then value translation; the
        // method itself runs after all of them.
        List<IncomingRequestInterceptor<?>> interceptorChain = new ArrayList<>();
        //1. Add logging interceptor
        interceptorChain.add(loggingRequestInterceptor);
        //2. Add authentication interceptor
        interceptorChain.add(new AuthenticationRequestInterceptor(serverMethod.getRequiredAuthType(), authTokenConverter));
        //3. Add value translation interceptor
        interceptorChain.add(ValueTranslationRequestInterceptor.createInterceptorForRequest(request, serverMethod.getFileTranslator()));
        return interceptorChain;
    }

    //
    // GETTER / SETTER METHODS
    //

    /**
     * Set the server object registry to use to determine the RPC method to be
     * executed.
     * <p>
     * Note that if the given server object registry does not contain the RPC
     * method in question, the default server object registry
     * {@link RpcObjectRegistry#DEFAULT_REGISTRY} will be used.
     * </p>
     *
     * @param serverObjectRegistry the server object registry
     */
    @Override
    public void setServerObjectRegistry(RpcObjectRegistry serverObjectRegistry) {
        this.serverObjectRegistry = serverObjectRegistry;
    }

    @Override
    public void setAuthTokenConverter(RpcAuthTokenConverter<? extends RpcTransportToken, ? extends RpcAuthToken> authTokenConverter) {
        this.authTokenConverter = authTokenConverter;
    }

    @Override
    public RpcException convertExceptionToRpcException(final Exception e) {
        // An RpcException passes through unchanged; anything else is wrapped with code 7.
        return e instanceof RpcException ? (RpcException) e : new RpcException(7, "An unexpected error has occurred in the code of the RPC server.", e);
    }
}
