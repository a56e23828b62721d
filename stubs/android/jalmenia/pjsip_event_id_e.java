// Stand-in for the pjsua2 SIP binding (no native library here): kinds of SIP event behind a callback.
package jalmenia;

public final class pjsip_event_id_e {
  public final static int PJSIP_EVENT_TX_MSG = 2;
  public final static int PJSIP_EVENT_RX_MSG = 3;
  public final static int PJSIP_EVENT_TSX_STATE = 5;

  private pjsip_event_id_e() {
  }
}
