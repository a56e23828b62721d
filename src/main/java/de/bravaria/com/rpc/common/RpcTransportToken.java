package de.bravaria.com.rpc.common;

/**
 * Addresses the remote side of an RPC connection for a transport, e.g. an URL or a XMPP address.
 * Requests carry the token of their source and target.
 */
public interface RpcTransportToken {

    /**
     * @return A string that identifies the remote side of this token, e.g. to keep one queue of
     *         asynchronous requests per remote side.
     */
    String getIdentifierString();
}
