/*
 * A UciException subtype whose constructors forward message and cause unchanged, so handlers
 * catching UciException also catch it.
 */
package de.bravaria.integration.uci.java.v22.exceptions;

public class UciIllegalAccessException extends UciException {

	private static final long serialVersionUID = 1L;

	public UciIllegalAccessException() {
		super();
	}

	public UciIllegalAccessException(String message) {
		super(message);
	}

	public UciIllegalAccessException(String message, Throwable cause) {
		super(message, cause);
	}

}
