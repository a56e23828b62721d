package de.bravaria.integration.uci.v30.client.impl;

import de.bravaria.integration.uci.java.v30.UciServices;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.ucp.messages.requests.UcpServiceRequests;
import de.bravaria.integration.uci.v30.client.UciConnectionEvents;
import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException;
import de.bravaria.integration.uci.v30.client.transport.UcpTransport;
import de.bravaria.integration.uci.v30.client.utils.EventsProviderSupport;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.Validate;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implementation of the UCP events subscription. Responsible for subscribing and unsubscribing events at the server and
 * for distributing the received UCP events to registered listeners.
 *
 */
class UciEventsRegistry implements UciConnectionEvents
{
	private static final Logger log = LogManager.getLogger(UciEventsRegistry.class);

	/**
	 * Keyed by UCI service name, with at most one provider support per name. All access
	 * synchronizes on this map. Every name here is subscribed again after a reconnect.
	 */
	private Map<String, EventsProviderSupport<?>> eventsProviders = new HashMap<String, EventsProviderSupport<?>>();

	private UcpConnectionManager connectionManager;

	/**
	 * Constructor. Adds itself as a listener for connection state changes.
	 */
	UciEventsRegistry(UcpConnectionManager connectionManager)
	{
		this.connectionManager = connectionManager;
		// Registering here lets receiveConnectionState resubscribe all events once the connection
		// is back.
		connectionManager.addConnectionEventListener(this);
	}

	/**
	 * Re-subscribes all previously requested UCP events. Called after reconnect.
	 */
	private void resubscribeAllEvents()
	{
		try
		{
			// Fetched before taking the lock. If this throws, no name is resubscribed and the
			// error is only logged below.
			UcpServiceRequests serviceRequests = connectionManager.getServiceRequests();

			synchronized (eventsProviders)
			{
				log.debug("resubscribeAllEvents: Resubscribing all UCP events...");

				// Sends one server subscription per service name, however many local listeners
				// share it. A UciException on one name ends the loop, so later names are not sent.
				// Unsupported names only warn and stay in the map.
				for (String eventsKey : eventsProviders.keySet())
				{
					boolean eventsSupported = serviceRequests.subscribeEvents(eventsKey);

					if (!eventsSupported)
					{
						log.warn("resubscribeAllEvents:  The server does not support the requested events " + eventsKey);
					}
				}

				log.debug("resubscribeAllEvents: Finished resubscribing events.");
			}
		}
		catch (UciException e)
		{
			log.warn("resubscribeAllEvents: Error while resubscribing UCP events.", e);
		}
	}

	/**
	 * Synchronously subscribes a UCI listener for the specified service interface.
	 *
	 * @param <Events>
	 * @param listener
	 * @param serviceInterface
	 * @return true, when the events could be subscribed, false, when the events are not supported.
	 * @throws UciException
	 * @see de.bravaria.integration.uci.v30.client.UciServiceRequests#subscribeEvents(java.lang.Object, java.lang.Class)
	 */
	<Events> boolean subscribeEvents(Events listener, Class<Events> serviceInterface) throws UciException
	{
		return subscribeEvents(listener, serviceInterface, false);
	}

	/**
	 * Asynchronously subscribes a UCI listener for the specified service interface.
	 *
	 * @param <Events>
	 * @param listener
	 * @param serviceInterface
	 * @throws UciException
	 * @see de.bravaria.integration.uci.v30.client.UciServiceRequests#subscribeEventsAsync(java.lang.Object,
	 *      java.lang.Class)
	 */
	<Events> void subscribeEventsAsync(Events listener, Class<Events> serviceInterface) throws UciException
	{
		subscribeEvents(listener, serviceInterface, true);
	}

