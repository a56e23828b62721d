/*
 * Six presence values, from UNAVAILABLE at ordinal 0 to DO_NOT_DISTURB at ordinal 5. New values
 * belong at the end.
 */
package de.bravaria.integration.uci.java.v30.values;

/**
 * Chat presence of a user. The app stores it by ordinal (shared/db/Converters), so the order of the
 * constants must stay as it is.
 */
public enum ChatPresence {
	UNAVAILABLE,
	AVAILABLE,
	FREE_FOR_CHAT,
	AWAY,
	EXTENDED_AWAY,
	DO_NOT_DISTURB
}
