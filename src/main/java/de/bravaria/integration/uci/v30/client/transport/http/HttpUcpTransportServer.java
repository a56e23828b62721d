/*
 * Runs the HTTP or HTTPS XML-RPC server that receives events for all transports of one factory and
 * routes them through the receiver registry. For each events interface it registers an RpcObject
 * that wraps that interface's distributor proxy. The server object is created in the constructor,
 * started when events are first registered and stopped whenever its RPC registry becomes empty.
 * addCallbackUrl reads the server's address into each transport's token. Listener changes are
 * synchronized on this object as well as inside the receiver registry.
 */
package de.bravaria.integration.uci.v30.client.transport.http;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.server.RpcObject;
import de.bravaria.com.rpc.server.RpcObjectRegistry;
import de.bravaria.com.rpc.xmlrpc.jetty.HttpXmlRpcServer;
import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException;

import java.util.Collection;

import org.apache.commons.lang3.Validate;

class HttpUcpTransportServer {
    
    private HttpXmlRpcServer httpXmlRpcServer;
    private final HttpUcpTransportEventsReceiverRegistry eventReceiverRegistry;
    
    HttpUcpTransportServer(LoginUrlAuthTokenConverter authTokenConverter, String applicationHost, int applicationPort, boolean useSsl, String keyStorePath, String keyStorePassword) {
        eventReceiverRegistry = new HttpUcpTransportEventsReceiverRegistry();
        Validate.notEmpty(applicationHost, "applicationHost=empty");
        // The host must be non-empty and the port positive; with SSL a keystore path and a
        // non-null password are required.
        if (applicationPort <= 0) {
            throw new IllegalArgumentException("applicationPort must not be less or equal to zero");
        }
        if (useSsl) {
            Validate.notEmpty(keyStorePath, "keyStorePath=empty");
            Validate.notNull(keyStorePassword, "keyStorePassword=null");
        }
        createServer(authTokenConverter, applicationHost, applicationPort, useSsl, keyStorePath, keyStorePassword);
    }

    synchronized <Events> void addEventsListener(LoginUrlAuthToken loginUrlAuthToken, Events eventListener, Class<Events> eventsInterface) throws UcpConnectionFailedException {
        // The listener is added first so that a distributor exists to register. If registration
        // fails, the listener is removed again so the receiver registry and the RPC server stay in
        // step.
        eventReceiverRegistry.addEventsListener(loginUrlAuthToken, eventListener, eventsInterface);
        Events eventsDistributor = eventReceiverRegistry.getEventsDistributor(eventsInterface);
        if (eventsDistributor != null) {
            try {
                registerEvents(loginUrlAuthToken, eventsDistributor, eventsInterface);
            } catch (UcpConnectionFailedException ucpConnectionFailedException) {
                eventReceiverRegistry.removeEventsListener(loginUrlAuthToken, eventsInterface);
                throw ucpConnectionFailedException;
            }
        }
    }
    
    synchronized <Events> void removeEventsListener(LoginUrlAuthToken loginUrlAuthToken, Class<Events> eventsInterface) {
        eventReceiverRegistry.removeEventsListener(loginUrlAuthToken, eventsInterface);
        // A null distributor means the last listener for this interface was removed together with
        // its receiver.
        if (eventReceiverRegistry.getEventsDistributor(eventsInterface) == null) {
            unregisterEvents(eventsInterface);
        }
    }
    
    synchronized void removeEventsListeners(LoginUrlAuthToken loginUrlAuthToken) {
        // Only interfaces left without listeners are unregistered; others keep serving the
        // remaining logins.
        Collection<Class<?>> emptyEventsReceiverInterfaces = eventReceiverRegistry.removeEventsListeners(loginUrlAuthToken);
        for (Class<?> eventsInterface : emptyEventsReceiverInterfaces) {
            unregisterEvents(eventsInterface);
        }
    }

    void addCallbackUrl(LoginUrlAuthToken loginUrlAuthToken) {
        loginUrlAuthToken.getUrl().setCallbackUrl(httpXmlRpcServer.getServerAddress());
    }

    private <Events> void registerEvents(LoginUrlAuthToken loginUrlAuthToken, Events eventsDistributor, Class<Events> eventsInterface) throws UcpConnectionFailedException {
        ensureServerIsStarted();
        // The distributor proxy is the call target, and LoginUrlAuthToken is given as the token
        // type.
        RpcObject rpcObject = RpcObject.createRpcObjectWithInterfaceMethods(eventsInterface, eventsDistributor, null, LoginUrlAuthToken.class);
        RpcObjectRegistry registry = httpXmlRpcServer.getRegistry();
        registry.registerRpcObject(rpcObject);
    }
    
    private <Events> void unregisterEvents(Class<Events> eventsInterface) {
        RpcObjectRegistry registry = httpXmlRpcServer.getRegistry();
        registry.unregisterRpcObject(eventsInterface);
        // Unregistering the last interface empties the registry and stops the server.
        stopServerIfNoLongerRequired();
    }
    
    private void ensureServerIsStarted() throws UcpConnectionFailedException {
        if (!httpXmlRpcServer.isRunning()) {
            startServer();
        }
    }
    
    private void stopServerIfNoLongerRequired() {
        RpcObjectRegistry registry = httpXmlRpcServer.getRegistry();
        if (registry.isEmpty()) {
            stopServer();
        }
    }
    
    private void createServer(LoginUrlAuthTokenConverter authTokenConverter, String applicationHost, int applicationPort, boolean useSsl, String keyStorePath, String keyStorePassword) {
        if (useSsl) {
            // The same keystore path and password are passed for both pairs of key-store
            // parameters.
            httpXmlRpcServer = HttpXmlRpcServer.createHttpsServerWithHostName(applicationHost, applicationPort, "/", keyStorePath, keyStorePassword, keyStorePath, keyStorePassword);
        } else {
            httpXmlRpcServer = HttpXmlRpcServer.createHttpServerWithHostName(applicationHost, applicationPort, "/");
        }
        httpXmlRpcServer.setRegistry(new RpcObjectRegistry());
        // Authentication uses the shared converter, so incoming calls carry the LoginUrlAuthToken
        // by which the events receiver picks the listener.
        httpXmlRpcServer.enableAuthentication(authTokenConverter);
        // Shuts the server down when the JVM exits; errors are ignored, since the process is
        // ending anyway.
        Runtime.getRuntime().addShutdownHook(new Thread() {  
            public void run() {  
                try {
                    httpXmlRpcServer.shutdown();  
                } catch (Exception ignored) {}
            }  
        });  
    }
    
    private void startServer() throws UcpConnectionFailedException {
        try {
            httpXmlRpcServer.startup();
        } catch (RpcException rpcException) {
            // Startup failure is reported as a connection failure with code 1, which
            // addEventsListener turns into removing the listener again.
            throw new UcpConnectionFailedException(1, "Could not start http XML-RPC server", rpcException);
        }
    }
    
    private void stopServer() {
        try {
            // Shutdown errors are swallowed, so unregistering and closing never fail because of
            // them.
            httpXmlRpcServer.shutdown();
        } catch (Exception ignored) {}
    }

}
