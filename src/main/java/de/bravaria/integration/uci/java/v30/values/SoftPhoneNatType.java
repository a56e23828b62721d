/*
 * Maps each soft phone NAT option to the fixed string that getValue returns for it.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum SoftPhoneNatType {
	DEFAULT(""),
	YES("force_rport,comedia"),
	NO("no");

	private final String value;

	private SoftPhoneNatType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
