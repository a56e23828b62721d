// Stand-in for the pjsua2 SIP binding (no native library here): a buddy's presence.
package jalmenia;

public class PresenceStatus {
  private final int status;
  private final String statusText;

  PresenceStatus(int status, String statusText) {
    this.status = status;
    this.statusText = statusText;
  }

  /** A pjsua_buddy_status value. */
  public int getStatus() {
    return status;
  }

  public String getStatusText() {
    return statusText;
  }
}
