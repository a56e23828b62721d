package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverter;

/**
 * Server for invoking RPC methods from the outside world.
 * <p>
 * It handles incoming calls over a specific interface defined in the type of
 * {@link RpcTransportToken} the server uses to obtain commands from the
 * outside world.
 * </p>
 * <p>
 * The RPC methods served by this server are the ones registered in its
 * {@link RpcObjectRegistry}.
 * </p>
 */
public interface RpcServer<TransportToken extends RpcTransportToken> {

    /**
     * @return true if authentication is enabled
     */
    public boolean isAuthenticationEnabled();

    /**
     * Set the registry of the RPC methods served by this server.
     *
     * @param rpcRegistry the custom registry
     */
    public void setRegistry(RpcObjectRegistry rpcRegistry);

    /**
     * Declares InterruptedException, so callers must handle interruption of the waiting thread.
     */
    public void runAndWait() throws RpcException, InterruptedException;

    void disableAuthentication();

    /**
     * The converter may accept any supertype of TransportToken, so one converter can serve several
     * token types.
     */
    void enableAuthentication(RpcAuthTokenConverter<? super TransportToken, ? extends RpcAuthToken> authTokenConverter);

    /**
     * If this is DEFAULT_REGISTRY, its methods are also provided by every other server using it.
     */
    public RpcObjectRegistry getRegistry();

    /**
     * Get the transportToken identifying the address of this server. Use this token to create a proxy from any local class
     *
     * @return the address of this server
     */
    public TransportToken getServerAddress();

    public boolean isRunning();

    public void runAndReturn() throws RpcException;

    /**
     * Shutdown the server
     *
     * @throws RpcException
     */
    public void shutdown() throws RpcException;

    /**
     * Start the server.
     *
     * @throws RpcException if the server could not be started
     */
    public void startup() throws RpcException;
}
