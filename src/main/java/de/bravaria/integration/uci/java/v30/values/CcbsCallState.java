package de.bravaria.integration.uci.java.v30.values;

/**
 * State of a CCBS call. The app reads none.
 */
public enum CcbsCallState {
}
