// Stand-in for the pjsua2 SIP binding (no native library here): argument of Call.onCallState.
package jalmenia;

public class OnCallStateParam {
  private final SipEvent e;

  OnCallStateParam(SipEvent e) {
    this.e = e;
  }

  /** The event that changed the state. */
  public SipEvent getE() {
    return e;
  }
}
