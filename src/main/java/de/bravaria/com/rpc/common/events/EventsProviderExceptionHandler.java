package de.bravaria.com.rpc.common.events;

import java.lang.reflect.Method;

/**
 * An interface for a callback that is called if the invocation of an event subscriber has thrown an exception.
 * @param <EventsInterface> The event subscriber type.
 */
public interface EventsProviderExceptionHandler<EventsInterface> {

    /**
     * A {@link Exception} has been thrown while invoking a method of a event subscriber.
     * @param listener The subscriber that has thrown the exception.
     * @param event The event method.
     * @param args The invocation arguments.
     * @param exception The exception.
     */
    void handleException(EventsInterface listener, Method event, Object[] args, Exception exception);

}
