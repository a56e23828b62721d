/*
 * Builds a UcpTransportFactory from configuration properties, which can come from a classpath
 * resource, a file name, a File or a ready-made map. The resource and file routes load a
 * Properties object from a stream and hand it on as a map. The map route reads
 * ucpTransportFactory.configuratorClass, gets a Configurator implementation for that class name
 * through ConfigurationUtils, and lets it build the concrete factory from the full map. The
 * resulting factory then creates UcpTransport instances for a given user and password.
 */
package de.bravaria.integration.uci.v30.client.transport;

import de.bravaria.integration.uci.v30.client.UciProxyConfigurationFailedException;
import de.bravaria.integration.uci.v30.client.utils.ConfigurationUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * <p>Abstract factory for producing instances of UcpTransport.</p>
 *
 */
public abstract class UcpTransportFactory
{
	private static final String DEFAULT_PROPERTIES_FILENAME = "ucp-transport.properties";

	public static UcpTransportFactory createFromDefaultPropertiesFile() throws UciProxyConfigurationFailedException
	{
		// getSystemResourceAsStream returns null rather than throwing when the resource is absent,
		// which is why the null check follows.
		InputStream inputStream =
			ClassLoader.getSystemResourceAsStream(DEFAULT_PROPERTIES_FILENAME);
		if (inputStream == null) {
			throw new UciProxyConfigurationFailedException(
				"The default configuration file " +
				DEFAULT_PROPERTIES_FILENAME +
				" could not be found in the classpath.");
		}
		return createFromPropertiesFileStream(inputStream);
	}

	public static UcpTransportFactory createFromPropertiesFile(final String filename)
	throws UciProxyConfigurationFailedException
	{
		Validate.notEmpty(filename, "filename=empty");
		final File file = new File(filename);
		return createFromPropertiesFile(file);
	}

	public static UcpTransportFactory createFromPropertiesFile(final File file)
	throws UciProxyConfigurationFailedException
	{
		Validate.notNull(file, "file=null");
		FileInputStream fileInputStream;
		try {
			// A missing or unreadable file is reported as a configuration failure, and the
			// original exception is not attached.
			fileInputStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			throw new UciProxyConfigurationFailedException(
									"Could not find properties file " + file.getAbsolutePath());
		}
		return createFromPropertiesFileStream(fileInputStream);
	}

	private static UcpTransportFactory createFromPropertiesFileStream(final InputStream inputStream)
	throws UciProxyConfigurationFailedException
	{
		Validate.notNull(inputStream, "inputStream=null");
		final Properties properties = new Properties();
		try {
			properties.load(inputStream);
		} catch (IOException e) {
			throw new UciProxyConfigurationFailedException(
									"Could not load configuration properties from file.", e);
		}
		// Properties is a Hashtable of Object to Object, so the raw cast is needed for it to pass
		// as a Map of String to String. Properties.load stores only String keys and values, so
		// lookups by string key still work.
		return createFromPropertiesMap((Map) properties);
	}

	@SuppressWarnings("unchecked")
	public static UcpTransportFactory createFromPropertiesMap(
									final Map<String, String> configurationProperties)
	throws UciProxyConfigurationFailedException
	{
		Validate.notNull(configurationProperties, "properties=null");

		final String configuratorClassName =
							configurationProperties.get("ucpTransportFactory.configuratorClass");
		// isEmpty covers both an absent key (null) and a key set to an empty value.
		if (StringUtils.isEmpty(configuratorClassName)) {
			throw new UciProxyConfigurationFailedException(
					"The configuration property ucpTransportFactory.configuratorClass is not set.");
		}

		// The class named in the configuration must implement Configurator, and ConfigurationUtils
		// resolves the name to an instance of it.
		final UcpTransportFactory.Configurator configurator =
			ConfigurationUtils.getInterfaceImplementationForClassName(
				configuratorClassName,
				UcpTransportFactory.Configurator.class);

		return configurator.configureFromMap(configurationProperties);
	}

	/**
	 * <p>Creates an instance of UcpTransport.</p>
	 */
	public abstract UcpTransport createUcpTransport(String user, String password);

	public interface Configurator
	{

		/**
		 * Receives the whole configuration map, including the configuratorClass entry, so each
		 * implementation reads its own keys from the same map.
		 */
		UcpTransportFactory configureFromMap(Map<String, String> configurationProperties)
		throws UciProxyConfigurationFailedException;

	}
}
