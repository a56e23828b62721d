// Stand-in for the pjsua2 SIP binding (no native library here): SIP response status codes and their reason phrases.
package jalmenia;

public final class pjsip_status_code {
  public final static int PJSIP_SC_TRYING = 100;
  public final static int PJSIP_SC_RINGING = 180;
  public final static int PJSIP_SC_OK = 200;
  public final static int PJSIP_SC_UNAUTHORIZED = 401;
  public final static int PJSIP_SC_BUSY_HERE = 486;
  public final static int PJSIP_SC_REQUEST_TERMINATED = 487;
  public final static int PJSIP_SC_NOT_ACCEPTABLE_HERE = 488;
  public final static int PJSIP_SC_SERVICE_UNAVAILABLE = 503;
  public final static int PJSIP_SC_DECLINE = 603;

  private pjsip_status_code() {
  }

  /**
   * Not in pjsua2's class, and an unlisted code falls back to its range, so 404 gives Client
   * Error, 700 gives Global Failure, and 0 gives Provisional.
   */
  static String reasonPhrase(int code) {
    switch (code) {
      case PJSIP_SC_TRYING: return "Trying";
      case PJSIP_SC_RINGING: return "Ringing";
      case PJSIP_SC_OK: return "OK";
      case PJSIP_SC_UNAUTHORIZED: return "Unauthorized";
      case PJSIP_SC_BUSY_HERE: return "Busy Here";
      case PJSIP_SC_REQUEST_TERMINATED: return "Request Terminated";
      case PJSIP_SC_NOT_ACCEPTABLE_HERE: return "Not Acceptable Here";
      case PJSIP_SC_SERVICE_UNAVAILABLE: return "Service Unavailable";
      case PJSIP_SC_DECLINE: return "Decline";
      default:
        if (code < 200) return "Provisional";
        if (code < 300) return "Success";
        if (code < 400) return "Redirection";
        if (code < 500) return "Client Error";
        if (code < 600) return "Server Error";
        return "Global Failure";
    }
  }
}
