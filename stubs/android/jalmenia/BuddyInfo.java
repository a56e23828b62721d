// Stand-in for the pjsua2 SIP binding (no native library here): a snapshot of a buddy, taken by Buddy.getInfo().
package jalmenia;

public class BuddyInfo {
  private final int subState;
  private final PresenceStatus presStatus;

  BuddyInfo(int subState, PresenceStatus presStatus) {
    this.subState = subState;
    this.presStatus = presStatus;
  }

  /** A pjsip_evsub_state value. */
  public int getSubState() {
    return subState;
  }

  public PresenceStatus getPresStatus() {
    return presStatus;
  }
}
