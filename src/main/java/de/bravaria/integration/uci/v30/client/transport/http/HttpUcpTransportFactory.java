/*
 * Holds what all the HttpUcpTransports it creates share: one token converter, the server address
 * and SSL flag, and at most one callback server. The constructor taking an application host and
 * port creates an HttpUcpTransportServer; the other leaves it null, so its transports can send
 * requests but cannot receive events. The Configurator checks a property map and chooses the
 * constructor by whether an application host is set.
 */
package de.bravaria.integration.uci.v30.client.transport.http;

import de.bravaria.integration.uci.v30.client.UciProxyConfigurationFailedException;
import de.bravaria.integration.uci.v30.client.transport.UcpTransport;
import de.bravaria.integration.uci.v30.client.transport.UcpTransportFactory;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class HttpUcpTransportFactory extends UcpTransportFactory {

    /**
     * One converter for all transports, so the server and every client resolve tokens through the
     * same instance.
     */
    private final LoginUrlAuthTokenConverter authTokenConverter;
    /**
     * One server shared by every transport, so events for all logins arrive at one address and are
     * routed by token.
     */
    private final HttpUcpTransportServer transportCommons;
    private final boolean useSsl;
    private final String serverHost;
    private final int serverPort;

    public HttpUcpTransportFactory(String applicationHost, int applicationPort, String serverHost,
            int serverPort, boolean useSsl, String keyStorePath, String keyStorePassword) {
        authTokenConverter = new LoginUrlAuthTokenConverter();
        transportCommons = new HttpUcpTransportServer(authTokenConverter, applicationHost,
                applicationPort, useSsl, keyStorePath, keyStorePassword);
        this.useSsl = useSsl;
        this.serverHost = serverHost;
        this.serverPort = serverPort;
    }

    /**
     * No callback server: transports from this factory reject registerUcpEventListener.
     */
    public HttpUcpTransportFactory(String serverHost, int serverPort, boolean useSsl) {
        authTokenConverter = new LoginUrlAuthTokenConverter();
        this.serverHost = serverHost;
        this.serverPort = serverPort;
        this.useSsl = useSsl;
        transportCommons = null;
    }

    @Override
    public UcpTransport createUcpTransport(String loginId, String password) {
        // transportCommons is null if no callback server for events was configured
        return new HttpUcpTransport(transportCommons, authTokenConverter, serverHost, serverPort,
                useSsl, loginId, password);
    }

    public static class Configurator implements UcpTransportFactory.Configurator {

        private static final String SERVER_HOST_PROPERTY = "httpUcpTransportFactory.serverHost";
        private static final String SERVER_PORT_PROPERTY = "httpUcpTransportFactory.serverPort";
        private static final String USE_SSL_PROPERTY = "httpUcpTransportFactory.useSsl";
        private static final String APPLICATION_HOST_PROPERTY = "httpUcpTransportFactory.applicationHost";
        private static final String APPLICATION_PORT_PROPERTY = "httpUcpTransportFactory.applicationPort";
        private static final String KEYSTORE_PATH_PROPERTY = "httpUcpTransportFactory.keyStorePath";
        private static final String KEYSTORE_PASSWORD_PROPERTY = "httpUcpTransportFactory.keyStorePassword";

        @Override
        public HttpUcpTransportFactory configureFromMap(Map<String, String> properties)
                throws UciProxyConfigurationFailedException {

            String serverHost = properties.get(SERVER_HOST_PROPERTY);
            String serverPortString = properties.get(SERVER_PORT_PROPERTY);
            String applicationHost = properties.get(APPLICATION_HOST_PROPERTY);
            String applicationPortString = properties.get(APPLICATION_PORT_PROPERTY);
            String useSslString = properties.get(USE_SSL_PROPERTY);
            String keyStorePath = properties.get(KEYSTORE_PATH_PROPERTY);
            String keyStorePassword = properties.get(KEYSTORE_PASSWORD_PROPERTY);

            // Server host, server port and useSsl are mandatory; the application and keystore
            // settings depend on them.
            if (StringUtils.isEmpty(serverHost)) {
                throw new UciProxyConfigurationFailedException("configuration property "
                        + SERVER_HOST_PROPERTY + " is not set");
            }
            if (StringUtils.isEmpty(serverPortString)) {
                throw new UciProxyConfigurationFailedException("configuration property "
                        + SERVER_PORT_PROPERTY + " is not set");
            }
            if (StringUtils.isEmpty(useSslString)) {
                throw new UciProxyConfigurationFailedException("configuration property "
                        + USE_SSL_PROPERTY + " is not set");
            }

            int serverPort;
            try {
                // "8080" gives 8080, while a value such as "http" fails to parse and is reported
                // as a configuration error; only parse errors are rejected here.
                serverPort = Integer.parseInt(serverPortString);
            } catch (NumberFormatException e) {
                throw new UciProxyConfigurationFailedException("configuration property "
                        + SERVER_PORT_PROPERTY + " is not set to a port number");
            }

            // parseBoolean is true only for "true" in any case; "yes" or "1" give false, and then
            // no keystore is needed.
            boolean useSsl = Boolean.parseBoolean(useSslString);
            if (useSsl) {
                if (StringUtils.isEmpty(keyStorePath)) {
                    throw new UciProxyConfigurationFailedException("configuration property "
                            + KEYSTORE_PATH_PROPERTY + " is not set");
                }
                // The keystore password may be empty but must be present.
                if (keyStorePassword == null) {
                    throw new UciProxyConfigurationFailedException("configuration property "
                            + KEYSTORE_PASSWORD_PROPERTY + " is not set");
                }
            }

            // A set application host turns on the callback server and makes its port mandatory;
            // HttpUcpTransportServer further rejects ports of zero or below.
            if (!StringUtils.isEmpty(applicationHost)) {
                if (StringUtils.isEmpty(applicationPortString)) {
                    throw new UciProxyConfigurationFailedException("configuration property "
                            + APPLICATION_PORT_PROPERTY + " is not set");
                }
                int applicationPort;
                try {
                    applicationPort = Integer.parseInt(applicationPortString);
                } catch (NumberFormatException e) {
                    throw new UciProxyConfigurationFailedException("configuration property "
                            + APPLICATION_PORT_PROPERTY + " is not set to a port number");
                }
                return new HttpUcpTransportFactory(applicationHost, applicationPort, serverHost,
                        serverPort, useSsl, keyStorePath, keyStorePassword);
            }

            // Without an application host, the application port is ignored and no events can be
            // received.
            return new HttpUcpTransportFactory(serverHost, serverPort, useSsl);
        }

    }

}
