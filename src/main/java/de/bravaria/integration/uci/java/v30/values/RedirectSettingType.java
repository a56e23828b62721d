/*
 * Lists the three redirect setting types: always, busy and timeout.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum RedirectSettingType {
	ALWAYS,
	BUSY,
	TIMEOUT
}
