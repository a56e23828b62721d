// Stand-in for the pjsua2 SIP binding (no native library here): states of an event (presence) subscription.
package jalmenia;

public final class pjsip_evsub_state {
  public final static int PJSIP_EVSUB_STATE_NULL = 0;
  public final static int PJSIP_EVSUB_STATE_ACTIVE = 4;
  public final static int PJSIP_EVSUB_STATE_TERMINATED = 5;

  private pjsip_evsub_state() {
  }
}
