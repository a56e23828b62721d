package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RequestProcessor;
import de.bravaria.com.rpc.common.RpcRequest;

import java.lang.reflect.InvocationTargetException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class is responsible for the final processing of any
 * RPC method call after all interceptors were executed.
 * Therefore this class performs the actual method call on the instance
 * which is responsible for the given RPC method.
 * <p>
 * In most cases an RPC call will be received from a client, then be
 * processed by a {@link RequestExecutor} and be processed in this class
 * here as the last step.
 * </p>
 * <p>
 * Applications should NEVER use an instance of this class directly but
 * implement their own {@link de.bravaria.com.rpc.server.interceptor.IncomingRequestInterceptor}
 * and add it to the {@link RequestExecutor} impl via
 * {@link RequestExecutorImpl#prepareRequestInterceptors()}.
 * </p>
 */
public class IncomingRequestProcessor implements RequestProcessor<IncomingRequest<?>>{

    //
    // PRIVATE MEMBERS
    //

    private static final Logger log = LogManager.getLogger(IncomingRequestProcessor.class);
    /**
     * Fixed at construction; RequestExecutorImpl creates a new processor for every call, bound to
     * that call's method.
     */
    private RpcMethod serverMethod;

    //
    // CONSTRUCTOR
    //

    IncomingRequestProcessor(final RpcMethod serverMethod) {
        this.serverMethod = serverMethod;
    }

    
    //
    // PUBLIC METHODS 
    //

    @Override
    public void processRequest(final IncomingRequest<?> rpcRequest) throws RpcException {
        // Every failure leaves this method as an RpcException, so callers only handle one
        // exception type.
        try {
            tryProcessRequest(rpcRequest);
        } catch (InvocationTargetException e) {
            // Get the target exception and convert it to an RpcException, if not null
            Throwable cause = e.getCause();
            if(cause != null) {
                // An exception thrown by the procedure itself becomes code 1 and is kept as the
                // cause; it is not logged here.
                throw new RpcException(1, "The remote procedure threw an exception during execution.", cause);
            } else {
                log.warn("The RPC server could not execute the procedure", e);
                throw new RpcException(6, "The RPC server could not execute the procedure.", e);
            }
        } catch (Exception e) {
            // Reflection failures such as a parameter mismatch or an inaccessible method become
            // code 6 and are logged.
            log.warn("The RPC server could not execute the procedure", e);
            throw new RpcException(6, "The RPC server could not execute the procedure", e);
        }
    }

    //
    // PRIVATE METHODS 
    //
    
    /**
     * Call the method, assign the return value to the request
     */
    private void tryProcessRequest(final RpcRequest<?> rpcRequest) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        Object[] parameters = rpcRequest.getParameters();
        Object returnValue = serverMethod.invoke(parameters);
        // The executor reads this value after the interceptor chain finishes; a void method stores
        // null.
        rpcRequest.setReturnValue(returnValue);
    }

}
