/*
 * Checked subtype of UciException, separate from java.lang.IllegalAccessException, so a catch of
 * UciException covers it; its constructors only pass message and cause upward.
 */
package de.bravaria.integration.uci.java.v30.exceptions;

public class UciIllegalAccessException extends UciException {

	private static final long serialVersionUID = 1L;

	public UciIllegalAccessException() {
		super();
	}

	public UciIllegalAccessException(String s) {
		super(s);
	}

	public UciIllegalAccessException(String s, Throwable e) {
		super(s, e);
	}

}
