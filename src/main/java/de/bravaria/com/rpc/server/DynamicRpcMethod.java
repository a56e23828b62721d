package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.valuetranslation.FileTranslator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.lang3.Validate;

/**
 * This is a general RPC method that can be added as an RpcServerObject to the
 * RpcServer. It determines the method on the server to execute at runtime.
 */
public class DynamicRpcMethod implements RpcMethod {

    public interface InvocationHandler {

        /**
         * Invoke the method and return the result.
         * 
         * @param rpcMethodInvoked
         *            The RPC method being invoked. This is the DynamicRpcMethod
         *            instance on which this InvocationHandler has been set.
         *            Useful if an InvocationHandler is used as the
         *            implementation for multiple RPC methods.
         * @param arguments
         *            The argument array passed for the invocation.
         */
        public Object invoke(DynamicRpcMethod rpcMethodInvoked, Object[] arguments) throws Exception;

    }

    private final String name;

    private final InvocationHandler invocationHandler;

    private final Class<? extends RpcAuthToken> requiredAuthType;

    /**
     * Create a DynamicRpcMethod that requires no authentication for access.
     * 
     * @param name
     *            Name of the RPC method on the server.
     * @param invocationHandler
     *            The invocation handler that is used to invoke the method on
     *            server side.
     */
    public DynamicRpcMethod(String name, InvocationHandler invocationHandler) {
        // A null auth type means no particular token type is required.
        this(name, invocationHandler, null);
    }

    /**
     * Create a DynamicRpcMethod with the required authentication access to it.
     * 
     * @param name
     *            Name of the RPC method on the server.
     * @param invocationHandler
     *            The invocation handler that is used to invoke the method on
     *            server side.
     * @param requiredAuthTokenType
     *            If access control is checked and the type of the access token
     *            is specified, the access token must be if the same type.
     */
    public DynamicRpcMethod(String name, InvocationHandler invocationHandler,
            Class<? extends RpcAuthToken> requiredAuthTokenType) {

        // notEmpty rejects both null and "" names.
        Validate.notEmpty(name, "name=empty");
        Validate.notNull(invocationHandler, "invocationHandler=null");

        this.name = name;
        this.invocationHandler = invocationHandler;
        this.requiredAuthType = requiredAuthTokenType;

    }

    @Override
    public Class<? extends RpcAuthToken> getRequiredAuthType() {
        return requiredAuthType;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public FileTranslator getFileTranslator() {
        // No file translator is supplied for dynamic methods.
        return null;
    }

    @Override
    public final Class<?> getRpcInterface() {
        // There is no backing interface or Method, since the handler decides at runtime. This
        // method and getMethod return null, and this one is final so subclasses cannot supply an
        // interface.
        return null;
    }

    @Override
    public Object invoke(Object[] arguments) throws IllegalArgumentException, IllegalAccessException,
            InvocationTargetException {
        // Any exception from the handler, checked or unchecked, is wrapped. This includes
        // IllegalArgumentException, so it never propagates unwrapped. Errors are not caught.
        try {
            return this.invocationHandler.invoke(this, arguments);
        } catch (Exception e) {
            throw new InvocationTargetException(e, "Invocation of dynamic RPC method " + name + " threw exception.");
        }
    }

    @Override
    public Method getMethod() {
        return null;
    }

}
