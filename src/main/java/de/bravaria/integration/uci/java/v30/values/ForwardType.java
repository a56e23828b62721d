/*
 * Two forward kinds. The constants carry no values or behaviour of their own.
 */
package de.bravaria.integration.uci.java.v30.values;

/**
 * How a call reached the user when it was forwarded to them.
 */
public enum ForwardType {
	BL_BACK,
	BLINDTRANSFER
}
