package de.bravaria.com.rpc.common.events;

/**
 * Interface for event providers. Implementing classes distribute event objects
 * (in the form of method calls) to the subscribers.
 *
 * @param <EventsInterface> The interface type of the subscribers.
 */
public interface EventsProvider<EventsInterface> {

    /**
     * Subscribes the listener to this provider.
     *
     * @param listener The listener.
     */
    void subscribeEvents(EventsInterface listener);

    /**
     * Cancels a previous subscription.
     *
     * @param listener The listener to unsubscribe.
     */
    void unsubscribeEvents(EventsInterface listener);

}
