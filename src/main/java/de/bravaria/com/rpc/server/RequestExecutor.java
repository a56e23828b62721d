package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverter;

public interface RequestExecutor<TransportToken extends RpcTransportToken> {

    /**
     * Maps an exception raised while executing a call to the RpcException reported to the caller.
     */
    public abstract RpcException convertExceptionToRpcException(Exception e);

    /**
     * Looks up the RPC method by name, runs it with the parameters and returns its result.
     */
    public Object execute(final String rpcMethodName, final Object[] parameters, final TransportToken sourceTransportToken)
            throws RpcException;

    public void setAuthTokenConverter(
            RpcAuthTokenConverter<? extends RpcTransportToken, ? extends RpcAuthToken> authTokenConverter);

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
    public void setServerObjectRegistry(RpcObjectRegistry serverObjectRegistry);

}