	/**
	 * Internal implementation handling synchronous and asynchronous subscription of UCI events.
	 *
	 * @param <Events>
	 * @param listener
	 * @param serviceInterface
	 * @param async
	 * @return true, when the events could be subscribed, false, when the events are not supported.
	 * @throws UciException
	 */
	<Events> boolean subscribeEvents(Events listener, Class<Events> serviceInterface, boolean async) throws UciException
	{
		// Starts false so that any exception thrown inside the try leaves the finally block
		// rolling back.
		boolean result = false;

		Validate.notNull(listener, "listener=null");
		Validate.notNull(serviceInterface, "serviceInterface=null");

		UcpTransport transport = connectionManager.getTransport();
		String serviceName = UciServices.getServiceName(serviceInterface);

		synchronized (eventsProviders)
		{

			if (async)
			{
				log.debug("subscribeEvents: Asynchronously subscribing events of service interface " + serviceInterface.getName() + "...");
			}
			else
			{
				log.debug("subscribeEvents: Synchronously trying to subscribe events of service interface " + serviceInterface.getName() + "...");
			}

			// checks whether events are already subscribed
			EventsProviderSupport<Events> eventsSupport = (EventsProviderSupport<Events>) eventsProviders.get(serviceName);

			// when events are not yet subscribed, we:
			// 1.) create a new support
			// 2.) remember support
			// 3.) register UCP event distributor
			// 4.) subscribe events at the server
			try
			{
				// The support is put into the map before the transport registration and the server
				// call. If either of those fails or throws, the finally block finds it without
				// subscribers and removes it again.
				if (eventsSupport == null)
				{
					eventsSupport = new EventsProviderSupport<Events>(serviceInterface, log);

					eventsProviders.put(serviceName, eventsSupport);

					transport.registerUcpEventListener(eventsSupport.getEventsDistributor(), serviceInterface);

					if (async)
					{
						// When disconnected this sends nothing, and server errors are only logged.
						// The name stays in the map, so resubscribeAllEvents sends it on the next
						// connect.
						subscribeEventsAtServerAsync(serviceName);
						// since we have already registered the UCI listener, at this point we can assume that the
						// provided events can be subscribed.
						result = true;
					}
					else
					{
						// False means the server does not support these events. The finally block
						// then removes the map entry and the transport listener.
						result = subscribeEventsAtServer(serviceName);
					}
				}
				else
				{
					// checks the compatibility of requested and already registered provider interfaces
					Class<Events> registeredProviderInterface = eventsSupport.getEventsInterface();

					// Classes are compared, not names. Two interfaces that map to the same service
					// name cannot share one support.
					if (!serviceInterface.equals(registeredProviderInterface))
					{
						throw new IllegalArgumentException(
								"It is not allowed to register different Interfaces for the same UCI service name."
										+ " Trying to register: " + serviceInterface.getName() + ", already registered: " + registeredProviderInterface.getName());
					}

					// Reusing an existing support sends nothing to the server, because the name
					// was already subscribed or is already pending.
					result = true;
				}

				// 5.) only when the previous step was successful, register the specified listener
				if (result)
				{
					// The listener is added only after success, so a support that is rolled back
					// never holds listeners.
					eventsSupport.subscribeEvents(listener);

					log.debug("subscribeEvents: Successfully subscribed events of service interface " + serviceInterface.getName());
				}
			}
			finally
			{
				// rollback, when the specified service could not be registered.
				if (!result)
				{
					log.debug("subscribeEvents: Could not subscribe events of service interface " + serviceInterface.getName());

					// Keeps a support that still has listeners, for example when the interface
					// check above throws for a name that is already in use.
					if ((eventsSupport != null) && (!eventsSupport.hasSubscribers()))
					{
						transport.unregisterUcpEventListener(serviceInterface);
						eventsProviders.remove(serviceName);
					}
				}
			}

			return result;
		}
	}

