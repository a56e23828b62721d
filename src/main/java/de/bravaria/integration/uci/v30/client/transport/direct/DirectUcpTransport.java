/*
 * Connects a UCP client to the server through the in-process direct RPC library. An RpcClient
 * addresses the fixed server name and carries a callback token, and an RpcServer named after the
 * application and login receives server events. open() builds only the client; the callback server
 * is created and started by the first registerUcpEventListener, and it is shut down once
 * unregistering leaves its registry empty. UcpTransportEvents subscriptions go to the
 * ExceptionConverter that the client is given. close() discards both client and server, and
 * getUcpRequests calls close() when no proxy can be created.
 */
package de.bravaria.integration.uci.v30.client.transport.direct;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.client.RpcClient;
import de.bravaria.com.rpc.direct.DirectRpcClient;
import de.bravaria.com.rpc.direct.DirectRpcServer;
import de.bravaria.com.rpc.direct.DirectTransportToken;
import de.bravaria.com.rpc.server.RpcObjectRegistry;
import de.bravaria.com.rpc.server.RpcServer;
import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException;
import de.bravaria.integration.uci.v30.client.transport.ExceptionConverter;
import de.bravaria.integration.uci.v30.client.transport.UcpTransport;
import de.bravaria.integration.uci.v30.client.transport.UcpTransportEvents;
import de.bravaria.integration.uci.v30.client.utils.EncryptionUtils;

import java.security.NoSuchAlgorithmException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DirectUcpTransport implements UcpTransport {

    /**
     * Fixed name of the target server; every client created here addresses it.
     */
    private static final String UCI_DIRECT_SERVER_NAME = "bravaria.direct.uci";
    private final static Logger log = LogManager.getLogger(DirectUcpTransport.class);
    private final ExceptionConverter exceptionConverter;
    /**
     * Null until createClient runs and again after close(); getUcpRequests relies on it being set.
     */
    private RpcClient<DirectTransportToken> directRpcClient;
    /**
     * Null until the first event listener is registered, and reset to null whenever closeServer
     * runs.
     */
    private RpcServer<DirectTransportToken> directRpcServer;
    private String applicationName;
    private String loginId;
    private String password;

    /**
     * Package-private; DirectUcpTransportFactory checks applicationName and a non-empty loginId
     * before calling this.
     */
    DirectUcpTransport(String applicationName, String loginId, String password) {
        this.exceptionConverter = new ExceptionConverter();
        this.applicationName = applicationName;
        this.loginId = loginId;
        this.password = password;
    }

    @Override
    public synchronized void close() {
        closeServer();
        closeClient();
    }

    /**
     * A failed shutdown is only logged; the finally block still clears the field so the next
     * createServer builds a new server.
     */
    private void closeServer() {
        if (directRpcServer != null) {
            try {
                directRpcServer.shutdown();
            } catch (RpcException e) {
                log.info("close: Could not shut down directRpcServer.", e);
            } finally {
                directRpcServer = null;
            }
        }
    }

    private void closeClient() {
        if (directRpcClient != null) {
            directRpcClient = null;
        }
    }

    /**
     * Builds the client only once. The token is the loginId, a colon, then the encrypted form of
     * loginId + "*" + encrypted password; for loginId "u1" it starts with "u1:".
     */
    private void createClient() {
        if (directRpcClient == null) {
            String token = "";
            try {
                String encryptedPassword = EncryptionUtils.encryptFromString(this.password);
                token = this.loginId + ":" + EncryptionUtils.encryptFromString(this.loginId + "*" + encryptedPassword);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            // The callback token uses the same name that createServer gives the event server,
            // pairing this client with that server.
            DirectTransportToken callbackToken = new DirectTransportToken(getCallbackServerName(), token);
            DirectTransportToken targetToken = new DirectTransportToken(UCI_DIRECT_SERVER_NAME);
            directRpcClient = DirectRpcClient.createWithDefaultAndCallbackServer(targetToken, callbackToken);
            directRpcClient.setExceptionConverter(exceptionConverter);
        }
    }

    /**
     * Creates the server with an empty registry on first use and starts it only if it is not
     * already running, so later registrations reuse the one running server. RpcException is
     * rethrown as UcpConnectionFailedException with code 1.
     */
    private void createServer() throws UcpConnectionFailedException {
        try {
            if (directRpcServer == null) {
                directRpcServer = DirectRpcServer.createWithServerName(getCallbackServerName());
                directRpcServer.setRegistry(new RpcObjectRegistry());
            }
            if (!directRpcServer.isRunning()) {
                directRpcServer.startup();
            }
        } catch (RpcException rpcException) {
            throw new UcpConnectionFailedException(
                    1, "Could not create RPC server",
                    rpcException);
        }
    }

    private String getCallbackServerName() {
        // For applicationName "app" and loginId "u1" this gives "app/u1".
        return applicationName + "/" + loginId;
    }

    @Override
    public void open() throws UcpConnectionFailedException {
        // Create the client only. The server will be created and started
        // as soon as the first event listener is registered
        createClient();
    }

    @Override
    public void subscribeUcpTransportEvents(UcpTransportEvents ucpTransportEvents) {
        exceptionConverter.subscribeEvents(ucpTransportEvents);
    }

    @Override
    public void unsubscribeUcpTransportEvents(UcpTransportEvents ucpTransportEvents) {
        exceptionConverter.unsubscribeEvents(ucpTransportEvents);
    }

    @Override
    public <Events> void registerUcpEventListener(Events eventListener, Class<Events> eventsInterface) throws UcpConnectionFailedException {
        // Must come first, since directRpcServer is still null before the first registration.
        createServer();
        RpcObjectRegistry registry = directRpcServer.getRegistry();
        registry.registerRpcObject(eventListener, eventsInterface);
    }

    @Override
    public <Events> void unregisterUcpEventListener(Class<Events> eventsInterface) {
        // Without a server, no listener was ever registered and there is nothing to remove. When
        // the last listener goes, the server is shut down and discarded, and the next registration
        // creates a new one.
        if (directRpcServer != null) {
            RpcObjectRegistry registry = directRpcServer.getRegistry();
            registry.unregisterRpcObject(eventsInterface);
            if (registry.isEmpty()) {
                closeServer();
            }
        }
    }

    @Override
    public <Requests> Requests getUcpRequests(Class<Requests> requestsInterface) throws UcpConnectionFailedException {
        try {
            // Needs open() first, because only createClient sets the client. On failure close()
            // discards client and server, so the caller must open again.
            return directRpcClient.createRpcProxy(requestsInterface);
        } catch (RpcException rpcException) {
            close();
            throw new UcpConnectionFailedException(
                    1, "Could not create RPC proxy",
                    rpcException);
        }
    }

}
