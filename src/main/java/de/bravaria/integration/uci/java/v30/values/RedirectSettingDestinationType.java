/*
 * Lists the two kinds of destination a redirect setting can point to.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum RedirectSettingDestinationType {
	VOICEMAIL,
	PHONENUMBER
}
