/*
 * Holds the XMPP server settings and application name shared by all transports it creates. The
 * Configurator reads them from a string map, the constructor checks them, and createUcpTransport
 * passes them, with a login ID and password, to a new XmppUcpTransport. On the map path, missing
 * or non-numeric entries throw UciProxyConfigurationFailedException. The constructor's own checks
 * throw IllegalArgumentException instead.
 */
package de.bravaria.integration.uci.v30.client.transport.xmpp;

import de.bravaria.integration.uci.v30.client.UciProxyConfigurationFailedException;
import de.bravaria.integration.uci.v30.client.transport.UcpTransportFactory;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

public class XmppUcpTransportFactory extends UcpTransportFactory {
    private String applicationName;
    private String host;
    private int port;
    private boolean useSsl;

    public static class Configurator implements UcpTransportFactory.Configurator {
        private static final String APPLICATION_NAME_PROPERTY = "xmppUcpTransportFactory.applicationName";
        private static final String SERVER_HOST_PROPERTY = "xmppUcpTransportFactory.serverHost";
        private static final String SERVER_PORT_PROPERTY = "xmppUcpTransportFactory.serverPort";
        private static final String USE_SSL_PROPERTY = "xmppUcpTransportFactory.useSsl";

        @Override
        public XmppUcpTransportFactory configureFromMap(Map<String, String> map) throws UciProxyConfigurationFailedException {
            String host = map.get(SERVER_HOST_PROPERTY);
            String port = map.get(SERVER_PORT_PROPERTY);
            String useSsl = map.get(USE_SSL_PROPERTY);
            String applicationName = map.get(APPLICATION_NAME_PROPERTY);
            // All four entries must be present and non-empty. They are checked in this order, so
            // only the first missing one is reported.
            if (StringUtils.isEmpty(host)) {
                throw new UciProxyConfigurationFailedException("configuration property xmppUcpTransportFactory.serverHost is not set");
            }
            if (StringUtils.isEmpty(port)) {
                throw new UciProxyConfigurationFailedException("configuration property xmppUcpTransportFactory.serverPort is not set");
            }
            if (StringUtils.isEmpty(useSsl)) {
                throw new UciProxyConfigurationFailedException("configuration property xmppUcpTransportFactory.useSsl is not set");
            }
            if (StringUtils.isEmpty(applicationName)) {
                throw new UciProxyConfigurationFailedException("configuration property xmppUcpTransportFactory.applicationName is not set");
            }
            try {
                // A port like "abc" fails here and becomes a configuration error. A port of "0"
                // parses, then fails in the constructor with an IllegalArgumentException that is
                // not converted.
                int portInt = Integer.parseInt(port);
                // Boolean.parseBoolean gives true only for "true" in any letter case, so "yes" or
                // "1" turns SSL off without an error.
                boolean isUseSsl = Boolean.parseBoolean(useSsl);
                return new XmppUcpTransportFactory(applicationName, host, portInt, isUseSsl);
            } catch (NumberFormatException e) {
                throw new UciProxyConfigurationFailedException("configuration property xmppUcpTransportFactory.serverPort is not set to a port number");
            }
        }
    }

    public XmppUcpTransportFactory(String applicationName, String serverHost, int serverPort, boolean useSsl) {
        Validate.notEmpty(applicationName, "applicationName=empty");
        // The whole name must consist of word characters, hyphens and dots: "crm-app.v2" passes,
        // while "crm app" or "crm/app" is rejected.
        if (!applicationName.matches("\\A[\\-\\w\\.]+\\z")) {
            throw new IllegalArgumentException("applicationName must not contain any characters other than word characters, the hyphen and the dot");
        }
        Validate.notEmpty(serverHost, "host=empty");
        // Only zero and negative ports are rejected here.
        if (serverPort <= 0) {
            throw new IllegalArgumentException("port must not be less or equal to zero");
        }
        this.applicationName = applicationName;
        this.host = serverHost;
        this.port = serverPort;
        this.useSsl = useSsl;
    }

    @Override
    public XmppUcpTransport createUcpTransport(String loginId, String password) {
        Validate.notEmpty(loginId, "loginId=empty");
        // An empty password passes; only null is rejected here, before the password is handed to
        // the transport for open.
        Validate.notNull(password, "password=null");
        return new XmppUcpTransport(this.applicationName, this.host, this.port, this.useSsl, loginId, password);
    }
}
