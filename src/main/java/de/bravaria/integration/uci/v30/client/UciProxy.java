package de.bravaria.integration.uci.v30.client;

/**
 * The client's access to the UCI services of a UCP server: connects to the server
 * ({@link UciConnectionRequests}), hands out the UCI requests interfaces and subscribes listeners to
 * the UCI events ({@link UciServiceRequests}).
 * Instances are created by the {@link UciProxyFactory}.
 */
public interface UciProxy extends UciConnectionRequests, UciServiceRequests {
}
