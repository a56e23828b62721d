/*
 * Two directions. The constants carry no values; a request only names one of them.
 */
package de.bravaria.integration.uci.java.v30.values;

/**
 * Sort direction of a list request.
 */
public enum OrderDirection {
	ASCENDING,
	DESCENDING
}
