package de.bravaria.integration.uci.v30.client;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;

import java.util.List;

/**
 * Interface to request information about the supported requests and events.
 * 
 * 
 * 
 */
public interface UciServiceRequests {

	/**
	 * Gets a list of the names of all provided events. Use this list to check
	 * whether a certain event can be subscribed before invoking
	 * {@link #subscribeEvents(Object, Class)}
	 * .
	 * 
	 * @return- list with the fullyQualifiedName-strings of the webEvents
	 * @throws UciException
	 */
	List<String> getProvidedEvents() throws UciException;

	/**
	 * Checks whether the event is provided by the uci service.
	 * 
	 * @param eventsInterface
	 *            the interface class
	 * @return- true if event is provided by the uci core, otherwise false
	 * @throws UciException
	 */
	<Events> boolean providesEvents(Class<Events> eventsInterface) throws UciException;

	/**
	 * Checks whether the event with the fullyQualifiedName is provided by the
	 * uci service. To get all provided events, use the
	 * {@link #getProvidedEvents()} method.
	 * 
	 * @param fqEventsName
	 *            the fullyQualifiedName of the events-interface to check
	 * @return- true if event is provided by the uci core, otherwise false
	 * @throws UciException
	 */
	boolean providesEvents(String fqEventsName) throws UciException;

	/**
	 * Get a list of the names of all provided requests.
	 * 
	 * @return- a list with the fullyQualified-strings of the webRequests
	 * @throws UciException
	 */
	List<String> getProvidedRequests() throws UciException;

	/**
	 * Checks whether the given interface is supported by the core.
	 * 
	 * @param webRequestsClass
	 * @throws UciException
	 */
	<Requests> boolean providesRequests(Class<Requests> webRequestsClass) throws UciException;

	/**
	 * Checks whether the request with the fullyQualifiedName is provided by the
	 * uci service. To get all provided requests, use the
	 * {@link #getProvidedRequests()} method.
	 * 
	 * @param fqTypeName
	 *            - the fullyQualifiedName of the webRequests-interface to
	 *            request.
	 * @return true-if request is provided by the uci core
	 * @throws UciException
	 */
	boolean providesRequests(String fqTypeName) throws UciException;

	/**
	 * Subscribes the object to the requested events- interface. This interface
	 * has to be implemented by the listener object.
	 * 
	 * @param listener
	 *            implementation of the events-interface
	 * @param eventClass
	 *            specifies the desired event-interface to subscribe for. This
	 *            interface extends the base WebEvent-Interface, having all
	 *            methods which can be notified about by the device.
	 * @return true if event is succesfully subscribed, otherwise false
	 * @throws UciException
	 */
	<Events> boolean subscribeEvents(Events listener, Class<Events> eventClass) throws UciException;

	/**
	 * Subscribes the object to the requested events- interface. This interface
	 * has to be implemented by the listener object. The call runs asynchronous.
	 * 
	 * @param listener
	 *            implementation of the events-interface
	 * @param eventClass
	 *            specifies the desired event-interface to subscribe for. This
	 *            interface extends the base WebEvent-Interface, having all
	 *            methods of the device which can be notified
	 * @throws UciException
	 */
	<Events> void subscribeEventsAsync(Events listener, Class<Events> eventClass) throws UciException;

	/**
	 * Creates and returns a proxy-object of the requested webRequests-
	 * interface.
	 * 
	 * @param requestsClass
	 *            - the interface the proxy should be created for
	 * @return the proxy object for the requested interface
	 * @throws UciException
	 */
	<Requests> Requests getRequests(Class<Requests> requestsClass) throws UciException;

	/**
	 * Unsubscribes the given listener from receiving notifications of the
	 * specified webEvents-interfaces.
	 * 
	 * @param listener
	 *            - the listener-object
	 * @param eventClass
	 *            - the interface the listener wants to unsubscribe from
	 */
	<Events> void unsubscibeEvents(Events listener, Class<Events> eventClass);
}
