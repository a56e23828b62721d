package de.bravaria.integration.uci.v30.client;

import de.bravaria.integration.uci.v30.client.impl.UciProxyFacade;
import de.bravaria.integration.uci.v30.client.impl.UciProxyFactoryBase;
import de.bravaria.integration.uci.v30.client.impl.UciServiceRequestsFacade;
import de.bravaria.integration.uci.v30.client.impl.UcpConnectionManager;
import de.bravaria.integration.uci.v30.client.transport.UcpTransport;
import de.bravaria.integration.uci.v30.client.transport.UcpTransportFactory;

import java.io.File;
import java.util.Map;

/**
 * Factory for {@link UciProxy} instances. Each proxy is built on a
 * {@link UcpTransport} created by the configured transport factory.
 *
 */
public class UciProxyFactory extends UciProxyFactoryBase {

	/**
	 * All constructors are private, so instances come only from the static create methods.
	 */
	private UciProxyFactory() throws UciProxyConfigurationFailedException {
		super();
	}

	private UciProxyFactory(File propertiesFile) throws UciProxyConfigurationFailedException {
		super(propertiesFile);
	}

	private UciProxyFactory(String propertiesFile) throws UciProxyConfigurationFailedException {
		super(propertiesFile);
	}

	private UciProxyFactory(Map<String, String> map) throws UciProxyConfigurationFailedException {
		super(map);
	}

	/**
	 * This is the only constructor that does not declare UciProxyConfigurationFailedException.
	 */
	private UciProxyFactory(UcpTransportFactory ucpTransportFactory) {
		super(ucpTransportFactory);
	}

	/**
	 * Creates an {@link UciProxyFactory} with local transport factory.
	 * 
	 * @param ucpTransportFactory
	 *            The transport factory used to create the {@link UcpTransport}
	 * @return {@link UciProxyFactory} instance
	 */
	public static UciProxyFactory createWithTransportFactory(UcpTransportFactory ucpTransportFactory) {
		return new UciProxyFactory(ucpTransportFactory);
	}

	/**
	 * Tries to create an {@link UciProxyFactory} instance by loading proxy
	 * configuration from the default properties file.
	 * 
	 * @return {@link UciProxyFactory} instance
	 * @throws UciProxyConfigurationFailedException
	 */
	public static UciProxyFactory createFromDefaultPropertiesFile() throws UciProxyConfigurationFailedException {
		return new UciProxyFactory();
	}

	/**
	 * Creates an {@link UciProxyFactory} instance by loading proxy
	 * configuration from the given properties file.
	 * 
	 * @param propertiesFile
	 *            path for the properties file
	 * @return {@link UciProxyFactory} instance
	 * @throws UciProxyConfigurationFailedException
	 */
	public static UciProxyFactory createFromPropertiesFile(String propertiesFile)
			throws UciProxyConfigurationFailedException {
		return new UciProxyFactory(propertiesFile);
	}

	/**
	 * Creates an {@link UciProxyFactory} instance by loading proxy
	 * configuration from the given properties file.
	 * 
	 * @param propertiesFile
	 *            properties {@link File} object
	 * @return {@link UciProxyFactory} instance
	 * @throws UciProxyConfigurationFailedException
	 */
	public static UciProxyFactory createFromPropertiesFile(File propertiesFile)
			throws UciProxyConfigurationFailedException {
		return new UciProxyFactory(propertiesFile);
	}

	/**
	 * Creates an {@link UciProxyFactory} instance by loading proxy
	 * configuration from given map.
	 * 
	 * @param map
	 *            a map contains the configuration
	 * @return {@link UciProxyFactory} instance
	 * @throws UciProxyConfigurationFailedException
	 */
	public static UciProxyFactory createFromPropertiesMap(Map<String, String> map)
			throws UciProxyConfigurationFailedException {
		return new UciProxyFactory(map);
	}

	/**
	 * Creates an {@link UciProxy} instance using provided host and port
	 * 
	 * @param ucpHost
	 *            the UCP server hostname
	 * @param ucpPort
	 *            the UCP server port
	 * @return an {@link UciProxy} instance
	 */
	public UciProxy createUciProxy(String ucpHost, String ucpPort) {

		// Each call builds a new chain in dependency order. The transport comes first, then one
		// connection manager. That single manager is shared by the service-requests facade and the
		// proxy facade, so both act on the same connection. Each returned proxy gets its own
		// connection manager. ucpPort is passed on as a String, unparsed here.
		UcpTransport transport = super.createUcpTransport(ucpHost, ucpPort);
		UcpConnectionManager connectionManager = new UcpConnectionManager(transport);
		UciServiceRequestsFacade uciServiceRequestsFacade = new UciServiceRequestsFacade(connectionManager);
		UciProxyFacade uciProxyFacade = new UciProxyFacade(connectionManager, uciServiceRequestsFacade);
		// The caller sees the UciProxyFacade only through the UciProxy type.
		return uciProxyFacade;
	}

}
