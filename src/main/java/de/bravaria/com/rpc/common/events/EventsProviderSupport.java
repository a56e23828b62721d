package de.bravaria.com.rpc.common.events;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.commons.lang3.Validate;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <p>Support for implementations which provide events.</p>
 * <p>Creates a distributor implementation
 * of the events interface to be used when sending
 * events and manages
 * subscriptions of event subscribers.</p>
 * <p>If no exception handler is given, exceptions
 * thrown by event subscribers are logged with the
 * given logger, or with a logger for the events
 * interface if no logger is given.</p>
 * 
 * @see EventsProviderExceptionHandler
 */
public class EventsProviderSupport<EventsInterface> implements EventsProvider<EventsInterface>
{
	/**
	 * Copy-on-write keeps iteration in sendEvents on a snapshot. Subscribing or unsubscribing
	 * during delivery, even from inside a callback, causes no ConcurrentModificationException and
	 * only affects later events. Adding an equal listener twice has no effect.
	 */
	private final Set<EventsInterface> listeners = new CopyOnWriteArraySet<EventsInterface>();
	private final Class<EventsInterface> eventsInterface;
	private final EventsInterface distributor;
	private final Logger log;
	private final EventsProviderExceptionHandler<EventsInterface> exceptionHandler;

	/**
	 * If you wish to throw Exceptions from event subscribers.
	 */
	public EventsProviderSupport(
			Class<EventsInterface> eventsInterfaceClass, 
			EventsProviderExceptionHandler<EventsInterface> errorHandler,
			Logger log)
	{
		this.eventsInterface = eventsInterfaceClass;
		// The overridable createInvocationHandler runs here, before log and exceptionHandler are
		// assigned and before subclass fields exist. The default handler reads those fields only
		// when an event is sent.
		this.distributor = createProxy(
				eventsInterfaceClass, createInvocationHandler());
		this.exceptionHandler = errorHandler;
		if(log == null)
		{
			// With no logger given, messages go to the logger named after the events interface.
			this.log = LogManager.getLogger(eventsInterfaceClass);
		}
		else
		{
			this.log = log;
		}
	}

	/**
	 * For standard runtime exceptions only.
	 */
	public EventsProviderSupport(Class<EventsInterface> eventsInterfaceClass)
	{
		this(eventsInterfaceClass, null, null);
	}
	
	/**
	 * For standard runtime exceptions only.
	 * 
	 * @param log
	 */
	public EventsProviderSupport(Class<EventsInterface> eventsInterfaceClass,
			Logger log)
	{
		this(eventsInterfaceClass, null, log);
	}
	
	public EventsProviderSupport(Class<EventsInterface> eventsInterfaceClass,
			EventsProviderExceptionHandler<EventsInterface> errorHandler)
	{
		this(eventsInterfaceClass, errorHandler, null);
	}
	
	public EventsInterface getEventsDistributor()
	{
		return this.distributor;
	}

	/* (non-Javadoc)
	 * @see de.bravaria.com.rpc.common.events.EventsProvider#subscribeEvents(EventsInterface)
	 */
	public  void subscribeEvents(EventsInterface listener)
	{
		// Validate.notNull throws a NullPointerException with this message.
		Validate.notNull(listener, "listener=null");
		this.listeners.add(listener);
	}

	/* (non-Javadoc)
	 * @see de.bravaria.com.rpc.common.events.EventsProvider#unsubscribeEvents(EventsInterface)
	 */
	public  void unsubscribeEvents(EventsInterface listener)
	{
		Validate.notNull(listener, "listener=null");
		// Removing a listener that was never subscribed does nothing.
		this.listeners.remove(listener);
	}
	
	/**
	 * Unsubscribes all subscribers. Useful on shutdown
	 * if subscribers should not be garbage collected.
	 */
	public void unsubscribeAll()
	{
	    this.listeners.clear();
	}

	/**
	 * For customization of invocations, overwrite.
	 * 
	 * @return A custom InvocationHandler,
	 * EventsInvocationHandler if this method is not
	 * overwritten.
	 */
	protected InvocationHandler createInvocationHandler()
	{
		return new EventsInvocationHandler();
	}

	/**
	 * Initializes the distributor.
	 */
	protected static <Interface> Interface createProxy(
			Class<Interface> interfaceClass,
			InvocationHandler eventsHandler)
	{
		Validate.notNull(interfaceClass, "eventsInterface=null");
		Validate.isTrue(interfaceClass.isInterface(), interfaceClass.getName() + " is not an interface");

		ClassLoader classLoader = interfaceClass.getClassLoader();
		// Classes from the bootstrap loader report a null loader. The context loader is used
		// instead, because Proxy needs a loader.
		if(classLoader == null)
		{
			classLoader = Thread.currentThread()
					.getContextClassLoader();
		}

		return (Interface) Proxy.newProxyInstance(
				classLoader,
				new Class[] { interfaceClass },
				eventsHandler);
	}

	protected class EventsInvocationHandler implements InvocationHandler
	{
		public Object invoke(Object proxy, Method method, Object[] args)
				throws Throwable
		{
			sendEvents(method, args);

			// Every distributor method returns null. A method with a primitive return type
			// therefore fails when the proxy unboxes that null.
			return null;
		}

		/**
		 * Send an event to all subscribers.
		 * 
		 * @param method
		 * @param args
		 */
		protected void sendEvents(Method method, Object[] args)
		{
			log.trace("Distributing event " + method.getName()
					+ " to subscribers. (A)");
			for(EventsInterface subscriber : listeners)
			{
				try
				{
					// A subscriber's exception arrives wrapped in an InvocationTargetException.
					// Catching it per subscriber keeps one failure from stopping delivery to the
					// rest.
					method.invoke(subscriber, args);
				}
				catch(Exception e)
				{
					if(exceptionHandler != null)
					{
						exceptionHandler.handleException(
								subscriber, method, args, e);
					}
					else
					{
						log.warn("Exception while invoking method "
								+ method.getName()
								+ " of event subscriber.", e);
					}
				}
			}
		}
	}
	
	/**
	 * @return  If there are subscribers for
	 * this event.
	 */
	public boolean hasSubscribers()
	{
		return !this.listeners.isEmpty();
	}
	
	/**
	 * @return The class of the provided events interface.
	 */
	public Class<EventsInterface> getEventsInterface()
	{
		return this.eventsInterface;
	}
}
