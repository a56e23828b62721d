/*
 * Stands in for a real transport by only logging. Lifecycle calls do nothing, and listener and
 * subscription calls each write one info line. getUcpRequests returns a dynamic proxy whose every
 * call logs the interface, method and parameters and returns null. No connection is made, so open
 * never throws.
 */
package de.bravaria.integration.uci.v30.client.transport.logging;

import de.bravaria.com.rpc.common.LoggingUtils;
import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException;
import de.bravaria.integration.uci.v30.client.transport.UcpTransport;
import de.bravaria.integration.uci.v30.client.transport.UcpTransportEvents;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LoggingDummyUcpTransport implements UcpTransport {
    private final Logger log;

    LoggingDummyUcpTransport(String loginId) {
        // The logger name ends with the login ID, so login "u1" logs under this class name plus
        // ".u1", and each login's output can be filtered on its own.
        this.log = LogManager.getLogger(LoggingDummyUcpTransport.class.getName() + "." + loginId);
    }

    @Override
    public void close() {
    }

    @Override
    public void subscribeUcpTransportEvents(UcpTransportEvents ucpTransportEventsInstance) {
        this.log.info(".subscribeUcpTransportEvents(" + ucpTransportEventsInstance + ")");
    }

    @Override
    public void unsubscribeUcpTransportEvents(UcpTransportEvents ucpTransportEventsInstance) {
        this.log.info(".unsubscribeUcpTransportEvents(" + ucpTransportEventsInstance + ")");
    }

    @Override
    public void open() throws UcpConnectionFailedException {
    }

    @Override
    public <Events> void registerUcpEventListener(final Events ucpEventsInstance, final Class<Events> ucpEventsInterface) throws UcpConnectionFailedException {
        // Unlike the other log calls, this one calls toString directly, so a null listener
        // instance throws NullPointerException instead of logging "null".
        this.log.info(".registerUcpEventListener(" + ucpEventsInstance.toString() + ", " + ucpEventsInterface.getName() + ")");
    }

    @Override
    public <Events> void unregisterUcpEventListener(Class<Events> ucpEventsInterface) {
        this.log.info(".unregisterUcpEventListener(" + ucpEventsInterface.getName() + ")");
    }

    @Override
    public <Requests> Requests getUcpRequests(final Class<Requests> requestsInterface) throws UcpConnectionFailedException {
        // The proxy is defined in the thread's context class loader, which must see
        // requestsInterface, or Proxy.newProxyInstance throws IllegalArgumentException.
        return (Requests) Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(), new Class[]{requestsInterface}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] rpcParameters) throws Throwable {
                LoggingDummyUcpTransport.this.log.info("." + requestsInterface.getName() + "." + method.getName() + "(" + LoggingUtils.rpcParametersToString(rpcParameters) + ")");
                return null;
            }
        });
    }
}
