/*
 * A UciException subtype whose constructors pass message and cause straight through, so any catch
 * of UciException covers it as well.
 */
package de.bravaria.integration.uci.java.v22.exceptions;

public class UciIllegalArgumentException extends UciException {

	private static final long serialVersionUID = 1L;

	public UciIllegalArgumentException() {
		super();
	}

	public UciIllegalArgumentException(String message) {
		super(message);
	}

	public UciIllegalArgumentException(String message, Throwable cause) {
		super(message, cause);
	}

}
