/*
 * Turns one call on a generated proxy of an interface into the same call on every subscribed
 * listener. The constructor builds the proxy once, through createProxy and
 * createInvocationHandler. Callers then fire events on getEventsDistributor() while other code
 * subscribes and unsubscribes. Delivery is synchronous on the calling thread, and a listener that
 * throws does not stop delivery to the rest. The listener set is copy-on-write, so subscribing or
 * unsubscribing during a delivery, even from inside a listener, leaves the running loop on the
 * snapshot it started with.
 */
package de.bravaria.integration.uci.v30.client.utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.commons.lang3.Validate;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Distributes events, invoked on a proxy of the events interface, to all subscribed listeners.
 *
 * @param <EventsInterface>
 */
public class EventsProviderSupport<EventsInterface> implements de.bravaria.com.rpc.common.events.EventsProvider<EventsInterface> {
    /**
     * Because this is a set, subscribing an equal listener twice still delivers each event to it
     * once, and removing a listener that was never added changes nothing.
     */
    private final Set<EventsInterface> listeners = new CopyOnWriteArraySet<EventsInterface>();
    private final Class<EventsInterface> eventsInterface;
    private final EventsInterface distributor;
    private final de.bravaria.com.rpc.common.events.EventsProviderExceptionHandler<EventsInterface> exceptionHandler;
    private final Logger log;

    /**
     * The proxy is built before exceptionHandler and log are assigned. This works because the
     * handler reads both fields only when an event is fired, not when it is created. createProxy
     * also rejects a null or non-interface type here, before the logger fallback would use it.
     */
    public EventsProviderSupport(Class<EventsInterface> eventsInterface, de.bravaria.com.rpc.common.events.EventsProviderExceptionHandler<EventsInterface> exceptionHandler, Logger log) {
        super();
        this.eventsInterface = eventsInterface;
        distributor = createProxy(eventsInterface, createInvocationHandler());
        this.exceptionHandler = exceptionHandler;
        if (log == null) {
            this.log = LogManager.getLogger(eventsInterface);
        } else {
            this.log = log;
        }
    }

    public EventsProviderSupport(Class<EventsInterface> eventsInterface) {
        this(eventsInterface, null, null);
    }

    public EventsProviderSupport(Class<EventsInterface> eventsInterface, Logger log) {
        this(eventsInterface, null, log);
    }

    public EventsProviderSupport(Class<EventsInterface> eventsInterface, de.bravaria.com.rpc.common.events.EventsProviderExceptionHandler<EventsInterface> exceptionHandler) {
        this(eventsInterface, exceptionHandler, null);
    }

    public EventsInterface getEventsDistributor() {
        return distributor;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void subscribeEvents(EventsInterface listener) {
        Validate.notNull(listener, "listener=null");
        listeners.add(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unsubscribeEvents(EventsInterface listener) {
        Validate.notNull(listener, "listener=null");
        listeners.remove(listener);
    }

    /**
     * Unsubscribes all listeners.
     */
    public void unsubscribeAll() {
        listeners.clear();
    }

    /** helper method for the constructor. Extension is possible. */
    protected InvocationHandler createInvocationHandler() {
        return new EventsInvocationHandler();
    }

    /** helper method for the constructor */
    protected static <Interface> Interface createProxy(Class<Interface> eventsInterface, InvocationHandler invocationHandler) {
        Validate.notNull(eventsInterface, "eventsInterface=null");
        Validate.isTrue(eventsInterface.isInterface(), eventsInterface.getName() + " is not an interface");
        // Interfaces loaded by the bootstrap loader report a null class loader, so the thread
        // context loader defines the proxy class instead.
        ClassLoader cl = eventsInterface.getClassLoader();
        if (cl == null) {
            cl = Thread.currentThread().getContextClassLoader();
        }
        return (Interface) Proxy.newProxyInstance(cl, new Class[]{eventsInterface},
                invocationHandler);
    }

    /**
     * @return <code>true</code> if there are subscribers registered
     */
    public boolean hasSubscribers() {
        return !listeners.isEmpty();
    }

    /**
     * @return the event listener interface
     */
    public Class<EventsInterface> getEventsInterface() {
        return eventsInterface;
    }

    /**
     * Every method called on the proxy lands in invoke and is broadcast, including toString,
     * equals and hashCode inherited from Object. The proxy always answers null, so methods of the
     * events interface are expected to return void.
     */
    protected class EventsInvocationHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            sendEvents(method, args);
            return null;
        }

        protected void sendEvents(Method event, Object[] args) {
            log.trace("Distributing event " + event.getName() + " to subscribers. (C)");
            for (Object listener : listeners) {
                try {
                    // When the listener itself throws, Method.invoke wraps that exception in an
                    // InvocationTargetException. The handler or the log therefore receives the
                    // wrapper, with the listener's own exception as its cause. The loop then moves
                    // on to the next listener.
                    event.invoke(listener, args);
                } catch (Exception e) {
                    if (exceptionHandler != null) {
                        exceptionHandler.handleException((EventsInterface) listener, event, args, e);
                    } else {
                        log.warn("Exception while invoking method " + event.getName() + " of event subscriber.", e);
                    }
                }
            }


        }

    }

}
