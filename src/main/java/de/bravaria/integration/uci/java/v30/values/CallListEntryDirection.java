/*
 * INBOUND is ordinal 0 and OUTBOUND 1. Inserting a constant between them would misread stored
 * entries.
 */
package de.bravaria.integration.uci.java.v30.values;

/**
 * Direction of a call list entry. Stored by ordinal.
 */
public enum CallListEntryDirection {
	INBOUND,
	OUTBOUND
}
