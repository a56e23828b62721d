// Stand-in for the pjsua2 SIP binding (no native library here): presence status of a buddy.
package jalmenia;

public final class pjsua_buddy_status {
  public final static int PJSUA_BUDDY_STATUS_UNKNOWN = 0;
  public final static int PJSUA_BUDDY_STATUS_ONLINE = 1;
  public final static int PJSUA_BUDDY_STATUS_OFFLINE = 2;

  private pjsua_buddy_status() {
  }
}
