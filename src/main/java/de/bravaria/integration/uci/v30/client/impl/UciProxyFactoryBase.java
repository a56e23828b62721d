package de.bravaria.integration.uci.v30.client.impl;

import de.bravaria.integration.uci.v30.client.UciProxyConfigurationFailedException;
import de.bravaria.integration.uci.v30.client.transport.UcpTransport;
import de.bravaria.integration.uci.v30.client.transport.UcpTransportFactory;

import java.io.File;
import java.util.Map;

import org.apache.commons.lang3.Validate;

/**
 * Base class for the {@code UciProxy} factories.
 *
 */
public class UciProxyFactoryBase
{
	/** The default name of the properties file, which is used if no properties file name is specified explicitely. */
	private static final String DEFAULT_PROPERTIES_FILENAME = "uci-proxy.properties";

	/**
	 * Set by every constructor. createUcpTransport only uses it, so all configuration errors
	 * surface at construction.
	 */
	private UcpTransportFactory ucpTransportFactory;

	/**
	 * Constructor. Uses the default properties filename to create a UcpTransportFactory.
	 *
	 * @throws UciProxyConfigurationFailedException When the configuration of the UciProxy failed for some reason.
	 */
	protected UciProxyFactoryBase() throws UciProxyConfigurationFailedException
	{
		// The default file name is resolved by UcpTransportFactory in the same way as an explicit
		// name passed to the String constructor.
		ucpTransportFactory = UcpTransportFactory.createFromPropertiesFile(DEFAULT_PROPERTIES_FILENAME);
	}

	/**
	 * Constructor. Uses the specified properties filename to create the internal UcpTransportFactory.
	 *
	 * @param propertiesFileName The name of the file, which contains the BRAVARIA UCI proxy configuration.
	 * @throws UciProxyConfigurationFailedException When the configuration of the UciProxy failed for some reason.
	 */
	protected UciProxyFactoryBase(String propertiesFileName) throws UciProxyConfigurationFailedException
	{
		ucpTransportFactory = UcpTransportFactory.createFromPropertiesFile(propertiesFileName);
	}

	/**
	 * Constructor. Uses the specified properties file to create the internal UcpTransportFactory.
	 *
	 * @param propertiesFile A file containing properties for configuring a UcpTransport.
	 * @throws UciProxyConfigurationFailedException When the configuration of the UciProxy failed for some reason.
	 */
	protected UciProxyFactoryBase(File propertiesFile) throws UciProxyConfigurationFailedException
	{
		ucpTransportFactory = UcpTransportFactory.createFromPropertiesFile(propertiesFile);
	}

	/**
	 * Constructor. Uses the specified properties map to create the internal UcpTransportFactory.
	 *
	 * @param additionalProperties A map of properties for configuring a UcpTransport.
	 * @throws UciProxyConfigurationFailedException When the configuration of the UciProxy failed for some reason.
	 */
	protected UciProxyFactoryBase(Map<String, String> additionalProperties) throws UciProxyConfigurationFailedException
	{
		ucpTransportFactory = UcpTransportFactory.createFromPropertiesMap(additionalProperties);
	}

	/**
	 * Constructor. Uses the specified UcpTransportFactory.
	 *
	 * @param ucpTransportFactory A fully configured UcpTransportFactory.
	 */
	protected UciProxyFactoryBase(UcpTransportFactory ucpTransportFactory)
	{
		// Only this constructor null-checks its argument here. The others leave argument handling
		// to UcpTransportFactory.
		Validate.notNull(ucpTransportFactory, "ucpTransportFactory=null");
		this.ucpTransportFactory = ucpTransportFactory;
	}

	/**
	 * Creates a new concrete UcpTransport instance with the assigned UcpTransportFactory.
	 *
	 * @param loginId
	 * @param password
	 * @return UCP transport instance
	 */
	protected UcpTransport createUcpTransport(String loginId, String password)
	{
		// loginId must be neither null nor empty. The password may be empty but not null.
		Validate.notEmpty(loginId, "loginId=empty");
		Validate.notNull(password, "password=null");

		// The transport is not stored here, so the caller keeps the returned instance.
		return ucpTransportFactory.createUcpTransport(loginId, password);
	}
}
