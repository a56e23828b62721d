// Stand-in for the pjsua2 SIP binding (no native library here): the body of a SipEvent; the part that fits its type is filled.
package jalmenia;

public class SipEventBody {
  private final TsxStateEvent tsxState;
  private final RxMsgEvent rxMsg;

  SipEventBody(TsxStateEvent tsxState, RxMsgEvent rxMsg) {
    this.tsxState = tsxState;
    this.rxMsg = rxMsg;
  }

  public TsxStateEvent getTsxState() {
    return tsxState;
  }

  public RxMsgEvent getRxMsg() {
    return rxMsg;
  }
}
