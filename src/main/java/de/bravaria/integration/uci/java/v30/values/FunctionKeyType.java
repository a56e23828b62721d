/*
 * Ten key kinds with ordinals 0 to 9. Appending keeps stored values valid, while reordering would
 * reinterpret saved keys.
 */
package de.bravaria.integration.uci.java.v30.values;

/**
 * Kinds of function keys. Stored by ordinal.
 */
public enum FunctionKeyType {
	BUSY_LAMP_FIELD,
	QUICK_DIAL,
	FORWARD_CALL_UNCONDITIONAL,
	FORWARD_NUMBER_UNCONDITIONAL,
	COMPLETION_OF_CALLS_TO_BUSY_SUBSCRIBER,
	DO_NOT_DISTURB,
	GROUP_LOGIN,
	MODULE_ACTIVATION,
	PARK_AND_ORBIT,
	SIGNAL_NUMBER
}
