/*
 * Enumerates soft phone configuration property names with their value classes; only sipPort is an
 * Integer, the rest are Strings.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum SoftPhoneConfigProperties {
	sipUserId(String.class), 
	sipPassword(String.class), 
	sipIP(String.class), 
	sipPort(Integer.class);

	private Class<?> type = null;

	private SoftPhoneConfigProperties(Class<?> type) {
		this.type = type;
	}

	public Class<?> getType() {
		return type;
	}
}
