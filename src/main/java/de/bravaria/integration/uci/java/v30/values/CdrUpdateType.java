package de.bravaria.integration.uci.java.v30.values;

/**
 * Kind of change of a call data record. The app reads none.
 */
public enum CdrUpdateType {
}
