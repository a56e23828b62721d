/*
 * Checked exception with a message and an optional cause; both constructors pass straight through
 * to Exception.
 */
package de.bravaria.integration.uci.v30.client;

public class UciProxyConfigurationFailedException extends Exception {
	private static final long serialVersionUID = 1L;

	public UciProxyConfigurationFailedException(String message) {
		super(message);
	}

	public UciProxyConfigurationFailedException(String message, Throwable cause) {
		super(message, cause);
	}
}
