// Stand-in for the pjsua2 SIP binding (no native library here): argument of Account.onIncomingCall.
package jalmenia;

public class OnIncomingCallParam {
  private final int callId;
  private final SipRxData rdata;

  OnIncomingCallParam(int callId, SipRxData rdata) {
    this.callId = callId;
    this.rdata = rdata;
  }

  /** Pass it to the Call constructor to take the call. */
  public int getCallId() {
    return callId;
  }

  /** The INVITE as received. */
  public SipRxData getRdata() {
    return rdata;
  }
}
