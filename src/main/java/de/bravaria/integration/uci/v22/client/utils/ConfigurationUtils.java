package de.bravaria.integration.uci.v22.client.utils;

import de.bravaria.integration.uci.v22.client.UciProxyConfigurationFailedException;

import org.apache.commons.lang3.Validate;

/**
 * Utilities to support the configuration of the UCI Adapter
 */
public final class ConfigurationUtils {

	private ConfigurationUtils() {
		// not to be instantiated
	}

	/**
	 * Finds the class by the class name in the parameter and instantiates an instance.
	 * 
	 * @param className
	 *            full qualified class name
	 * @param interfaceClass
	 *            interface which shall be implemented by the implementation class
	 * @return instance of the given class name
	 * @throws UciProxyConfigurationFailedException
	 *             thrown if the instantiation of the class was not possible.
	 */
	public static <I> I getInterfaceImplementationForClassName(final String className, final Class<I> interfaceClass) throws UciProxyConfigurationFailedException {
		Validate.notNull(interfaceClass, "interfaceClass=null");
		Validate.notEmpty(className, "className=empty");

		final Class<?> implementationClass;
		try {
			implementationClass = Class.forName(className);
			// The cast below is unchecked, so this check is what turns a class of the wrong type
			// into a configuration error instead of a later ClassCastException.
			if (!interfaceClass.isAssignableFrom(implementationClass)) {
				throw new UciProxyConfigurationFailedException("The class " + className + " does not an assignable form of "
						+ interfaceClass.getCanonicalName() + ".");
			}
		} catch (final ClassNotFoundException e) {
			throw new UciProxyConfigurationFailedException("The configured class " + className
					+ " could not be loaded.", e);
		}
		try {
			// Needs an accessible no-argument constructor; any failure, including an exception
			// thrown by the constructor itself, is reported as a configuration error.
			return (I) implementationClass.newInstance();
		} catch (final Exception e) {
			throw new UciProxyConfigurationFailedException("Could not instantiate the class "
					+ implementationClass + ".", e);
		}
	}

}
