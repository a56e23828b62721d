/*
 * Wraps an XMPP address string as the transport token of an RPC peer. The string is stored as
 * given and only checked for emptiness; it is parsed into a Smack Jid on each toJid call, while
 * equality, hashing and the identifier string all use the raw text.
 */
package de.bravaria.com.rpc.xmlrpc.smack;

import de.bravaria.com.rpc.common.RpcTransportToken;

import org.apache.commons.lang3.Validate;
import org.jivesoftware.smack.XMPPConnection;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * XMPP address (user@domain/resource) of the remote side of an XML-RPC call over XMPP.
 */
public class JID implements RpcTransportToken {

    private final String jid;

    public JID(String jid) {
        Validate.notEmpty(jid, "jid=empty");
        this.jid = jid;
    }

    /**
     * @return The address the connection is logged in with, or null while it is not logged in.
     */
    public static JID fetchFromConnection(XMPPConnection connection) {
        EntityFullJid user = connection.getUser();
        return (user == null) ? null : new JID(user.toString());
    }

    /**
     * A string that passed the constructor but is no valid address fails only here, with
     * XmppStringprepException.
     */
    public Jid toJid() throws XmppStringprepException {
        return JidCreate.from(jid);
    }

    @Override
    public String getIdentifierString() {
        return "xmpp://" + jid;
    }

    @Override
    public int hashCode() {
        return jid.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        // Exact string comparison: two spellings of one address that differ only in case count as
        // different tokens.
        return jid.equals(((JID) obj).jid);
    }

    @Override
    public String toString() {
        return jid;
    }
}
