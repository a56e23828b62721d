/*
 * Lists the three voicemail folders; the constant names keep their mixed casing, INBOX, Private
 * and Old.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum VoicemailListEntryFolder {
	INBOX,
	Private,
	Old
}
