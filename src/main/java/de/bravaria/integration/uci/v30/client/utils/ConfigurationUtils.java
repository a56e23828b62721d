package de.bravaria.integration.uci.v30.client.utils;

import de.bravaria.integration.uci.v30.client.UciProxyConfigurationFailedException;

import org.apache.commons.lang3.Validate;

/**
 * Utilities for parsing the configuration.
 */
public final class ConfigurationUtils {

    private ConfigurationUtils() {
    }

    /**
     * Instantiates an object, configured by a class name. The class must at least implement the interface
     * of the type I. This method requires that the configured class provides a default constructor.
     * @param className The class name of the object implementing the type I.
     * @param interfaceClass The interface type of I.
     * @param <I> The return value type.
     * @return Returns an object with the type I.
     * @throws UciProxyConfigurationFailedException If class or constructor cannot be instantiated.
     */
    public static <I> I getInterfaceImplementationForClassName(String className, Class<I> interfaceClass)
            throws UciProxyConfigurationFailedException {
        // Both checks throw the runtime exceptions of Validate rather than
        // UciProxyConfigurationFailedException, so a null interface or a null or empty name fails
        // before any class is loaded.
        Validate.notNull(interfaceClass, "interfaceClass=null");
        Validate.notEmpty(className, "className=empty");
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
            // The type is checked before any instance exists, so a class of the wrong type is
            // rejected without running its constructor.
            if (!interfaceClass.isAssignableFrom(clazz)) {
                throw new UciProxyConfigurationFailedException("The class " + className + " does not an assignable form of " + interfaceClass.getCanonicalName() + ".");
            }
        } catch (ClassNotFoundException e) {
            throw new UciProxyConfigurationFailedException("The configured class " + className + " could not be loaded.", e);
        }

        try {
            // Only a public or non-public no-argument constructor is used. Any failure in finding
            // or running it is wrapped below. The unchecked cast is backed by the assignability
            // test above.
            return (I) clazz.getDeclaredConstructor().newInstance();
        } catch (final Exception e) {
            throw new UciProxyConfigurationFailedException("Could not instantiate the class " + clazz + ".", e);
        }

    }


}
