// Stand-in for the pjsua2 SIP binding (no native library here): a received SIP message.
package jalmenia;

public class SipRxData {
  private final String wholeMsg;

  SipRxData(String wholeMsg) {
    this.wholeMsg = wholeMsg;
  }

  /** The message as it came in, lines ending in CRLF. */
  public String getWholeMsg() {
    return wholeMsg;
  }
}
