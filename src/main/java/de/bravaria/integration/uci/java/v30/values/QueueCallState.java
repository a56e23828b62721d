package de.bravaria.integration.uci.java.v30.values;

/**
 * State of a call in a queue. The app reads none.
 */
public enum QueueCallState {
}
