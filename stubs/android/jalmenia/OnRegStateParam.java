// Stand-in for the pjsua2 SIP binding (no native library here): argument of Account.onRegState, the registrar's answer.
package jalmenia;

public class OnRegStateParam {
  private final int code;
  private final String reason;
  private final long expiration;

  OnRegStateParam(int code, String reason, long expiration) {
    this.code = code;
    this.reason = reason;
    this.expiration = expiration;
  }

  /** SIP status code of the REGISTER response. */
  public int getCode() {
    return code;
  }

  public String getReason() {
    return reason;
  }

  /** Seconds the registration lasts; 0 after an unregistration or a failure. */
  public long getExpiration() {
    return expiration;
  }
}
