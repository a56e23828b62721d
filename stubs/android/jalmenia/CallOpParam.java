// Stand-in for the pjsua2 SIP binding (no native library here): options of makeCall, answer and hangup.
package jalmenia;

public class CallOpParam {
  /**
   * pjsua2's reason, opt and txOption fields have no counterpart here.
   */
  private int statusCode;

  public CallOpParam() {
  }

  /**
   * Calls here always carry one audio stream, so the default call setting this flag asks for is
   * what every call gets either way.
   */
  public CallOpParam(boolean useDefaultCallSetting) {
  }

  /** Status code of the response that answer or hangup sends; 0 lets them choose. */
  public int getStatusCode() {
    return statusCode;
  }

  public void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }
}
