/*
 * ANSWERED is ordinal 0 and MISSED 1. Reordering them would swap what stored entries mean.
 */
package de.bravaria.integration.uci.java.v30.values;

/**
 * Result of a call list entry: answered or missed. Stored by ordinal.
 */
public enum CallListEntryResult {
	ANSWERED,
	MISSED
}
