/*
 * Enumerates soft phone setting property names; all three, natType and codecs included, are typed
 * as String.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum SoftPhoneSettingProperties {
	natType(String.class), 
	softPhoneId(String.class),
	codecs(String.class);

	private Class<?> clazz = null;

	private SoftPhoneSettingProperties(Class<?> clazz) {
		this.clazz = clazz;
	}

	public Class<?> getType() {
		return clazz;
	}
}
