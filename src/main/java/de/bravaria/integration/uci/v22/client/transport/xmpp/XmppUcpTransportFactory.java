/*
 * Builds XMPP transports from configuration. The Configurator reads four string properties,
 * requires each to be non-empty, parses the port and SSL flag, and passes the values to the
 * constructor, which checks them again. The factory keeps the application name, host, port and SSL
 * flag and hands them, together with a loginId and password given per call, to every new
 * transport.
 */
package de.bravaria.integration.uci.v22.client.transport.xmpp;

import de.bravaria.integration.uci.v22.client.UciProxyConfigurationFailedException;
import de.bravaria.integration.uci.v22.client.transport.UcpTransportFactory;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

public class XmppUcpTransportFactory extends UcpTransportFactory {

    public static class Configurator implements UcpTransportFactory.Configurator {

        /**
         * Keys looked up in the map passed to configureFromMap.
         */
        private static final String APPLICATION_NAME_PROPERTY = "xmppUcpTransportFactory.applicationName";
        private static final String SERVER_HOST_PROPERTY = "xmppUcpTransportFactory.serverHost";
        private static final String SERVER_PORT_PROPERTY = "xmppUcpTransportFactory.serverPort";
        private static final String USE_SSL_PROPERTY = "xmppUcpTransportFactory.useSsl";

        @Override
        public XmppUcpTransportFactory configureFromMap(Map<String, String> properties)
                throws UciProxyConfigurationFailedException {

            String host = properties.get(SERVER_HOST_PROPERTY);
            String portString = properties.get(SERVER_PORT_PROPERTY);
            String useSslString = properties.get(USE_SSL_PROPERTY);
            String applicationName = properties.get(APPLICATION_NAME_PROPERTY);

            // The checks run in the order host, port, useSsl, applicationName, so only the first
            // missing or empty key is reported.
            if (StringUtils.isEmpty(host)) {
                throw new UciProxyConfigurationFailedException("configuration property " + SERVER_HOST_PROPERTY
                        + " is not set");
            }

            if (StringUtils.isEmpty(portString)) {
                throw new UciProxyConfigurationFailedException("configuration property " + SERVER_PORT_PROPERTY
                        + " is not set");
            }

            if (StringUtils.isEmpty(useSslString)) {
                throw new UciProxyConfigurationFailedException("configuration property " + USE_SSL_PROPERTY
                        + " is not set");
            }

            if (StringUtils.isEmpty(applicationName)) {
                throw new UciProxyConfigurationFailedException("configuration property " + APPLICATION_NAME_PROPERTY
                        + " is not set");
            }

            int serverPort;
            try {
                // "5222" parses, while "abc" or " 5222" with a leading space fails and is reported
                // as a configuration error. Zero or a negative number passes here, but the
                // constructor then throws IllegalArgumentException.
                serverPort = Integer.parseInt(portString);
            } catch (NumberFormatException e) {
                throw new UciProxyConfigurationFailedException("configuration property " + SERVER_PORT_PROPERTY
                        + " is not set to a port number");
            }

            // Only "true" in any letter case gives true; "yes" or "1" give false.
            boolean useSsl = Boolean.parseBoolean(useSslString);

            return new XmppUcpTransportFactory(applicationName, host, serverPort, useSsl);
        }
    }

    private String applicationName;
    private String host;
    private int port;
    private boolean useSsl;

    public XmppUcpTransportFactory(String applicationName, String host, int port, boolean useSsl) {
        Validate.notEmpty(applicationName, "applicationName=empty");
        // The whole name must consist of letters, digits, underscores, hyphens and dots;
        // "my-app.v2" passes, while "my app" fails because of the space.
        if (!applicationName.matches("\\A[\\-\\w\\.]+\\z")) {
            throw new IllegalArgumentException("applicationName must not contain any characters other than word charactrs, the hyphen and the dot");
        }
        Validate.notEmpty(host, "host=empty");
        // Only zero and negative ports are rejected.
        if (port <= 0) {
            throw new IllegalArgumentException("port must not be less or equal to zero");
        }

        this.applicationName = applicationName;
        this.host = host;
        this.port = port;
        this.useSsl = useSsl;
    }

    /**
     * Creates an XMPP transport.
     *
     * @param loginId  A non-empty loginId string.
     * @param password The password for the login.
     * @throws NullPointerException     If either loginId or password is null.
     * @throws IllegalArgumentException If loginId is empty.
     */
    @Override
    public XmppUcpTransport createUcpTransport(String loginId, String password) {

        // The loginId must be non-empty, while an empty password is accepted.
        Validate.notEmpty(loginId, "loginId=empty");
        Validate.notNull(password, "password=null");

        // Each call returns a new transport that is not yet open; the caller must call open before
        // requesting proxies.
        return new XmppUcpTransport(applicationName, host, port, useSsl, loginId, password);
    }
}
