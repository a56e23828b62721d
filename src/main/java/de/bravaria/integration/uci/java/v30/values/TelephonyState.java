/*
 * Lists the five telephony states, from UNAVAILABLE through QUEUE_PAUSE.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum TelephonyState {
	UNAVAILABLE,
	AVAILABLE,
	RINGING,
	ACTIVE,
	QUEUE_PAUSE
}
