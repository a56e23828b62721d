package de.bravaria.integration.uci.v22.client.utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.commons.lang3.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import de.bravaria.com.rpc.common.events.EventsProviderExceptionHandler;

/**
 * Once a clients supports events, it will implement the interface {@link de.bravaria.com.rpc.common.events.EventsProvider}
 * where the type parameter is the interface which defines the events the client is able to provide. <br>
 * Using this class on the clients side provides the needed support. It distributes the incoming events to all currently-subscribed recipients.
 * {@link #getEventsDistributor()} provides the implementation of the events interface which could be used to send events to the UCI adapter.
 * 
 * 
 * @param <EventsInterface>
 *            The type of the client side event interface.
 */
public class EventsProviderSupport<EventsInterface> implements de.bravaria.com.rpc.common.events.EventsProvider<EventsInterface> {

	/**
	 * Copy-on-write, so dispatch iterates a snapshot: listeners may subscribe or unsubscribe
	 * during an event without a ConcurrentModificationException, and adding the same listener
	 * twice keeps one entry.
	 */
	private final Set<EventsInterface> listeners = new CopyOnWriteArraySet<EventsInterface>();

	private final Class<EventsInterface> eventsInterface;
	private final EventsInterface distributor;
	private final EventsProviderExceptionHandler<EventsInterface> exceptionHandler;
	private final Log log;

	@SuppressWarnings("unchecked")
	public EventsProviderSupport(final Class<EventsInterface> eventsInterface, EventsProviderExceptionHandler<EventsInterface> exceptionHandler, Log log) {
		this.eventsInterface = eventsInterface;
		// The proxy's handler reads exceptionHandler and log only when an event is sent, so
		// assigning them after this line is fine as long as no event fires during construction.
		distributor = createProxy(eventsInterface, createInvocationHandler());
		this.exceptionHandler = exceptionHandler;
		// Without a log, one named after the events interface is used.
		if (log == null) {
			this.log = LogFactory.getLog(eventsInterface);
		} else {
			this.log = log;
		}
	}

	public EventsProviderSupport(final Class<EventsInterface> eventsInterface) {
		this(eventsInterface, null, null);
	}

	public EventsProviderSupport(final Class<EventsInterface> eventsInterface, Log log) {
		this(eventsInterface, null, log);
	}

	public EventsProviderSupport(final Class<EventsInterface> eventsInterface, EventsProviderExceptionHandler<EventsInterface> handler) {
		this(eventsInterface, handler, null);
	}

	public EventsInterface getEventsDistributor() {
		return distributor;
	}

	@Override
	public void subscribeEvents(EventsInterface listener) {
		Validate.notNull(listener, "listener=null");
		listeners.add(listener);
	}

	@Override
	public void unsubscribeEvents(EventsInterface listener) {
		Validate.notNull(listener, "listener=null");
		listeners.remove(listener);
	}

	public void unsubscribeAll() {
		listeners.clear();
	}

	protected InvocationHandler createInvocationHandler() {
		return new EventsInvocationHandler();
	}

	protected static <Interface> Interface createProxy(final Class<Interface> eventsInterface, final InvocationHandler handler) {
		Validate.notNull(eventsInterface, "eventsInterface=null");
		Validate.isTrue(eventsInterface.isInterface(), eventsInterface.getName() + " is not an interface");

		// this code shall merely create the proxy instance. Effectively, the
		// proxy will call the InvocationHandler in this class.
		final ClassLoader classLoader = eventsInterface.getClassLoader();
		// Interfaces loaded by the bootstrap loader report a null class loader, hence the fallback
		// to the thread's context loader.
		return (Interface) Proxy.newProxyInstance(classLoader == null ? Thread.currentThread().getContextClassLoader() : classLoader,
				new Class<?>[] { eventsInterface }, handler);
	}

	public boolean hasSubscribers() {
		return !listeners.isEmpty();
	}

	public Class<EventsInterface> getEventsInterface() {
		return eventsInterface;
	}

	protected class EventsInvocationHandler implements InvocationHandler {

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			sendEvents(method, args);
			// Every call on the distributor returns null, so event methods must return void or an
			// object type; a primitive return type would fail on unboxing.
			return null;
		}

		protected void sendEvents(final Method method, final Object[] args) {
			log.trace("Distributing event " + method.getName() + " to subscribers.");
			for (final Object listener : listeners) {
				try {
					// Listeners are called one after another on the sender's thread. A failure in
					// one, which arrives wrapped in InvocationTargetException, is handled or
					// logged and does not stop delivery to the rest.
					method.invoke(listener, args);
				} catch (final Exception e) {
					if (exceptionHandler != null) {
						exceptionHandler.handleException(listener, method, args, e);
					} else {
						log.warn("Exception while invoking method " + method.getName() + " of event subscriber.", e);
					}
				}
			}
		}

	}

}
