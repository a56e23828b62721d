/*
 * Carries UCP requests and events as XML-RPC over a single XMPP connection. open creates and opens
 * the client, which provides the request proxies, and starts a server on the same connection only
 * when event listeners are registered. Registering a listener while open starts the server at
 * once, and removing the last one shuts it down. close shuts down the server first, then the
 * client, and also empties the listener registry, so listeners must be registered again after a
 * reopen. The lifecycle and registration methods are synchronized on the instance; getUcpRequests
 * and the subscription methods are not.
 */
package de.bravaria.integration.uci.v22.client.transport.xmpp;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.server.RpcObjectRegistry;
import de.bravaria.com.rpc.xmlrpc.smack.XmppXmlRpcClient;
import de.bravaria.com.rpc.xmlrpc.smack.XmppXmlRpcServer;
import de.bravaria.com.xmpp.smack.XmppConnectionException;
import de.bravaria.integration.uci.v22.client.UcpConnectionFailedException;
import de.bravaria.integration.uci.v22.client.transport.ExceptionConverter;
import de.bravaria.integration.uci.v22.client.transport.UcpTransport;
import de.bravaria.integration.uci.v22.client.transport.UcpTransportEvents;

public class XmppUcpTransport implements UcpTransport {

    /**
     * Together with the resource below, this names the XMPP address that client calls are sent to
     * by default.
     */
    private static final String UCI_XMPP_USER = "bravaria.xmpp.uci";
    private static final String UCI_XMPP_RESOURCE = "BRAVARIA";

    private XmppXmlRpcClient xmppXmlRpcClient;
    private XmppXmlRpcServer xmppXmlRpcServer;
    private final ExceptionConverter exceptionConverter = new ExceptionConverter();
    /**
     * Holds listeners registered before open, so that open knows whether to start a server.
     */
    private RpcObjectRegistry rpcObjectRegistry = new RpcObjectRegistry();

    private final String applicationName;
    private final String host;
    private final int port;
    private final String loginId;
    private final String password;
    private final boolean useSsl;

    /**
     * Creates an UcpTransport using XML-RPC over XMPP.
     *
     * @param applicationName The name of the application that is presented to the
     *                        XMPP server.
     * @param host            The hostname of the XMPP server.
     * @param port            The port number of the XMPP server.
     * @param useSsl          Whether or not to use SSL to connect to the XMPP server.
     * @param loginId         The loginId or username for the XMPP server.
     * @param password        The password for the login.
     */
    XmppUcpTransport(String applicationName, String host, int port, boolean useSsl, String loginId, String password) {
        this.applicationName = applicationName;
        this.host = host;
        this.port = port;
        this.loginId = loginId;
        this.password = password;
        this.useSsl = useSsl;
    }

    @Override
    public synchronized void close() {
        // The server goes first because it runs on the client's connection.
        closeServer();
        closeClient();
        rpcObjectRegistry.clear();
    }

    private void closeServer() {
        if (xmppXmlRpcServer != null) {
            try {
                // Shutdown errors are ignored, and the finally block always nulls the field so the
                // next openServer builds a new server.
                xmppXmlRpcServer.shutdown();
            } catch (RpcException e) {
                // ignore
            } finally {
                xmppXmlRpcServer = null;
            }
        }
    }

    private void closeClient() {
        if (xmppXmlRpcClient != null) {
            xmppXmlRpcClient.close();
            xmppXmlRpcClient = null;
        }
    }

    @Override
    public synchronized void open() throws UcpConnectionFailedException {
        // openClient does nothing when a client already exists, so calling open twice reuses the
        // same connection.
        openClient();
        if (!rpcObjectRegistry.isEmpty()) {
            openServer();
        }
    }

