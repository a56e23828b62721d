package de.bravaria.com.rpc.common.authentication;

/**
 * Marker for authentication tokens. A {@link RpcAuthTokenConverter} converts the transport token of
 * a request to an auth token, which is then available through {@link RpcAuth}.
 */
public interface RpcAuthToken {
}
