// Stand-in for the pjsua2 SIP binding (no native library here): status of one media stream of a call.
package jalmenia;

public final class pjsua_call_media_status {
  public final static int PJSUA_CALL_MEDIA_NONE = 0;
  public final static int PJSUA_CALL_MEDIA_ACTIVE = 1;
  /**
   * pjsua also defines PJSUA_CALL_MEDIA_LOCAL_HOLD (2) and PJSUA_CALL_MEDIA_ERROR (4); this stub
   * has neither.
   */
  public final static int PJSUA_CALL_MEDIA_REMOTE_HOLD = 3;

  private pjsua_call_media_status() {
  }
}
