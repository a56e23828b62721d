/*
 * Checked exception that carries an integer error code as well as its message. The nested Codes
 * classes hold the known values, with negative numbers for client-side failures and positive ones
 * for server-side failures. Several failures share a number on both sides with opposite signs, for
 * example AUTH_UNKNOWN is -5 and 5, and XML_PARSE_ERROR is -11 and 11. Both constructors take the
 * code, so every instance has one.
 */
package de.bravaria.com.rpc;

public class RpcException extends Exception {
	/**
	 * Set by both constructors and never changed, so getCode returns whatever the thrower passed.
	 */
	private final int code;

	private static final long serialVersionUID = -5442770316775135828L;

	public RpcException(int code, String message) {
		super(message);
		this.code = code;
	}

	public RpcException(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Only constants; nothing checks that a code passed to the constructor is one of these.
	 */
	public static final class Codes {
		public static final class Client {
			/**
			 * Client codes range from -1 to -17, with the XMPP extension values at -101 and -201.
			 */
			public final static int PROXY_CREATION_FAILED       =   -1;
			public final static int AUTH_CONVERTER_MISSING      =   -3;
			public final static int AUTH_CONVERTER_EXCEPTION    =   -4;
			public final static int AUTH_UNKNOWN                =   -5;
			public final static int DEFAULT_SERVER_TOKEN_MISSING=   -6;
			public final static int AGENT_CREATION_FAILED       =   -7;
			public final static int TRANSPORT_FAILURE           =   -8;

			public final static int NO_RESPONSE_FROM_SERVER     =   -9;
			public final static int RETURN_TYPE_MISMATCH        =  -10;

			public final static int XML_PARSE_ERROR             =  -11;
			public final static int XML_SERIALIZATION_ERROR     =  -12;
			public final static int RETURN_TYPE_INVALID         =  -13;

			public final static int VALUE_TRANSLATION_FAILED    =  -15;
			public final static int PREPARED_CLIENT_THROWABLE   =  -16;

			public final static int EXCEPTION_CONVERTER_ERROR   =  -17;
			public final static int ASYNC_CALL_BUFFER_OVERFLOW  =  -17;

			// xmpp Extension
			public final static int XMPP_SERVICE_NAME_MISSING	= -101;
			public final static int DIRECT_SERVER_NOT_REGISTERED= -201;

		}

		/**
		 * Server codes range from 1 to 16, with the XMPP extension values at 201 and 202.
		 */
		public static final class Server {
			public static final int APPLICATION_EXCEPTION  	    =   1;
			public static final int PROCEDURE_NOT_AVAILABLE     =   2;
			public static final int AUTH_CONVERTER_MISSING      =   3;
			public static final int AUTH_CONVERTER_EXCEPTION    =   4;
			public static final int AUTH_UNKNOWN                =   5;
			public static final int PROCEDURE_EXECUTION_FAILED  =   6;
			public static final int SERVER_ERROR				=   7;
			public static final int TRANSPORT_FAILURE	        =   8;

			public final static int XML_PARSE_ERROR             =  11;
			public final static int XML_SERIALIZATION_ERROR     =  12;

			public final static int VALUE_TRANSLATION_FAILED    =  15;
			public final static int PREPARED_CLIENT_THROWABLE   =  16;

			// xmpp Extension
			public final static int DIRECT_SERVER_NOT_REGISTERED= 201;
			/**
			 * Exists only on the server side; Client has no -202.
			 */
			public final static int DIRECT_SERVER_ALREADY_REGISTERED= 202;
		}

	}
}
