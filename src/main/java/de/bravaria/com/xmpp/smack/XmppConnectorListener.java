package de.bravaria.com.xmpp.smack;

/**
 * Listener for the connection state of a {@link XmppConnector}.
 */
public interface XmppConnectorListener {

    /**
     * The connection has been established (and authenticated) or closed, see
     * {@link XmppConnectionEvent.Codes}.
     */
    void onConnectionEvent(XmppConnector connector, XmppConnectionEvent event);

    /**
     * A connection attempt has failed.
     */
    void onConnectionFailure(XmppConnector connector, XmppConnectionException exception);
}
