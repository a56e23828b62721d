/*
 * Creates DirectUcpTransport instances that all share one application name, which is checked once
 * in the constructor. The nested Configurator reads that name from a property map and builds the
 * factory.
 */
package de.bravaria.integration.uci.v30.client.transport.direct;

import de.bravaria.integration.uci.v30.client.UciProxyConfigurationFailedException;
import de.bravaria.integration.uci.v30.client.transport.UcpTransportFactory;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

public class DirectUcpTransportFactory extends UcpTransportFactory {

    private String applicationName;

    public DirectUcpTransportFactory(String applicationName) {
        super();
        Validate.notEmpty(applicationName, "applicationName=empty");
        // The whole name must consist of letters, digits, underscore, hyphen or dot: "my-app.v2"
        // passes, while "my app" or "a/b" is rejected.
        if (!applicationName.matches("\\A[\\-\\w\\.]+\\z")) {
            throw new IllegalArgumentException(
                    "applicationName must not contain any characters other than word charactrs, the hyphen and the dot");
        }
        this.applicationName = applicationName;
    }

    @Override
    public DirectUcpTransport createUcpTransport(String loginId, String password) {
        // loginId must be non-empty; the password may be empty but not null.
        Validate.notEmpty(loginId, "loginId=empty");
        Validate.notNull(password, "password=null");
        return new DirectUcpTransport(applicationName, loginId, password);
    }

    public static class Configurator implements UcpTransportFactory.Configurator {

        private static final String APPLICATION_NAME_PROPERTY = "directUcpTransportFactory.applicationName";

        @Override
        public DirectUcpTransportFactory configureFromMap(Map<String, String> properties)
                throws UciProxyConfigurationFailedException {
            // A missing or empty property is reported as a configuration error before the
            // constructor's character check is applied.
            String applicationName = properties.get(APPLICATION_NAME_PROPERTY);

            if (StringUtils.isEmpty(applicationName)) {
                throw new UciProxyConfigurationFailedException("configuration property "
                        + APPLICATION_NAME_PROPERTY + " is not set");
            }

            return new DirectUcpTransportFactory(applicationName);
        }

    }

}
