/*
 * Decides, per call, whether the rest of the interceptor chain runs through the client's
 * asynchronous executor. createInterceptorForRequest looks up RpcAsynchronous on the method first
 * and then on the interface. If the annotation is absent or false, it returns the shared
 * no-operation interceptor; otherwise it builds an interceptor bound to the client's executor.
 * interceptRequest first requires a void return type, then hands a runnable that continues the
 * chain to that executor along with the target transport token. Errors thrown inside that runnable
 * are logged at info level and are not propagated.
 */
package de.bravaria.com.rpc.client.interceptor;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.client.AsynchronousExecutor;
import de.bravaria.com.rpc.client.OutgoingRequest;
import de.bravaria.com.rpc.common.ReflectionUtils;
import de.bravaria.com.rpc.common.RpcRequest;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.interceptor.RequestInterceptorChainLink;

import java.lang.reflect.Method;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * RPC request interceptor that may convert a synchronous request
 * into an asynchronous request.
 */
public class AsynchronousRequestInterceptor implements OutgoingRequestInterceptor<RpcTransportToken> {

    private static final Logger log = LogManager.getLogger(AsynchronousRequestInterceptor.class);
    private AsynchronousExecutor executor;

    private AsynchronousRequestInterceptor(AsynchronousExecutor executor) {
        this.executor = executor;
    }

    public static OutgoingRequestInterceptor<RpcTransportToken> createInterceptorForRequest(
                            OutgoingRequest<? extends RpcTransportToken> request)  {
        // The method's annotation wins over the interface's, so an interface marked
        // RpcAsynchronous(true) with a method marked RpcAsynchronous(false) yields false and the
        // no-operation interceptor.
        if (!getAsynchronousForMethod(request.getRpcInterface(), request.getRpcMethod())) {
            return NoOperationRequestInterceptor.INSTANCE;
        }
        return new AsynchronousRequestInterceptor(request.getRpcClient().getAsynchronousExecutor());
    }

    @Override
    public void interceptRequest(OutgoingRequest<RpcTransportToken> request, RequestInterceptorChainLink link) throws RpcException {
        // The check runs before anything is scheduled, so a non-void method fails at once with
        // RpcException -13 and the chain is never run.
        assertReturnTypeIsVoid(request);
        Runnable runnable = () -> {
            try {
                link.processRequest();
            } catch (Throwable t) {
                if (request != null) {
                    log.info("processChainAsynchronously: Error during asynchronous RPC request("
                                    + request.getTargetTransportToken() + "/" + request.getRpcMethodName() + ")." + t.getMessage());
                } else {
                    log.info("processChainAsynchronously: Error during asynchronous RPC request." + t.getMessage());
                }
            }
        };
        executor.execute(runnable, request.getTargetTransportToken());
    }

    private static void assertReturnTypeIsVoid(RpcRequest<?> request) throws RpcException {
        // The generic return type is compared with void.class, so the boxed Void type would still
        // be rejected.
        if(!void.class.equals(request.getRpcMethod().getGenericReturnType())) {
            throw new RpcException(-13, "The asynchronous procedure " + request.getRpcMethod().getName() +
                    " of interface " + request.getRpcInterface().getName() +  " must have a return type of void.");
        }
    }

    /**
     * Returns false when neither the method nor the interface carries the annotation.
     */
    private static boolean getAsynchronousForMethod(Class<?> rpcInterface, Method method) {
        RpcAsynchronous annotation = ReflectionUtils.findRpcAnnotation(RpcAsynchronous.class, rpcInterface, method);
        if(annotation != null) {
            return annotation.value();
        }
        return false;

    }
}
