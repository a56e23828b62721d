// Stand-in for the pjsua2 SIP binding (no native library here): states of an INVITE session.
package jalmenia;

public final class pjsip_inv_state {
  public final static int PJSIP_INV_STATE_NULL = 0;
  public final static int PJSIP_INV_STATE_CALLING = 1;
  public final static int PJSIP_INV_STATE_INCOMING = 2;
  public final static int PJSIP_INV_STATE_EARLY = 3;
  public final static int PJSIP_INV_STATE_CONNECTING = 4;
  public final static int PJSIP_INV_STATE_CONFIRMED = 5;
  public final static int PJSIP_INV_STATE_DISCONNECTED = 6;

  private pjsip_inv_state() {
  }

  /**
   * Not in pjsua2, and a value outside 0 to 6, such as 9, gives UNKNOWN(9).
   */
  static String name(int state) {
    switch (state) {
      case PJSIP_INV_STATE_NULL: return "NULL";
      case PJSIP_INV_STATE_CALLING: return "CALLING";
      case PJSIP_INV_STATE_INCOMING: return "INCOMING";
      case PJSIP_INV_STATE_EARLY: return "EARLY";
      case PJSIP_INV_STATE_CONNECTING: return "CONNECTING";
      case PJSIP_INV_STATE_CONFIRMED: return "CONFIRMED";
      case PJSIP_INV_STATE_DISCONNECTED: return "DISCONNECTED";
      default: return "UNKNOWN(" + state + ")";
    }
  }
}
