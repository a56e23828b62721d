// Stand-in for the pjsua2 SIP binding (no native library here): a sent SIP message.
package jalmenia;

public class SipTxData {
  private final String wholeMsg;

  SipTxData(String wholeMsg) {
    this.wholeMsg = wholeMsg;
  }

  /** The message as it went out, lines ending in CRLF. */
  public String getWholeMsg() {
    return wholeMsg;
  }
}
