/*
 * A transport that sends nothing. open and close do nothing, registration and subscription calls
 * are only written to an info log, and request interfaces are served by dynamic proxies that log
 * each call and return null. The logger name is the class name followed by "." and the loginId, so
 * each login's output can be filtered separately.
 */
package de.bravaria.integration.uci.v22.client.transport.logging;

import de.bravaria.com.rpc.common.LoggingUtils;
import de.bravaria.integration.uci.v22.client.UcpConnectionFailedException;
import de.bravaria.integration.uci.v22.client.transport.UcpTransport;
import de.bravaria.integration.uci.v22.client.transport.UcpTransportEvents;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * An implementation of {@link UcpTransport} that logs all method invocations.
 *
 */
public class LoggingDummyUcpTransport implements UcpTransport {

    private final Log log;

    LoggingDummyUcpTransport(String loginId) {

        String classname = LoggingDummyUcpTransport.class.getName();

        // For loginId "alice" the logger is named
        // "de.bravaria.integration.uci.v22.client.transport.logging.LoggingDummyUcpTransport.alice".
        log = LogFactory.getLog(classname + "." + loginId);
    }

    @Override
    public void open() throws UcpConnectionFailedException {
    }

    @Override
    public void close() {
    }

    @Override
    public void subscribeUcpTransportEvents(UcpTransportEvents events) {
        log.info(".subscribeUcpTransportEvents(" + events + ")");
    }

    @Override
    public void unsubscribeUcpTransportEvents(UcpTransportEvents events) {
        log.info(".unsubscribeUcpTransportEvents(" + events + ")");
    }

    @Override
    public <Events> void registerUcpEventListener(Events events, Class<Events> eventsInterface)
            throws UcpConnectionFailedException {
        // events must not be null here, because toString is called on it directly.
        log.info(".registerUcpEventListener(" + events.toString() + ", " + eventsInterface.getName() + ")");
    }

    @Override
    public <Events> void unregisterUcpEventListener(Class<Events> eventsInterface) {
        log.info(".unregisterUcpEventListener(" + eventsInterface.getName() + ")");
    }

    @Override
    public <Requests> Requests getUcpRequests(final Class<Requests> requestsInterface)
            throws UcpConnectionFailedException {
        InvocationHandler handler = new InvocationHandler() {

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                log.info("." + requestsInterface.getName() + "." + method.getName() + "("
                        + LoggingUtils.rpcParametersToString(args) + ")");
                // Returning null gives callers null for object results; a proxied method with a
                // primitive return type throws NullPointerException when the null is unboxed.
                return null;
            }
        };

        // The proxy class is defined in the calling thread's context class loader, so
        // requestsInterface must be visible to that loader.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

        // equals, hashCode and toString on the proxy also go through the handler, so they are
        // logged and receive null as well.
        return (Requests) Proxy.newProxyInstance(classLoader, new Class[]{requestsInterface}, handler);
    }
}
