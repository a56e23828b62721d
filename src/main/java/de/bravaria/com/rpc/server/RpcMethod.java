package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.valuetranslation.FileTranslator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Class encapsulating was is necessary for the validation and execution of an
 * RPC method call.
 */
public interface RpcMethod {

    /**
     * Passed to the value translation interceptor of each call; ObjectBoundRpcMethod returns its
     * AutomaticFileTransfer.
     */
    public FileTranslator getFileTranslator();

    /**
     * The reflected interface method; the executor copies it into each IncomingRequest.
     */
    public Method getMethod();

    /**
     * Get the name of this RPC method.
     *
     * @return the name of this RPC method
     */
    public String getName();

    /**
     * Get the type of the auth token for this method
     *
     * @return the type of the auth token for this method
     */
    public Class<? extends RpcAuthToken> getRequiredAuthType();

    /**
     * Get the interface with the command that this RpcMethod was created from
     *
     * @return the RPC interface
     */
    public Class<?> getRpcInterface();

    /**
     * Invoke this RPC method with the given parameter values.
     *
     * @param parameters the values to be passed as parameters to the RPC method
     * @return the method's return value, if any
     * @throws IllegalArgumentException if the parameters do not fit the method
     * @throws IllegalAccessException if the method cannot be accessed
     * @throws InvocationTargetException if the invoked method threw an exception
     */
    public Object invoke(final Object[] parameters) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException;
}
