/*
 * Checked subtype of UciException, unrelated to the unchecked java.lang.IllegalArgumentException
 * that UciServices throws; its constructors only pass message and cause upward.
 */
package de.bravaria.integration.uci.java.v30.exceptions;

public class UciIllegalArgumentException extends UciException {

	private static final long serialVersionUID = 1L;

	public UciIllegalArgumentException() {
		super();
	}

	public UciIllegalArgumentException(String s) {
		super(s);
	}

	public UciIllegalArgumentException(String s, Throwable e) {
		super(s, e);
	}

}
