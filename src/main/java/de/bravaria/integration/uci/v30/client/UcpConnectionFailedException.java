/*
 * Connection failure exception that extends UcpNotConnectedException with an int code, set once at
 * construction and read through getCode.
 */
package de.bravaria.integration.uci.v30.client;

import de.bravaria.integration.uci.java.v30.ucp.exceptions.UcpNotConnectedException;

public class UcpConnectionFailedException extends UcpNotConnectedException {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the known code values from 1 to 6; the constructors accept any int, so a code outside
	 * this set is not rejected.
	 */
	public static class Codes {

		public final static int TRANSPORT_FAILURE = 1;

		public final static int UNKNOWN_HOST = 2;

		public final static int AUTHENTICATION_FAILED = 3;

		public final static int NO_UCP_SERVER = 4;

		public final static int LOGIN_FAILED = 5;

		public final static int SUBSCRIBE_EVENTS_FAILED = 6;
	}

	private int code;

	/**
	 * Uses the superclass no-argument constructor, so this exception carries the code but no
	 * message or cause.
	 */
	public UcpConnectionFailedException(int code) {

		this.code = code;
	}

	public UcpConnectionFailedException(int code, String message) {

		super(message);
		this.code = code;
	}

	public UcpConnectionFailedException(int code, String message, Throwable cause) {

		super(message, cause);
		this.code = code;
	}

	public int getCode() {

		return this.code;
	}
}
