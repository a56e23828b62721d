// Stand-in for the pjsua2 SIP binding (no native library here): what made a transaction change state.
package jalmenia;

public class TsxStateEventSrc {
  private final SipRxData rdata;

  TsxStateEventSrc(SipRxData rdata) {
    this.rdata = rdata;
  }

  /** The received message, when a received message made the change. */
  public SipRxData getRdata() {
    return rdata;
  }
}
