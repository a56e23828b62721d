/*
 * Four states with ordinals 0 to 3. A new state must go last to keep stored keys valid.
 */
package de.bravaria.integration.uci.java.v30.values;

/**
 * State of a function key. Stored by ordinal.
 */
public enum FunctionKeyState {
	UNAVAILABLE,
	ACTIVE,
	FLASHY,
	INVALID
}
