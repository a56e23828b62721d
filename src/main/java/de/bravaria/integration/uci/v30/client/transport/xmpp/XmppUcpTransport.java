/*
 * Carries UCP calls as XML-RPC over an XMPP connection. A single client connection sends requests.
 * When event listeners are registered, an XML-RPC server is started on that same connection to
 * receive calls. Listeners registered before open stay in the registry and get the server started
 * by open, and close clears them. Lifecycle and listener methods are synchronized on the instance,
 * so they don't interleave.
 */
package de.bravaria.integration.uci.v30.client.transport.xmpp;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.server.RpcObjectRegistry;
import de.bravaria.com.rpc.xmlrpc.smack.XmppXmlRpcClient;
import de.bravaria.com.rpc.xmlrpc.smack.XmppXmlRpcServer;
import de.bravaria.com.xmpp.smack.XmppConnectionException;
import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException;
import de.bravaria.integration.uci.v30.client.transport.ExceptionConverter;
import de.bravaria.integration.uci.v30.client.transport.UcpTransport;
import de.bravaria.integration.uci.v30.client.transport.UcpTransportEvents;

import org.jxmpp.stringprep.XmppStringprepException;

public class XmppUcpTransport implements UcpTransport {
    private static final String UCI_XMPP_RESOURCE = "BRAVARIA";
    private static final String UCI_XMPP_USER = "bravaria.xmpp.uci";
    private XmppXmlRpcClient xmppXmlRpcClient;
    private XmppXmlRpcServer xmppXmlRpcServer;
    /**
     * This field is final and reused by every client this transport creates, so subscriptions made
     * before open, or between close and a later open, still apply.
     */
    private final ExceptionConverter exceptionConverter = new ExceptionConverter();
    private RpcObjectRegistry rpcObjectRegistry = new RpcObjectRegistry();
    private final String applicationName;
    private final String host;
    private final int port;
    private final String loginId;
    private final String password;
    private final boolean useSsl;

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
        // The server is shut down first because it was created on the client's connection.
        closeServer();
        closeClient();
        // After the registry is cleared, a later open starts no server until listeners are
        // registered again.
        this.rpcObjectRegistry.clear();
    }

    private void closeServer() {
        XmppXmlRpcServer xmppXmlRpcServer = this.xmppXmlRpcServer;
        if (xmppXmlRpcServer != null) {
            try {
                // A failed shutdown is ignored and the field is still cleared in finally, so close
                // always goes on to the client.
                xmppXmlRpcServer.shutdown();
            } catch (RpcException e) {
            } finally {
                this.xmppXmlRpcServer = null;
            }
        }
    }

    private void closeClient() {
        XmppXmlRpcClient xmppXmlRpcClient = this.xmppXmlRpcClient;
        if (xmppXmlRpcClient != null) {
            xmppXmlRpcClient.close();
            this.xmppXmlRpcClient = null;
        }
    }

    @Override
    public synchronized void open() throws UcpConnectionFailedException {
        // Calling open again on an open transport changes nothing, since openClient and openServer
        // each skip their work when the object already exists.
        openClient();
        if (!this.rpcObjectRegistry.isEmpty()) {
            openServer();
        }
    }

    private void openClient() throws UcpConnectionFailedException {
        if (this.xmppXmlRpcClient == null) {
            try {
                // The connection is made for "UCI-" plus the login ID, with the application name
                // and password. Requests go by default to the fixed UCI user at resource
                // "BRAVARIA".
                this.xmppXmlRpcClient = XmppXmlRpcClient.createWithNewConnection("UCI-" + this.loginId, this.applicationName, this.password, this.host, this.port, this.useSsl, true, false);
                this.xmppXmlRpcClient.setExceptionConverter(this.exceptionConverter);
                this.xmppXmlRpcClient.setDefaultXmlRpcServerJid(UCI_XMPP_USER, "BRAVARIA");
                this.xmppXmlRpcClient.open();
            } catch (XmppConnectionException e) {
                // Closing drops any half-built client, so a later open starts over. The XMPP code
                // then maps to 2 for an unknown host, 3 for failed authentication and 1 for
                // anything else.
                close();
                int codeType = 1;
                switch (e.getCode()) {
                    case XmppConnectionException.Codes.UNKNOWN_HOST:
                        codeType = 2;
                        break;
                    case XmppConnectionException.Codes.AUTHENTICATION_FAILED:
                        codeType = 3;
                        break;
                }
                throw new UcpConnectionFailedException(codeType, "Could not start XMPP transport.", e);
            } catch (XmppStringprepException e) {
                close();
                throw new UcpConnectionFailedException(1, "Could not start XMPP transport.", e);
            }
        }
    }

    private void openServer() throws UcpConnectionFailedException {
        // The server reuses the client's connection, so it must not start before the client
        // exists.
        ensureOpen();
        if (this.xmppXmlRpcServer == null) {
            try {
                this.xmppXmlRpcServer = XmppXmlRpcServer.createWithExistingConnection(this.xmppXmlRpcClient.getConnection());
                this.xmppXmlRpcServer.setRegistry(this.rpcObjectRegistry);
                this.xmppXmlRpcServer.startup();
            } catch (RpcException e) {
                close();
                throw new UcpConnectionFailedException(1, "Could not create XML-RPC server", e);
            }
        }
    }

    private void ensureOpen() {
        if (this.xmppXmlRpcClient == null) {
            throw new IllegalStateException("This UcpTransport is not open");
        }
    }

    @Override
    public synchronized <Events> void registerUcpEventListener(Events ucpEventsInstance, Class<Events> ucpEventsInterface) throws UcpConnectionFailedException {
        this.rpcObjectRegistry.registerRpcObject(ucpEventsInstance, ucpEventsInterface);
        // Before open, only the registry changes; open then starts the server because the registry
        // is no longer empty.
        if (this.xmppXmlRpcClient != null) {
            openServer();
        }
    }

    @Override
    public synchronized <Events> void unregisterUcpEventListener(Class<Events> ucpEventsInterface) {
        this.rpcObjectRegistry.unregisterRpcObject(ucpEventsInterface);
        // The server stops once the last listener is removed, while the client stays open.
        if (this.rpcObjectRegistry.isEmpty()) {
            closeServer();
        }
    }

    /**
     * This method is not synchronized. It throws IllegalStateException unless open has succeeded,
     * and an RpcException while building the proxy becomes a UcpConnectionFailedException with
     * code 1.
     */
    @Override
    public <Requests> Requests getUcpRequests(Class<Requests> requestsInterface) throws UcpConnectionFailedException {
        ensureOpen();
        try {
            return this.xmppXmlRpcClient.createRpcProxy(requestsInterface);
        } catch (RpcException e) {
            throw new UcpConnectionFailedException(1, "Could not create XML-RPC proxy for interface " + requestsInterface.getName(), e);
        }
    }

    @Override
    public void subscribeUcpTransportEvents(UcpTransportEvents events) {
        this.exceptionConverter.subscribeEvents(events);
    }

    @Override
    public void unsubscribeUcpTransportEvents(UcpTransportEvents events) {
        this.exceptionConverter.unsubscribeEvents(events);
    }
}
