/*
 * Enumerates user state property names with their value classes; telephonyState is typed as String
 * rather than as the TelephonyState enum.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum UserStateProperties {
	doNotDisturbSetting(Boolean.class),
	redirectAlwaysActive(Boolean.class),
	chatPresence(String.class),
	chatPresenceMessage(String.class),
	avatarHash(String.class),
	telephonyState(String.class);

	private Class<?> type = null;

	private UserStateProperties(Class<?> type) {
		this.type = type;
	}

	public Class<?> getType() {
		return type;
	}
}
