// Stand-in for the pjsua2 SIP binding (no native library here): the transaction whose state change raised an event.
package jalmenia;

public class SipTransaction {
  private final SipTxData lastTx;

  SipTransaction(SipTxData lastTx) {
    this.lastTx = lastTx;
  }

  /** The last message this side sent in the transaction. */
  public SipTxData getLastTx() {
    return lastTx;
  }
}
