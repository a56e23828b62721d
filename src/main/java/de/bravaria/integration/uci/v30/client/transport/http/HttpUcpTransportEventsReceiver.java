package de.bravaria.integration.uci.v30.client.transport.http;

import de.bravaria.com.rpc.common.authentication.RpcAuth;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Class which allows to send events from the server to possibly multiple event 
 * listeners registered on the client. There will be only one RPC object 
 * registered for receiving events on the server's RPC object registry for the 
 * interface {@code Events} which implements this events interface. Every event 
 * this RPC object receives will be redirected to the event listeners for the 
 * correct client, identified by the {@link LoginUrlAuthToken} which will be 
 * present in the {@link RpcAuth} context at the time an event is being processed
 * on the server. 
 *
 * @param <Events> the UCI interface providing methods that will be invoked on 
 *        the client when an event occurs on the server
 */
class HttpUcpTransportEventsReceiver<Events> implements InvocationHandler {
    
    /**
     * Keyed by client token, so each client holds one listener per interface and a second
     * addListener replaces the first. Writes come through the registry's synchronized methods,
     * while invoke reads without a lock.
     */
    private ConcurrentMap<LoginUrlAuthToken, Events> listeners = new ConcurrentHashMap<LoginUrlAuthToken, Events>(16, 0.75f, 1);
    
    private final Events proxy;
    private final Class<Events> eventsInterface;
    
    HttpUcpTransportEventsReceiver(Class<Events> eventsInterface) {
        // The proxy is created with the constructing thread's context class loader, so
        // eventsInterface must be visible to that loader.
        proxy = (Events) Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(), new Class<?>[] { eventsInterface }, this);
        this.eventsInterface = eventsInterface;
    }

    boolean isEmpty() {
        return listeners.isEmpty();
    }
    
    void addListener(LoginUrlAuthToken loginUrlAuthToken, Events eventListener) {
        // Null listeners are ignored, so they never count toward isEmpty().
        if (eventListener != null) {
            listeners.put(loginUrlAuthToken, eventListener);
        }
    }
    
    void removeListener(LoginUrlAuthToken loginUrlAuthToken) {
        listeners.remove(loginUrlAuthToken);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] arguments) throws Throwable {
        // The token is the one authenticated for the current incoming call. The cast relies on the
        // server being set up with LoginUrlAuthToken as its token class.
        LoginUrlAuthToken loginUrlAuthToken = (LoginUrlAuthToken) RpcAuth.getCurrentAuthToken();
        Events eventListener = listeners.get(loginUrlAuthToken);
        // The client may have gone or never have been registered
        if (eventListener == null) {
            throw new UciException("Client for loginId " + loginUrlAuthToken.getLoginId() + " unknown.");
        }
        // Exceptions thrown by the listener arrive wrapped in InvocationTargetException, as
        // Method.invoke does, and are unwrapped so the caller sees the listener's exception.
        try {
            return method.invoke(eventListener, arguments);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    Events getEventsDistributor() {
        return proxy;
    }
    
    Class<Events> getEventsInterface() {
        return eventsInterface;
    }

}
