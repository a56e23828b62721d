package de.bravaria.com.rpc.direct;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.server.RequestExecutorFactory;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Classloader scope registry for request executors. When a server wants to
 * receive requests from clients accessing this classloader, it registers a
 * RequestExecutorFactory under a unique name in this registry. When a client
 * wants to communicate with a server, the request processor looks up the
 * RequestExectorFactory and uses it to create a RequestExecutor that is then
 * used to process the request.
 */
class DirectRpcRequestExecutorFactoryRegistry {

    /**
     * One instance per loading of this class, so only clients and servers sharing the classloader
     * see each other.
     */
    private static final DirectRpcRequestExecutorFactoryRegistry singletonInstance = new DirectRpcRequestExecutorFactoryRegistry();

    private ConcurrentMap<String, RequestExecutorFactory<DirectTransportToken>> serverNameToExecutor = new ConcurrentHashMap<String, RequestExecutorFactory<DirectTransportToken>>();

    static DirectRpcRequestExecutorFactoryRegistry getInstance() {
        return singletonInstance;
    }

    void registerExecutorFactoryWithName(RequestExecutorFactory<DirectTransportToken> executor, String serverName)
            throws RpcException {

        // putIfAbsent checks and inserts in one atomic step. Of two servers starting with the same
        // name, exactly one succeeds and the other gets code 202.
        RequestExecutorFactory<DirectTransportToken> oldValue = serverNameToExecutor.putIfAbsent(serverName, executor);
        if (oldValue != null) {
            throw new RpcException(202,
                    "A server with the name " + serverName + " is already registered.");
        }

    }

    /**
     * ConcurrentHashMap rejects null keys, so a null name throws NullPointerException before the
     * -201 check.
     */
    RequestExecutorFactory<DirectTransportToken> lookupExecutorFactoryWithName(String serverName) throws RpcException {
        RequestExecutorFactory<DirectTransportToken> executor = serverNameToExecutor.get(serverName);
        if (executor == null) {
            throw new RpcException(-201,
                    "A server with the name " + serverName + " is not available.");
        }
        return executor;
    }

    void unregisterExecutorFactoryWithName(RequestExecutorFactory<DirectTransportToken> executor, String serverName)
            throws RpcException {

        // Removal succeeds only while the name still maps to this factory. A server therefore
        // cannot remove a different server's entry under the same name.
        boolean success = serverNameToExecutor.remove(serverName, executor);
        if (!success) {
            throw new RpcException(201,
                    "A server with the name " + serverName + " has not been registered.");
        }

    }

}
