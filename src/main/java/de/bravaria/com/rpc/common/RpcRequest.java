/*
 * Carries a single RPC call: its method name, interface, reflective Method, parameter array and
 * return value. The return value is the only mutable field and is filled in after the call.
 * Interceptors read and rewrite this object as the request moves through the chain.
 */
package de.bravaria.com.rpc.common;

import java.lang.reflect.Method;

import org.apache.commons.lang3.Validate;

/**
 * Base request to a RPC method.
 *
 */
public class RpcRequest<TransportToken extends RpcTransportToken> {

    /**
     * Null until setReturnValue is called.
     */
    private Object returnValue;
    private final String rpcMethodName;
    private final Object[] parameters;
    private final Class<?> rpcInterface;
    private final Method rpcMethod;

    public String getRpcMethodName() {
        return rpcMethodName;
    }

    protected RpcRequest(String rpcMethodName, Class<?> rpcInterface, Method rpcMethod, Object[] parameters)
            throws IllegalArgumentException {
        // Rejects a null or empty name. The interface, Method and parameters are stored without
        // checks and may be null.
        Validate.notEmpty(rpcMethodName, "rpcMethodName=empty");
        this.rpcMethodName = rpcMethodName;
        this.parameters = parameters;
        this.rpcInterface = rpcInterface;
        this.rpcMethod = rpcMethod;
    }

    /**
     * Returns the stored array itself, so callers can replace elements in place, as the
     * value-translation interceptor does with its parameters.
     */
    public Object[] getParameters() {
        return parameters;
    }

    public Object getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(Object returnValue) {
        this.returnValue = returnValue;
    }

    public Method getRpcMethod() {
        return rpcMethod;
    }

    public Class<?> getRpcInterface() {
        return rpcInterface;
    }
}
