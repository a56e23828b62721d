/*
 * Presents a single UciProxy object whose methods each forward, unchanged, to one of two
 * collaborators fixed at construction. Connection lifecycle and connection listener calls go to
 * the connection requests. Event and request discovery, event subscription and request proxy
 * lookup go to the service requests. No state of its own is kept beyond those two references, so
 * any checks, threading and exceptions come from the delegates.
 */
package de.bravaria.integration.uci.v30.client.impl;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.v30.client.UciConnectionEvents;
import de.bravaria.integration.uci.v30.client.UciConnectionRequests;
import de.bravaria.integration.uci.v30.client.UciProxy;
import de.bravaria.integration.uci.v30.client.UciServiceRequests;
import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException;

import java.util.List;

import org.apache.commons.lang3.Validate;

/**
 * Implementation of the UciProxy interface, which delegates to the connection requests and the service requests.
 *
 */
public class UciProxyFacade implements UciProxy
{

	/**
	 * Target of connect, connectAsync, disconnect, getConnectionState and the connection listener
	 * methods; set once in the constructor.
	 */
	private UciConnectionRequests connectionRequests;

	/**
	 * Target of every event and request method, including subscription and getRequests; set once
	 * in the constructor.
	 */
	private UciServiceRequests serviceRequests;

	/**
	 * Constructor.
	 *
	 * @param connectionRequests
	 * @param serviceRequests
	 */
	public UciProxyFacade(UciConnectionRequests connectionRequests, UciServiceRequests serviceRequests)
	{
		// Both delegates are checked up front, so a missing one fails here rather than on the
		// first forwarded call.
		Validate.notNull(connectionRequests, "connectionRequests=null");
		Validate.notNull(serviceRequests, "serviceRequests=null");

		this.connectionRequests = connectionRequests;
		this.serviceRequests = serviceRequests;
	}

	@Override
	public List<String> getProvidedEvents() throws UciException
	{
		return serviceRequests.getProvidedEvents();
	}

	@Override
	public boolean providesEvents(String serviceName) throws UciException
	{
		return serviceRequests.providesEvents(serviceName);
	}

	@Override
	public <Events> boolean providesEvents(Class<Events> serviceInterface) throws UciException
	{
		return serviceRequests.providesEvents(serviceInterface);
	}

	/**
	 * Returns the delegate's answer as is: true when subscribed, false when the server does not
	 * support the events.
	 */
	@Override
	public <Events> boolean subscribeEvents(Events listener, Class<Events> serviceInterface) throws UciException
	{
		return serviceRequests.subscribeEvents(listener, serviceInterface);
	}

	@Override
	public <Events> void subscribeEventsAsync(Events listener, Class<Events> serviceInterface) throws UciException
	{
		serviceRequests.subscribeEventsAsync(listener, serviceInterface);
	}

	@Override
	public <Events> void unsubscibeEvents(Events listener, Class<Events> serviceInterface)
	{
		serviceRequests.unsubscibeEvents(listener, serviceInterface);
	}

	@Override
	public List<String> getProvidedRequests() throws UciException
	{
		return serviceRequests.getProvidedRequests();
	}

	@Override
	public boolean providesRequests(String serviceName) throws UciException
	{
		return serviceRequests.providesRequests(serviceName);
	}

	@Override
	public <Requests> boolean providesRequests(Class<Requests> serviceInterface) throws UciException
	{
		return serviceRequests.providesRequests(serviceInterface);
	}

	@Override
	public <Requests> Requests getRequests(Class<Requests> serviceInterface) throws UciException
	{
		return serviceRequests.getRequests(serviceInterface);
	}

	/**
	 * Only connect is declared to throw UcpConnectionFailedException; connectAsync and disconnect
	 * expose no checked failure to callers.
	 */
	@Override
	public void connect() throws UcpConnectionFailedException
	{
		connectionRequests.connect();
	}

	@Override
	public void connectAsync()
	{
		connectionRequests.connectAsync();
	}

	@Override
	public void disconnect()
	{
		connectionRequests.disconnect();
	}

	@Override
	public boolean getConnectionState()
	{
		return connectionRequests.getConnectionState();
	}

	/**
	 * Listeners are stored by the connection requests, not by this facade, so removal must go
	 * through the same delegate to find them.
	 */
	@Override
	public void addConnectionEventListener(UciConnectionEvents connectionEvents)
	{
		connectionRequests.addConnectionEventListener(connectionEvents);
	}

	@Override
	public void removeConnectionEventListener(UciConnectionEvents connectionEvents)
	{
		connectionRequests.removeConnectionEventListener(connectionEvents);
	}
}
