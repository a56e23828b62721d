// Stand-in for the pjsua2 SIP binding (no native library here): life-cycle states of the library.
package jalmenia;

public final class pjsua_state {
  public final static int PJSUA_STATE_NULL = 0;
  public final static int PJSUA_STATE_CREATED = 1;
  public final static int PJSUA_STATE_INIT = 2;
  /**
   * pjsua's PJSUA_STATE_STARTING (3) is absent here.
   */
  public final static int PJSUA_STATE_RUNNING = 4;
  public final static int PJSUA_STATE_CLOSING = 5;

  private pjsua_state() {
  }
}
