/*
 * Answers service discovery and request proxy calls by querying the connection manager's UCP
 * service requests, and passes event subscriptions to a UciEventsRegistry it creates and owns.
 * Building that registry registers it as a connection listener on the same manager, so its
 * subscriptions are resubscribed after each reconnect. The reserved connection requests and
 * connection events service names are rejected with IllegalArgumentException before any other
 * work. getRequests also checks the connection state before asking the transport for a proxy.
 */
package de.bravaria.integration.uci.v30.client.impl;

import de.bravaria.integration.uci.java.v30.UciServices;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.ucp.messages.requests.UcpServiceRequests;
import de.bravaria.integration.uci.v30.client.UciServiceRequests;
import de.bravaria.integration.uci.v30.client.transport.UcpTransport;

import java.util.List;

import org.apache.commons.lang3.Validate;

/**
 * Implementation of the UCI service information interface and services (request) interface.
 *
 */
public class UciServiceRequestsFacade implements UciServiceRequests
{
	private UcpConnectionManager connectionManager;

	private UciEventsRegistry eventsRegistry;

	/**
	 * Constructor.
	 *
	 * @param connectionManager
	 */
	public UciServiceRequestsFacade(UcpConnectionManager connectionManager)
	{
		Validate.notNull(connectionManager, "connectionManager=null");

		this.connectionManager = connectionManager;
		// One registry per facade; its constructor adds it as a connection event listener, so its
		// subscription map lives as long as this facade and drives resubscription on reconnect.
		this.eventsRegistry = new UciEventsRegistry(connectionManager);
	}

	@Override
	public <Requests> Requests getRequests(Class<Requests> serviceInterface) throws UciException
	{
		Validate.notNull(serviceInterface, "serviceInterface=null");

		// Compared against the name UciServices derives from the interface; a match means the
		// caller asked for the connection requests themselves.
		String ucpConnectionRequestsServiceName = "ucp.v30.requests.connection";

		if (ucpConnectionRequestsServiceName.equals(UciServices.getServiceName(serviceInterface)))
		{
			throw new IllegalArgumentException("It is currently not allowed to create a proxy for the requests "
					+ ucpConnectionRequestsServiceName);
		}

		// Runs only after argument validation, so a reserved interface is rejected with
		// IllegalArgumentException whatever the connection state.
		connectionManager.checkConnectionState();

		// TODO this method should throw some exception when the server does not support the requests

		UcpTransport transport = connectionManager.getTransport();
		return transport.getUcpRequests(serviceInterface);
	}

	@Override
	public <Events> boolean providesEvents(Class<Events> serviceInterface) throws UciException
	{
		Validate.notNull(serviceInterface, "serviceInterface=null");

		UcpServiceRequests serviceRequests = connectionManager.getServiceRequests();

		return serviceRequests.providesEvents(UciServices.getServiceName(serviceInterface));
	}

	@Override
	public <Requests> boolean providesRequests(Class<Requests> serviceInterface) throws UciException
	{
		Validate.notNull(serviceInterface, "serviceInterface=null");

		UcpServiceRequests serviceRequests = connectionManager.getServiceRequests();

		// Starts true and ANDs in each name, so an interface mapping to several service names
		// counts as provided only if all of them are; an interface with no names yields true.
		// Example: names A and B, A provided and B not, gives true then false. Because &&
		// short-circuits, names after the first missing one are not sent to the server.
		boolean result = true;

		for (String serviceName : UciServices.getServiceNames(serviceInterface))
		{
			result = result && serviceRequests.providesRequests(serviceName);
		}

		return result;
	}

	@Override
	public List<String> getProvidedEvents() throws UciException
	{
		UcpServiceRequests serviceRequests = connectionManager.getServiceRequests();
		return serviceRequests.getProvidedEvents();
	}

	@Override
	public List<String> getProvidedRequests() throws UciException
	{
		UcpServiceRequests serviceRequests = connectionManager.getServiceRequests();
		return serviceRequests.getProvidedRequests();
	}

	@Override
	public boolean providesEvents(String serviceName) throws UciException
	{
		Validate.notEmpty(serviceName, "serviceName=empty");

		UcpServiceRequests serviceRequests = connectionManager.getServiceRequests();
		return serviceRequests.providesEvents(serviceName);
	}

	@Override
	public boolean providesRequests(String serviceName) throws UciException
	{
		Validate.notEmpty(serviceName, "serviceName=empty");

		UcpServiceRequests serviceRequests = connectionManager.getServiceRequests();
		return serviceRequests.providesRequests(serviceName);
	}

	@Override
	public <Events> boolean subscribeEvents(Events listener, Class<Events> serviceInterface) throws UciException
	{
		return subscribeEvents(listener, serviceInterface, false);
	}

	@Override
	public <Events> void subscribeEventsAsync(Events listener, Class<Events> serviceInterface) throws UciException
	{
		// With the async flag the registry returns true once the listener is registered and only
		// logs a server rejection or connection error; the boolean is discarded here.
		subscribeEvents(listener, serviceInterface, true);
	}

	private <Events> boolean subscribeEvents(Events listener, Class<Events> serviceInterface, boolean async) throws UciException
	{
		Validate.notNull(listener, "listener=null");
		Validate.notNull(serviceInterface, "serviceInterface=null");

		String ucpConnectionEventsServiceName = "ucp.v30.events.connection";
		// Rejected before the registry is touched, so no events provider or transport listener is
		// created for this name.
		if (ucpConnectionEventsServiceName.equals(UciServices.getServiceName(serviceInterface)))
		{
			throw new IllegalArgumentException("It is currently not allowed to subscribe to the events "
					+ ucpConnectionEventsServiceName);
		}

		return eventsRegistry.subscribeEvents(listener, serviceInterface, async);
	}

	@Override
	public <Events> void unsubscibeEvents(Events listener, Class<Events> serviceInterface)
	{
		Validate.notNull(listener, "listener=null");
		Validate.notNull(serviceInterface, "serviceInterface=null");

		// No reserved-name check here; a name that was never subscribed finds no provider in the
		// registry and nothing happens.
		eventsRegistry.unsubscibeEvents(listener, serviceInterface);
	}
}
