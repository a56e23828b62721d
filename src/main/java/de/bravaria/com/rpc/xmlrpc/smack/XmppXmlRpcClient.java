/*
 * Ties the generic RPC client to a Smack connection held by an XmppConnector. A client is made
 * through createWithNewConnection, then open connects and logs in and close disconnects; the
 * default server JID is built from the connection's service domain. Each outgoing request
 * processor is created over the connection current at that moment, and the static block registers,
 * once per class load and for all connections, the provider that parses the answers.
 */
package de.bravaria.com.rpc.xmlrpc.smack;

import de.bravaria.com.rpc.client.OutgoingRequestProcessor;
import de.bravaria.com.rpc.client.RpcClientBase;
import de.bravaria.com.xmpp.smack.XmlRpcPacketProvider;
import de.bravaria.com.xmpp.smack.XmppConnectionException;
import de.bravaria.com.xmpp.smack.XmppConnector;

import org.apache.commons.lang3.Validate;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.ping.PingManager;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * The XML-RPC client over XMPP: each call is sent as an IQ of type set to the JID of the XML-RPC
 * server (see {@link XmppXmlRpcOutgoingRequestProcessor}) and answered by an IQ of type result, as
 * {@link XmppXmlRpcServer} does.
 * <p>
 * The client owns its XMPP connection, which is set up by a {@link XmppConnector}. An
 * {@link XmppXmlRpcServer} can be put on the same connection to receive calls from the remote side.
 * </p>
 */
public class XmppXmlRpcClient extends RpcClientBase<JID> {

    static {
        // Replies to the calls arrive as IQs with a query element in this namespace.
        ProviderManager.addIQProvider("query", XmppXmlRpcServer.RPC_NAMESPACE, new XmlRpcPacketProvider());
    }

    /**
     * Class-wide logger for the open and close messages.
     */
    private static final Logger log = LogManager.getLogger(XmppXmlRpcClient.class);

    /**
     * Owns the connection; getConnection always asks it, so no connection reference is kept here.
     */
    private final XmppConnector _connector;

    /**
     * Whether the XMPP server is pinged regularly; without, the connection is only checked by the
     * calls themselves.
     */
    private final boolean usePingRequests;

    /**
     * Private: instances come only from createWithNewConnection.
     */
    private XmppXmlRpcClient(XmppConnector connector, boolean usePingRequests) {
        this._connector = connector;
        this.usePingRequests = usePingRequests;
    }

    /**
     * Create a new XMPP XML-RPC client with a new XMPP connection, which is set up by {@link #open()}.
     * A lost connection is set up again every minute.
     *
     * @param user            the XMPP user name
     * @param resource        the XMPP resource when logging in
     * @param password        the XMPP password
     * @param host            the XMPP host name to connect, also the XMPP domain
     * @param port            the destination port
     * @param secure          whether TLS is required
     * @param sendPresence    whether to send the presence after logging in
     * @param usePingRequests whether to ping the XMPP server regularly
     */
    public static XmppXmlRpcClient createWithNewConnection(String user, String resource, String password, String host, int port, boolean secure,
            boolean sendPresence, boolean usePingRequests) throws XmppStringprepException {
        XmppConnector connector = new XmppConnector(user, resource, password, host, port, secure, true, sendPresence);
        // usePingRequests is only stored here and acted on later in open.
        return new XmppXmlRpcClient(connector, usePingRequests);
    }

    /**
     * Sets the XML-RPC server all proxies without their own target call: the given user and resource
     * at the XMPP domain of this client's connection.
     */
    public void setDefaultXmlRpcServerJid(String user, String resource) {
        Validate.notEmpty(user, "user=empty");
        Validate.notEmpty(resource, "resource=empty");
        setDefaultServerTransportToken(new JID(user + "@" + getConnection().getXMPPServiceDomain() + "/" + resource));
    }

    /**
     * Connects and logs in to the XMPP server.
     *
     * @throws XmppConnectionException if the connection attempt failed
     */
    public void open() throws XmppConnectionException {
        if (!usePingRequests) {
            // An interval of -1 turns the PingManager's periodic pings off for this connection; it
            // is set before connecting, and with usePingRequests true the manager's own interval
            // is kept.
            PingManager.getInstanceFor(getConnection()).setPingInterval(-1);
        }
        log.debug("open: Connecting XML-RPC client to XMPP server...");
        _connector.connect();
    }

    /**
     * Disconnects from the XMPP server and stops reconnecting.
     */
    public void close() {
        log.debug("close: Disconnecting XML-RPC client from XMPP server.");
        _connector.disconnect();
    }

    public XMPPConnection getConnection() {
        return _connector.getConnection();
    }

    @Override
    protected OutgoingRequestProcessor<JID> createOutgoingRequestProcessor() {
        // Built over the connection returned at this moment, so it uses whatever connection the
        // connector holds when the processor is created.
        return new XmppXmlRpcOutgoingRequestProcessor(getConnection());
    }
}
