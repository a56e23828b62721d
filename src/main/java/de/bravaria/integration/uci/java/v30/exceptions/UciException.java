/*
 * Checked base exception for this API; catching it also catches the two subclasses declared here.
 */
package de.bravaria.integration.uci.java.v30.exceptions;

public class UciException extends Exception {

	private static final long serialVersionUID = 1L;

	public UciException() {
		super();
	}

	public UciException(String s) {
		super(s);
	}

	public UciException(String s, Throwable e) {
		super(s, e);
	}

}
