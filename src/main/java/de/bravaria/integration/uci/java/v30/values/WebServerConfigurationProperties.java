/*
 * Enumerates web server configuration property names: two Integer ports plus Boolean flags for
 * HTTP, HTTPS and the HTTP-to-HTTPS redirect.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum WebServerConfigurationProperties {
	httpPort(Integer.class), 
	httpsPort(Integer.class), 
	httpActive(Boolean.class), 
	httpsActive(Boolean.class), 
	redirectHttpToHttpsActive(Boolean.class);

	private Class<?> type = null;

	private WebServerConfigurationProperties(Class<?> type) {
		this.type = type;
	}

	public Class<?> getType() {
		return type;
	}
}
