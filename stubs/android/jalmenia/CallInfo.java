// Stand-in for the pjsua2 SIP binding (no native library here): a snapshot of a call, taken by Call.getInfo().
package jalmenia;

/**
 * Carries only four fields; pjsua2's CallInfo also has the call id, Call-ID, state text, last
 * reason and durations.
 */
public class CallInfo {
  private final int state;
  private final int lastStatusCode;
  private final String remoteUri;
  private final CallMediaInfoVector media;

  CallInfo(int state, int lastStatusCode, String remoteUri, CallMediaInfoVector media) {
    this.state = state;
    this.lastStatusCode = lastStatusCode;
    this.remoteUri = remoteUri;
    this.media = media;
  }

  /** A pjsip_inv_state value. */
  public int getState() {
    return state;
  }

  /** Status code of the last INVITE response sent or received; 0 before any. */
  public int getLastStatusCode() {
    return lastStatusCode;
  }

  /** The other party, as in the From (incoming) or request URI (outgoing). */
  public String getRemoteUri() {
    return remoteUri;
  }

  public CallMediaInfoVector getMedia() {
    return media;
  }
}