    private void openClient() throws UcpConnectionFailedException {
        if (xmppXmlRpcClient == null) {
            try {
                boolean sendsPresence = true;
                boolean usesPingRequests = false;
                // The connection sends presence and does not use ping requests; the client is
                // identified as "UCI-" + loginId.
                xmppXmlRpcClient = XmppXmlRpcClient.createWithNewConnection(
                        "UCI-" + loginId,
                        applicationName, password, host, port, useSsl,
                        sendsPresence, usesPingRequests);
                xmppXmlRpcClient.setExceptionConverter(exceptionConverter);
                xmppXmlRpcClient.setDefaultXmlRpcServerJid(UCI_XMPP_USER, UCI_XMPP_RESOURCE);
                xmppXmlRpcClient.open();
            } catch (XmppConnectionException e) {
                // The failure path closes everything, which also clears any registered listeners.
                close();
                // codes 2 and 3 are passed on as they are, everything else becomes 1
                int reason = 1;
                // UNKNOWN_HOST yields reason 2, AUTHENTICATION_FAILED yields 3, and any other code
                // keeps the default of 1.
                switch (e.getCode()) {
                    case XmppConnectionException.Codes.UNKNOWN_HOST:
                        reason = 2;
                        break;
                    case XmppConnectionException.Codes.AUTHENTICATION_FAILED:
                        reason = 3;
                        break;
                }
                throw new UcpConnectionFailedException(reason, "Could not start XMPP transport.", e);
            }
        }
    }

    private void openServer() throws UcpConnectionFailedException {
        // Guards against a missing client, because the server needs the client's connection.
        ensureOpen();
        if (xmppXmlRpcServer == null) {
            try {
                // The server shares the client's XMPP connection instead of opening a second one.
                xmppXmlRpcServer = XmppXmlRpcServer.createWithExistingConnection(xmppXmlRpcClient.getConnection());
                xmppXmlRpcServer.setRegistry(rpcObjectRegistry);
                xmppXmlRpcServer.startup();
            } catch (RpcException e) {
                // As with a client failure, close tears down the client as well and clears the
                // registry, so the transport ends up fully closed.
                close();
                throw new UcpConnectionFailedException(1,
                        "Could not create XML-RPC server", e);
            }
        }
    }

    private void ensureOpen() {
        if (xmppXmlRpcClient == null) {
            throw new IllegalStateException("This UcpTransport is not open");
        }
    }

    @Override
    public synchronized <Events> void registerUcpEventListener(Events events, Class<Events> eventsInterface)
            throws UcpConnectionFailedException {
        // Registration is recorded even when the transport is not open; open will start the server
        // later.
        rpcObjectRegistry.registerRpcObject(events, eventsInterface);
        if (xmppXmlRpcClient != null) {
            // openServer does nothing if a server is already running, so adding further listeners
            // keeps the same server.
            openServer();
        }
    }

    @Override
    public synchronized <Events> void unregisterUcpEventListener(Class<Events> eventsInterface) {
        rpcObjectRegistry.unregisterRpcObject(eventsInterface);
        // closeServer does nothing when no server exists, so this also works while the transport
        // is closed.
        if (rpcObjectRegistry.isEmpty()) {
            closeServer();
        }
    }

    @Override
    public <Requests> Requests getUcpRequests(Class<Requests> requestsInterface) throws UcpConnectionFailedException {
        // Throws IllegalStateException unless open has succeeded and close has not been called
        // since.
        ensureOpen();
        try {
            return xmppXmlRpcClient.createRpcProxy(requestsInterface);
        } catch (RpcException e) {
            throw new UcpConnectionFailedException(1,
                    "Could not create XML-RPC proxy for interface " + requestsInterface.getName(), e);
        }
    }

    @Override
    public void subscribeUcpTransportEvents(UcpTransportEvents events) {
        // The converter is a final field that is attached to every new client, so subscriptions
        // made before open, or before a reopen, still receive events.
        exceptionConverter.subscribeEvents(events);
    }

    @Override
    public void unsubscribeUcpTransportEvents(UcpTransportEvents events) {
        exceptionConverter.unsubscribeEvents(events);
    }

}
