/*
 * Checked exception that carries a numeric failure code from the nested Codes class alongside the
 * usual message and cause. Its constructors are package-private, so only classes in this package
 * can create it.
 */
package de.bravaria.com.xmpp.smack;

public class XmppConnectionException extends Exception {

    private static final long serialVersionUID = -7682171923657469286L;   
    private int _code;
    
    XmppConnectionException(int code) {        
        super();
        _code = code;    
    }
    
    XmppConnectionException(int code, String message) {    
        super(message);
        _code = code;
    }
    
    XmppConnectionException(int code, String message, Throwable cause) {    
        super(message, cause);
        _code = code;
    }
    
	public int getCode() {
		return _code;
	}
	
	public static class Codes {
		
		public static final int IO_ERROR = 1;
		public static final int UNKNOWN_HOST = 2;
		public static final int AUTHENTICATION_FAILED = 3;
	}
}
