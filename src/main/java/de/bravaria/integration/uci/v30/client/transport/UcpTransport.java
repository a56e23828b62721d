package de.bravaria.integration.uci.v30.client.transport;

import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException;

/**
 * The central component for transporting calls to a UCP Server.
 */
public interface UcpTransport
{
	/**
	 * <p>
	 * Creates a connection to the UCP server.
	 * </p>
	 * Under certain circumstances the calling method has to retry the open() call multiple times before
	 * the UCP server responds successfully.
	 *
	 * @throws UcpConnectionFailedException
	 */
	void open()
	throws UcpConnectionFailedException;

	/**
	 * Closes the connection to the UCP server.
	 */
	void close();

	<Requests> Requests getUcpRequests(Class<Requests> ucpRequestType)
	throws UcpConnectionFailedException;

	/**
	 * Subscribes the given UcpTransportEvents to UcpTransport notifications.
	 */
	void subscribeUcpTransportEvents(UcpTransportEvents ucpTransportEvents);

	/**
	 * Unsubscribes the given UcpTransportEvents from UcpTransport notifications.
	 */
	void unsubscribeUcpTransportEvents(UcpTransportEvents ucpTransportEvents);

	/**
	 * Stores locally the events object with the associated event type.
	 */
	<Events> void registerUcpEventListener(Events events, Class<Events> serviceInterface)
	throws UcpConnectionFailedException;

	/**
	 * Reverts the effect of a previous registerUcpEventListener on client side.
	 */
	<Events> void unregisterUcpEventListener(Class<Events> serviceInterface);
}
