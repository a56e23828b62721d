/*
 * Maps each events interface to a single HttpUcpTransportEventsReceiver that holds one listener
 * per LoginUrlAuthToken. A receiver is created by the first listener for its interface and removed
 * when removeEventsListener leaves it empty. The non-private methods are synchronized on the
 * registry, and the private helpers are only called from them.
 */
package de.bravaria.integration.uci.v30.client.transport.http;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

class HttpUcpTransportEventsReceiverRegistry {
    
    /**
     * A plain HashMap, guarded by the synchronized methods.
     */
    private  Map<Class<?>, HttpUcpTransportEventsReceiver<?>> receivers = new HashMap<Class<?>, HttpUcpTransportEventsReceiver<?>>();
    
    private <Events> HttpUcpTransportEventsReceiver<Events> getEventsReceiver(Class<Events> eventsInterface) {
        // The unchecked cast holds because createEventsReceiver stores each receiver under its own
        // interface.
        return (HttpUcpTransportEventsReceiver<Events>) receivers.get(eventsInterface);
    }

    private <Events> HttpUcpTransportEventsReceiver<Events> createEventsReceiver(Class<Events> eventsInterface) {
        HttpUcpTransportEventsReceiver<Events> eventsReceiver = new HttpUcpTransportEventsReceiver<Events>(eventsInterface);
        receivers.put(eventsInterface, eventsReceiver);
        return eventsReceiver;
    }
    
    /**
     * Null means no receiver exists; HttpUcpTransportServer takes that as the signal to unregister
     * the interface.
     */
    synchronized <Events> Events getEventsDistributor(Class<Events> eventsInterface) {
        HttpUcpTransportEventsReceiver<Events> eventsReceiver = getEventsReceiver(eventsInterface);
        if (eventsReceiver != null) {
            return eventsReceiver.getEventsDistributor();
        } else {
            return null;
        }
    }
    
    private <Events> void removeEventsReceiver(Class<Events> eventsInterface) {
        receivers.remove(eventsInterface);
    }
    
    synchronized <Events> void addEventsListener(LoginUrlAuthToken loginUrlAuthToken, Events eventListener, Class<Events> eventsInterface) {
        HttpUcpTransportEventsReceiver<Events> eventsReceiver = getEventsReceiver(eventsInterface);
        if (eventsReceiver == null) {
            eventsReceiver = createEventsReceiver(eventsInterface);
        }
        eventsReceiver.addListener(loginUrlAuthToken, eventListener);
    }

    synchronized <Events> void removeEventsListener(LoginUrlAuthToken loginUrlAuthToken, Class<Events> eventsInterface) {
        HttpUcpTransportEventsReceiver<Events> eventsReceiver = getEventsReceiver(eventsInterface);
        if (eventsReceiver != null) {
            eventsReceiver.removeListener(loginUrlAuthToken);
            if (eventsReceiver.isEmpty()) {
                removeEventsReceiver(eventsInterface);
            }
        }
    }
    
    /**
     * Unlike removeEventsListener, this leaves emptied receivers in the map and returns their
     * interfaces so the caller can unregister them from the RPC server.
     */
    synchronized Collection<Class<?>> removeEventsListeners(LoginUrlAuthToken loginUrlAuthToken) {
        Collection<Class<?>> emptyEventsReceiverInterfaces = new LinkedList<Class<?>>();
        Collection<HttpUcpTransportEventsReceiver<?>> eventsReceivers = receivers.values();
        for (HttpUcpTransportEventsReceiver<?> eventsReceiver : eventsReceivers) {
            eventsReceiver.removeListener(loginUrlAuthToken);
            if (eventsReceiver.isEmpty()) {
                emptyEventsReceiverInterfaces.add(eventsReceiver.getEventsInterface());
            }
        }
        return emptyEventsReceiverInterfaces;
    }

}