	/**
	 * Calls {@code ucp.v30.requests.subscribeevents} on the server when connected; errors are only logged.
	 *
	 * @param serviceName
	 */
	private void subscribeEventsAtServerAsync(String serviceName)
	{
		if (connectionManager.getConnectionState())
		{
			try
			{
				boolean eventsSupported = subscribeEventsAtServer(serviceName);

				if (!eventsSupported)
				{
					log.warn("asyncSubscribeEventsAtServer: The server does not support the requested events " + serviceName);
				}
			}
			catch (UciException e)
			{
				log.info("asyncSubscribeEventsAtServer: Could not subscribe events at server.", e);
			}
		}
	}

	/**
	 * Synchronously calls {@code ucp.v30.requests.subscribeevents} on the server.
	 *
	 * @param serviceName
	 * @return true, when the events could be subscribed, false, when the events are not supported.
	 * @throws UciException
	 *             in the case of a technical error.
	 */
	private boolean subscribeEventsAtServer(String serviceName) throws UciException
	{
		UcpServiceRequests serviceRequests = connectionManager.getServiceRequests();
		return serviceRequests.subscribeEvents(serviceName);
	}

	/**
	 * Unsubscribes a UCI listener for the specified service interface.
	 *
	 * @param <Events>
	 * @param listener
	 * @param serviceInterface
	 */
	<Events> void unsubscibeEvents(Events listener, Class<Events> serviceInterface)
	{
		Validate.notNull(listener, "listener=null");
		Validate.notNull(serviceInterface, "serviceInterface=null");

		UcpTransport transport = connectionManager.getTransport();
		String serviceName = UciServices.getServiceName(serviceInterface);

		synchronized (eventsProviders)
		{
			// checks whether events are still subscribed
			EventsProviderSupport<Events> eventsSupport = (EventsProviderSupport<Events>) eventsProviders.get(serviceName);

			// A name that is not registered makes this a no-op.
			if (eventsSupport != null)
			{
				log.debug("unsubscibeEvents: Trying to unsubscribe events of service interface " + serviceInterface.getName() + "...");

				eventsSupport.unsubscribeEvents(listener);

				// The server call is skipped when disconnected and only logged when it fails. The
				// entry is removed anyway, so a later reconnect does not subscribe the name again.
				if (!eventsSupport.hasSubscribers())
				{
					// when no subscribers are left we unsubscribe the events at the server ...
					unsubscribeEventsAtServerAsync(serviceName);

					// ... and unregister the UCP event distributor.
					eventsProviders.remove(serviceName);
					transport.unregisterUcpEventListener(serviceInterface);
				}

				log.debug("unsubscibeEvents: Successfully unsubscribed events of service interface " + serviceInterface.getName());
			}
		}
	}

	/**
	 * Calls {@code ucp.v30.requests.unsubscribeevents} on the server when connected; errors are only logged.
	 *
	 * @param serviceName
	 */
	private void unsubscribeEventsAtServerAsync(String serviceName)
	{
		if (connectionManager.getConnectionState())
		{
			try
			{
				unsubscribeEventsAtServer(serviceName);
			}
			catch (UciException e)
			{
				log.info("unsubscribeEventsAtServerAsync: Could not unsubscribe events at server.", e);
			}
		}
	}

	/**
	 * Synchronously calls {@code ucp.v30.requests.unsubscribeevents} on the server.
	 *
	 * @param serviceName
	 * @throws UciException
	 *             in the case of a connection error.
	 */
	private void unsubscribeEventsAtServer(String serviceName) throws UciException
	{
		UcpServiceRequests serviceRequests = connectionManager.getServiceRequests();
		serviceRequests.unsubscribeEvents(serviceName);
	}

	@Override
	public void receiveConnectionState(boolean connected)
	{
		// Only a new connection triggers work. A disconnect leaves the map intact, so the
		// subscriptions survive it.
		if (connected)
		{
			resubscribeAllEvents();
		}
	}

	/**
	 * Errors are ignored here. Recovery relies on a later receiveConnectionState(true).
	 */
	@Override
	public void receiveConnectionError(UcpConnectionFailedException error)
	{

	}

}
