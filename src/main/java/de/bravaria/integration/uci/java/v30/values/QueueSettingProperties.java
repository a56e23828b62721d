/*
 * Enumerates queue setting property names, each paired with the Java class its value should have,
 * which getType returns.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum QueueSettingProperties {
	id(Integer.class), 
	accountId(Integer.class), 
	size(Integer.class), 
	maxWaitingTime(Integer.class), 
	name(String.class)
	;

	private Class<?> type = null;

	private QueueSettingProperties(Class<?> type) {
		this.type = type;
	}

	public Class<?> getType() {
		return type;
	}
}
