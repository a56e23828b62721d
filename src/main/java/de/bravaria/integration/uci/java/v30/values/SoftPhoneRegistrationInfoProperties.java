/*
 * Names the single soft phone registration info property, sipUserId, with String as its value
 * class.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum SoftPhoneRegistrationInfoProperties {
	sipUserId(String.class);

	private Class<?> type = null;

	private SoftPhoneRegistrationInfoProperties(Class<?> type) {
		this.type = type;
	}

	public Class<?> getType() {
		return type;
	}
}
