// Stand-in for the pjsua2 SIP binding (no native library here): a call; subclasses get onCallState and onCallMediaState.
package jalmenia;

import java.util.List;

public class Call {
  private final Account account;
  private int id;
  private CallSession session;
  private boolean deleted;

  /**
   * @param callId -1 for a new outgoing call (see makeCall), or the id from
   *               OnIncomingCallParam to take that incoming call
   */
  public Call(Account acc, int callId) {
    account = acc;
    id = callId;
    if (callId >= 0) {
      synchronized (Endpoint.LOCK) {
        CallSession incoming = Endpoint.findCall(callId);
        if (incoming != null && incoming.incoming && incoming.call == null && !incoming.isEnded()) {
          incoming.call = this;
          session = incoming;
        }
      }
    }
  }

  public int getId() {
    return id;
  }

  /** Sends the INVITE; onCallState(CALLING) runs before this returns. */
  public void makeCall(String dstUri, CallOpParam prm) throws Exception {
    List<Runnable> callbacks;
    synchronized (Endpoint.LOCK) {
      if (deleted || session != null) {
        throw new Exception("makeCall: this Call object already has a call");
      }
      if (account == null || !account.isValid()) {
        throw new Exception("makeCall: no valid account");
      }
      Endpoint ep = Endpoint.running("makeCall");
      if (!Endpoint.isSipUri(dstUri)) {
        throw new Exception("makeCall: invalid URI '" + dstUri + "'");
      }
      session = ep.newOutgoingCall(account, this, dstUri);
      id = session.id;
      callbacks = session.start();
    }
    Endpoint.run(callbacks);
  }

  /**
   * Answers an incoming call with prm's status code: 180 rings, 200 accepts (the call is then
   * CONFIRMED with audio), 300 and above refuse it.
   */
  public void answer(CallOpParam prm) throws Exception {
    List<Runnable> callbacks;
    synchronized (Endpoint.LOCK) {
      callbacks = session("answer").answer(prm.getStatusCode());
    }
    Endpoint.run(callbacks);
  }

  /** Ends the call; prm's status code refuses an unanswered incoming call (0: 603). */
  public void hangup(CallOpParam prm) throws Exception {
    List<Runnable> callbacks;
    synchronized (Endpoint.LOCK) {
      callbacks = session("hangup").hangup(prm.getStatusCode());
    }
    Endpoint.run(callbacks);
  }

  public CallInfo getInfo() throws Exception {
    synchronized (Endpoint.LOCK) {
      return endedCheck(session("getInfo"), "getInfo").info();
    }
  }

  /** The call's audio as a bridge port, or null while it has none. */
  public Media getMedia(long medIdx) {
    synchronized (Endpoint.LOCK) {
      if (deleted || session == null || medIdx != 0 || session.audioPort() < 0) {
        return null;
      }
      return new AudioMedia(session.audioPort());
    }
  }

  /** Sends DTMF digits (0-9, A-D, * and #) on the call's audio; see Endpoint.sentDtmf. */
  public void dialDtmf(String digits) throws Exception {
    synchronized (Endpoint.LOCK) {
      session("dialDtmf").dialDtmf(digits);
    }
  }

  /** A text report of the call: state, duration and, with media, its audio. */
  public String dump(boolean withMedia, String indent) throws Exception {
    synchronized (Endpoint.LOCK) {
      return endedCheck(session("dump"), "dump").dump(withMedia, indent);
    }
  }

  /** Releases the call; a call still going ends at once, without callbacks. */
  public void delete() {
    synchronized (Endpoint.LOCK) {
      if (deleted) {
        return;
      }
      deleted = true;
      if (session != null) {
        if (session.isLive()) {
          session.endSilently();
        }
        session.call = null;
      }
    }
  }

  public void onCallState(OnCallStateParam prm) {
  }

  public void onCallMediaState(OnCallMediaStateParam prm) {
  }

  private CallSession session(String operation) throws Exception {
    if (deleted) {
      throw new Exception(operation + ": call object deleted");
    }
    if (session == null) {
      throw new Exception(operation + ": no call " + id);
    }
    return session;
  }

  private CallSession endedCheck(CallSession call, String operation) throws Exception {
    if (call.isEnded()) {
      throw new Exception(operation + ": call " + id + " has ended");
    }
    return call;
  }
}
