/*
 * Carries one of the Codes constants to connector listeners, telling them that a connection was
 * established or closed.
 */
package de.bravaria.com.xmpp.smack;

public class XmppConnectionEvent {

    private int code;

    XmppConnectionEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public static class Codes {
        public static final int CONNECTION_ESTABLISHED = 1;
        public static final int CONNECTION_CLOSED = 2;
    }
}
