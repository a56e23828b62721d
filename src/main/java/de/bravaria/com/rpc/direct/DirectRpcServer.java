/*
 * Exposes an in-process RPC server under a name. Starting it puts its executor factory into the
 * classloader-wide registry, so clients asking for that name get executors built here, and
 * shutting it down removes the factory again. Each executor is wired to the server's processor
 * registry and auth token converter, which come from the base class.
 */
package de.bravaria.com.rpc.direct;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.server.RequestExecutor;
import de.bravaria.com.rpc.server.RequestExecutorFactory;
import de.bravaria.com.rpc.server.RequestExecutorImpl;
import de.bravaria.com.rpc.server.RpcServerBase;

public class DirectRpcServer extends RpcServerBase<DirectTransportToken> {

    private class DirectRpcRequestExecutorFactory implements RequestExecutorFactory<DirectTransportToken> {

        @Override
        public RequestExecutor<DirectTransportToken> createRpcRequestExecutor() {
            // A new executor is built for every request, and it reads processorRegistry and
            // authTokenConverter at that moment.
            RequestExecutor<DirectTransportToken> executor = new RequestExecutorImpl<DirectTransportToken>();
            executor.setServerObjectRegistry(processorRegistry);
            executor.setAuthTokenConverter(authTokenConverter);
            return executor;
        }

    }

    private DirectRpcRequestExecutorFactory requestExecutorFactory = new DirectRpcRequestExecutorFactory();
    private String serverName;

    private DirectRpcServer(String serverName) {
        this.serverName = serverName;
    }

    public static DirectRpcServer createWithServerName(String serverName) {
        return new DirectRpcServer(serverName);
    }

    @Override
    protected void startupImpl() throws RpcException {
        registerRequestExecutorFactory();
    }

    private void registerRequestExecutorFactory() throws RpcException {
        // Fails with RpcException 202 if another server already holds this name; the registry
        // keeps the first entry.
        DirectRpcRequestExecutorFactoryRegistry.getInstance().registerExecutorFactoryWithName(requestExecutorFactory,
                serverName);
    }

    @Override
    protected void shutdownImpl() throws RpcException {
        unregisterRequestExecutorFactory();
    }

    private void unregisterRequestExecutorFactory() throws RpcException {
        // Removal matches both the name and this factory instance, so it cannot remove another
        // server's entry; a second shutdown throws RpcException 201.
        DirectRpcRequestExecutorFactoryRegistry.getInstance().unregisterExecutorFactoryWithName(requestExecutorFactory,
                serverName);
    }

    @Override
    public DirectTransportToken getServerAddress() {
        // Unlike the constructor, this validates the name, so a server created with an empty name
        // fails here.
        return new DirectTransportToken(this.serverName);
    }

}
