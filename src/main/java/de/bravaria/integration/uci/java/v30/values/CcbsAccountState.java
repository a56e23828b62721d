package de.bravaria.integration.uci.java.v30.values;

/**
 * State of the CCBS (callback on busy) service of an account. The app reads none.
 */
public enum CcbsAccountState {
}
