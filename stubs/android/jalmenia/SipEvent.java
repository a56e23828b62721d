// Stand-in for the pjsua2 SIP binding (no native library here): the SIP event behind a call state change.
package jalmenia;

public class SipEvent {
  private final int type;
  private final SipEventBody body;

  private SipEvent(int type, SipEventBody body) {
    this.type = type;
    this.body = body;
  }

  /** The INVITE (or BYE, CANCEL) transaction changed state because this side sent a message. */
  static SipEvent sent(String wholeMsg) {
    // The sent text lies only in the transaction's lastTx, and src holds an empty rdata with no
    // tdata field as pjsua2 has.
    TsxStateEvent tsx = new TsxStateEvent(pjsip_event_id_e.PJSIP_EVENT_TX_MSG,
        new TsxStateEventSrc(new SipRxData("")), new SipTransaction(new SipTxData(wholeMsg)));
    return new SipEvent(pjsip_event_id_e.PJSIP_EVENT_TSX_STATE, new SipEventBody(tsx, new RxMsgEvent(new SipRxData(""))));
  }

  /** The transaction changed state because a message came in. */
  static SipEvent received(String wholeMsg) {
    SipRxData rdata = new SipRxData(wholeMsg);
    TsxStateEvent tsx = new TsxStateEvent(pjsip_event_id_e.PJSIP_EVENT_RX_MSG,
        new TsxStateEventSrc(rdata), new SipTransaction(new SipTxData("")));
    return new SipEvent(pjsip_event_id_e.PJSIP_EVENT_TSX_STATE, new SipEventBody(tsx, new RxMsgEvent(rdata)));
  }

  /** A pjsip_event_id_e value. */
  public int getType() {
    return type;
  }

  public SipEventBody getBody() {
    return body;
  }
}
