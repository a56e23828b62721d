/*
 * NEW is ordinal 0 and SENT 1. Reordering them would swap the folders of stored faxes.
 */
package de.bravaria.integration.uci.java.v30.values;

/**
 * Fax folders: NEW holds received faxes not yet moved, SENT the faxes the user sent. Stored by
 * ordinal.
 */
public enum FaxListEntryFolder {
	NEW,
	SENT
}
