/*
 * Talks to the UCP server over XML-RPC on HTTP, marking every call with a LoginUrlAuthToken built
 * from server address, SSL flag and credentials. Event reception is delegated to an
 * HttpUcpTransportServer shared by all transports of one factory; it is null when no callback
 * server was configured, and then registering listeners fails. open() creates the client that
 * getUcpRequests needs, so open must come first. close() removes all of this token's listeners
 * from the shared server and clears the token from the shared converter's cache.
 */
package de.bravaria.integration.uci.v30.client.transport.http;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.xmlrpc.http.HttpXmlRpcClient;
import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException;
import de.bravaria.integration.uci.v30.client.transport.ExceptionConverter;
import de.bravaria.integration.uci.v30.client.transport.UcpTransport;
import de.bravaria.integration.uci.v30.client.transport.UcpTransportEvents;

public class HttpUcpTransport implements UcpTransport {

    private final ExceptionConverter exceptionConverter;

    private HttpUcpTransportServer transportServer;
    private final LoginUrlAuthTokenConverter authTokenConverter;

    private LoginUrlAuthToken authToken;

    private HttpXmlRpcClient httpXmlRpcClient;

    HttpUcpTransport(HttpUcpTransportServer transportServer,
            LoginUrlAuthTokenConverter authTokenConverter, String serverHost, int serverPort,
            boolean useSsl, String loginId, String password) {
        this.exceptionConverter = new ExceptionConverter();
        this.transportServer = transportServer;
        this.authTokenConverter = authTokenConverter;
        // One token per transport; the shared server tells logins apart by this token.
        authToken = new LoginUrlAuthToken(serverHost, serverPort, useSsl, loginId, password);
        if (transportServer != null) {
            // Stores the callback server's address in the token's URL.
            transportServer.addCallbackUrl(authToken);
        }
    }

    @Override
    public void close() {
        if (transportServer != null) {
            // Removes this login's listeners for every events interface at once; interfaces left
            // without listeners are unregistered and the shared server may stop.
            transportServer.removeEventsListeners(authToken);
        }
        httpXmlRpcClient = null;
        authTokenConverter.clearFromCache(authToken);
    }

    @Override
    public void open() throws UcpConnectionFailedException {
        httpXmlRpcClient = new HttpXmlRpcClient();
        // The converter is shared with the factory's other transports; close() clears this token
        // from its cache.
        httpXmlRpcClient.registerAuthTokenConverter(authTokenConverter);
        httpXmlRpcClient.setExceptionConverter(exceptionConverter);
    }

    @Override
    public void subscribeUcpTransportEvents(UcpTransportEvents ucpTransportEvents) {
        exceptionConverter.subscribeEvents(ucpTransportEvents);
    }

    @Override
    public void unsubscribeUcpTransportEvents(UcpTransportEvents ucpTransportEvents) {
        exceptionConverter.unsubscribeEvents(ucpTransportEvents);
    }

    @Override
    public <Events> void registerUcpEventListener(Events eventListener, Class<Events> eventsInterface) throws UcpConnectionFailedException {
        // Without a callback server, events cannot be received, so registration fails with code 1.
        if (transportServer == null) {
            throw new UcpConnectionFailedException(1,
                    "The HTTP transport has not been set up to allow reception of server events.");
        }
        transportServer.addEventsListener(authToken, eventListener, eventsInterface);
    }

    @Override
    public <Events> void unregisterUcpEventListener(Class<Events> eventsInterface) {
        if (transportServer != null) {
            transportServer.removeEventsListener(authToken, eventsInterface);
        }
    }

    @Override
    public <Requests> Requests getUcpRequests(Class<Requests> requestsInterface) throws UcpConnectionFailedException {
        try {
            // Each proxy is bound to this transport's authToken.
            return httpXmlRpcClient.createRpcProxy(requestsInterface, authToken);
        } catch (RpcException rpcException) {
            throw new UcpConnectionFailedException(
                    1,
                    "Could not create XML-RPC proxy for interface " + requestsInterface.getName(),
                    rpcException);
        }
    }

}
