/*
 * getProxyType tells the client which interface to build a proxy for, and setProxy hands that
 * proxy back; the agent's calls need setProxy first.
 */
package de.bravaria.com.rpc.services;

/**
 * Client side of a RPC service: works on top of a RPC proxy of the service's interface, which the
 * RPC client creates and sets when it creates the agent.
 *
 * @param <RpcInterface> The RPC interface of the proxy.
 */
public interface RpcAgent<RpcInterface> {

    /** @return The RPC interface the proxy of this agent implements. */
    Class<RpcInterface> getProxyType();

    void setProxy(RpcInterface proxy);
}
