// Stand-in for the pjsua2 SIP binding (no native library here): a received message outside a transaction.
package jalmenia;

public class RxMsgEvent {
  private final SipRxData rdata;

  RxMsgEvent(SipRxData rdata) {
    this.rdata = rdata;
  }

  public SipRxData getRdata() {
    return rdata;
  }
}
