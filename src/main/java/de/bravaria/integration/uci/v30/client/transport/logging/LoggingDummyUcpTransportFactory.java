/*
 * Supplies the logging-only transport. The Configurator ignores every configuration entry and
 * returns a new factory. Each created transport is named after the login ID, which must not be
 * null or empty, and the password is never used.
 */
package de.bravaria.integration.uci.v30.client.transport.logging;

import de.bravaria.integration.uci.v30.client.UciProxyConfigurationFailedException;
import de.bravaria.integration.uci.v30.client.transport.UcpTransportFactory;

import java.util.Map;

import org.apache.commons.lang3.Validate;

public class LoggingDummyUcpTransportFactory extends UcpTransportFactory {

    public static class Configurator implements UcpTransportFactory.Configurator {
        @Override
        public LoggingDummyUcpTransportFactory configureFromMap(Map<String, String> map) throws UciProxyConfigurationFailedException {
            return new LoggingDummyUcpTransportFactory();
        }
    }

    @Override
    public LoggingDummyUcpTransport createUcpTransport(String loginId, String password) {
        Validate.notEmpty(loginId, "loginId=empty");
        return new LoggingDummyUcpTransport(loginId);
    }
}
