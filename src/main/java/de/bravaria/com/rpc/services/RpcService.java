/*
 * Both calls take the same registry: register before the objects can be reached, unregister to
 * withdraw them.
 */
package de.bravaria.com.rpc.services;

import de.bravaria.com.rpc.server.RpcObjectRegistry;

/**
 * Server side of a RPC service: registers its RPC objects at a registry and removes them again.
 */
public interface RpcService {

    void register(RpcObjectRegistry registry);

    void unregister(RpcObjectRegistry registry);
}
