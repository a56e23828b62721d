// Stand-in for the pjsua2 SIP binding (no native library here): a transaction state change.
package jalmenia;

public class TsxStateEvent {
  private final int type;
  private final TsxStateEventSrc src;
  private final SipTransaction tsx;

  TsxStateEvent(int type, TsxStateEventSrc src, SipTransaction tsx) {
    this.type = type;
    this.src = src;
    this.tsx = tsx;
  }

  /** A pjsip_event_id_e value: PJSIP_EVENT_RX_MSG or PJSIP_EVENT_TX_MSG. */
  public int getType() {
    return type;
  }

  public TsxStateEventSrc getSrc() {
    return src;
  }

  public SipTransaction getTsx() {
    return tsx;
  }
}
