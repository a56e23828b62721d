// Stand-in for the pjsua2 SIP binding (no native library here): the library's record of one call, moving it through the INVITE states and writing the SIP messages each step sends or receives.
package jalmenia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

/**
 * All methods are called with {@link Endpoint#LOCK} held. Those that change the state return the
 * callbacks to run once the lock is released.
 */
final class CallSession {
  final Endpoint ep;
  final int id;
  final Account account;
  final boolean incoming;
  final String localUri;
  final String remoteUri;
  final String sipCallId;
  String invite;
  /** The application's Call object, null until it takes the call or after it deleted it. */
  Call call;
  final StringBuilder dtmf = new StringBuilder();

  private String localTag;
  private String remoteTag;
  private int localCseq;
  private int remoteCseq;
  private int state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
  private int lastStatusCode;
  private int audioPort = -1;
  private int mediaStatus = pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE;
  private long confirmedAt;
  private long disconnectedAt;
  /** Set once the DISCONNECTED callback has run: the call is gone for the application. */
  private boolean ended;

  private CallSession(Endpoint ep, int id, Account account, boolean incoming, String remoteUri) {
    this.ep = ep;
    this.id = id;
    this.account = account;
    this.incoming = incoming;
    this.localUri = account.config().getIdUri();
    this.remoteUri = remoteUri;
    this.sipCallId = UUID.randomUUID() + "@" + Endpoint.host(incoming ? remoteUri : localUri);
  }

  static CallSession outgoing(Endpoint ep, int id, Account account, Call call, String dstUri) {
    CallSession session = new CallSession(ep, id, account, false, dstUri);
    session.call = call;
    session.localTag = tag();
    session.invite = session.request("INVITE", true, ++session.localCseq,
        "Contact: <" + Endpoint.addrSpec(session.localUri) + ">");
    return session;
  }

  /** The INVITE has come in and this side has answered 100 Trying. */
  static CallSession incoming(Endpoint ep, int id, Account account, String from, String[] headerLines) {
    CallSession session = new CallSession(ep, id, account, true, from);
    session.remoteTag = tag();
    List<String> extra = new ArrayList<>();
    extra.add("Contact: <" + Endpoint.addrSpec(from) + ">");
    Collections.addAll(extra, headerLines);
    session.invite = session.request("INVITE", false, ++session.remoteCseq, extra.toArray(new String[0]));
    session.state = pjsip_inv_state.PJSIP_INV_STATE_INCOMING;
    session.lastStatusCode = pjsip_status_code.PJSIP_SC_TRYING;
    return session;
  }

  boolean isLive() {
    return !ended && state != pjsip_inv_state.PJSIP_INV_STATE_NULL && state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
  }

  boolean isEnded() {
    return ended;
  }

  int audioPort() {
    return audioPort;
  }

  // ---- steps ----

  /** makeCall: the INVITE goes out. */
  List<Runnable> start() {
    return moveTo(pjsip_inv_state.PJSIP_INV_STATE_CALLING, 0, SipEvent.sent(invite));
  }

  /** This side answers an incoming call with code (0: 200). */
  List<Runnable> answer(int code) throws Exception {
    if (!incoming || (state != pjsip_inv_state.PJSIP_INV_STATE_INCOMING && state != pjsip_inv_state.PJSIP_INV_STATE_EARLY)) {
      throw new Exception("answer: call " + id + " is no unanswered incoming call (" + pjsip_inv_state.name(state) + ")");
    }
    if (code == 0) {
      code = pjsip_status_code.PJSIP_SC_OK;
    }
    if (code < 100 || code > 699) {
      throw new Exception("answer: invalid status code " + code);
    }
    if (code == pjsip_status_code.PJSIP_SC_TRYING) {
      lastStatusCode = code;
      return new ArrayList<>();
    }
    if (localTag == null) {
      localTag = tag();
    }
    if (code < 200) {
      return moveTo(pjsip_inv_state.PJSIP_INV_STATE_EARLY, code, SipEvent.sent(inviteResponse(code)));
    }
    if (code >= 300) {
      return moveTo(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, code, SipEvent.sent(inviteResponse(code)));
    }
    List<Runnable> callbacks = moveTo(pjsip_inv_state.PJSIP_INV_STATE_CONNECTING, code,
        SipEvent.sent(inviteResponse(code, "Contact: <" + Endpoint.addrSpec(localUri) + ">")));
    // The caller acknowledges the answer.
    callbacks.add(later(() -> state == pjsip_inv_state.PJSIP_INV_STATE_CONNECTING
        ? moveTo(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, 0, SipEvent.received(request("ACK", false, 1, "Max-Forwards: 70")))
        : new ArrayList<>()));
    return callbacks;
  }

  /**
   * This side ends the call: an unanswered incoming call is refused with code (0: 603), an
   * unanswered outgoing call is cancelled, an answered call gets a BYE.
   */
  List<Runnable> hangup(int code) throws Exception {
    if (!isLive()) {
      throw new Exception("hangup: call " + id + " has already ended");
    }
    if (incoming && state != pjsip_inv_state.PJSIP_INV_STATE_CONNECTING && state != pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
      if (code == 0) {
        code = pjsip_status_code.PJSIP_SC_DECLINE;
      }
      if (code < 300 || code > 699) {
        throw new Exception("hangup: status code " + code + " does not refuse a call");
      }
      if (localTag == null) {
        localTag = tag();
      }
      return moveTo(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, code, SipEvent.sent(inviteResponse(code)));
    }
    if (!incoming && (state == pjsip_inv_state.PJSIP_INV_STATE_CALLING || state == pjsip_inv_state.PJSIP_INV_STATE_EARLY)) {
      // After the CANCEL the called side ends the INVITE with 487.
      if (remoteTag == null) {
        remoteTag = tag();
      }
      int terminated = pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED;
      return moveTo(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, terminated, SipEvent.received(inviteResponse(terminated)));
    }
    return moveTo(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, 0, SipEvent.sent(request("BYE", true, ++localCseq)));
  }

  /** The called party's response to this side's INVITE. */
  List<Runnable> remoteAnswer(int code) {
    if (incoming || (state != pjsip_inv_state.PJSIP_INV_STATE_CALLING && state != pjsip_inv_state.PJSIP_INV_STATE_EARLY)) {
      throw new IllegalStateException("simulateRemoteAnswer: call " + id + " is no outgoing call waiting for an answer ("
          + pjsip_inv_state.name(state) + ")");
    }
    if (code < 100 || code > 699) {
      throw new IllegalArgumentException("simulateRemoteAnswer: invalid status code " + code);
    }
    if (code == pjsip_status_code.PJSIP_SC_TRYING) {
      lastStatusCode = code;
      return new ArrayList<>();
    }
    if (remoteTag == null) {
      remoteTag = tag();
    }
    if (code < 200) {
      return moveTo(pjsip_inv_state.PJSIP_INV_STATE_EARLY, code, SipEvent.received(inviteResponse(code)));
    }
    if (code >= 300) {
      return moveTo(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, code, SipEvent.received(inviteResponse(code)));
    }
    List<Runnable> callbacks = moveTo(pjsip_inv_state.PJSIP_INV_STATE_CONNECTING, code,
        SipEvent.received(inviteResponse(code, "Contact: <" + Endpoint.addrSpec(remoteUri) + ">")));
    // This side acknowledges the answer.
    callbacks.add(later(() -> state == pjsip_inv_state.PJSIP_INV_STATE_CONNECTING
        ? moveTo(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, 0, SipEvent.sent(request("ACK", true, 1, "Max-Forwards: 70")))
        : new ArrayList<>()));
    return callbacks;
  }

  /** The other party ends the call: CANCEL before this side answered, BYE after. */
  List<Runnable> remoteHangup(int hangupCause) {
    if (!isLive()) {
      throw new IllegalStateException("simulateRemoteHangup: call " + id + " has already ended");
    }
    if (!incoming && state != pjsip_inv_state.PJSIP_INV_STATE_CONNECTING && state != pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
      throw new IllegalStateException("simulateRemoteHangup: outgoing call " + id
          + " is not answered; the called party refuses it with simulateRemoteAnswer and a status of 300 or more");
    }
    String[] extra = hangupCause > 0 ? new String[] {"X-Asterisk-HangupCauseCode: " + hangupCause} : new String[0];
    if (incoming && state != pjsip_inv_state.PJSIP_INV_STATE_CONNECTING && state != pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
      // This side ends the cancelled INVITE with 487.
      return moveTo(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED,
          SipEvent.received(request("CANCEL", false, 1, extra)));
    }
    return moveTo(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, 0, SipEvent.received(request("BYE", false, ++remoteCseq, extra)));
  }

  /** A re-INVITE after an IP change: the audio is negotiated again. */
  List<Runnable> reinvite() {
    List<Runnable> callbacks = new ArrayList<>();
    if (state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
      localCseq++;
      ep.log(4, "Call " + id + ": re-INVITE sent, audio renegotiated");
      callbacks.add(mediaCallback());
    }
    return callbacks;
  }

  /** Call.delete on a live call: it ends at once and no callback runs. */
  void endSilently() {
    // pjsua2 hangs up a live call when its Call object is deleted, so the other party gets a BYE,
    // CANCEL or refusal; here the state simply jumps to DISCONNECTED with no SIP message and
    // lastStatusCode left as it was.
    state = pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
    stopMedia();
    ended = true;
    disconnectedAt = System.currentTimeMillis();
    ep.log(3, "Call " + id + " ended by deleting its Call object");
  }

  void dialDtmf(String digits) throws Exception {
    if (state != pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED || mediaStatus != pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE) {
      throw new Exception("dialDtmf: call " + id + " has no active audio");
    }
    if (digits == null || !digits.matches("[0-9A-Da-d*#]+")) {
      throw new Exception("dialDtmf: invalid digits '" + digits + "'");
    }
    // Digits are only recorded for Endpoint.sentDtmf; unlike pjsua2, which sends them as RFC 2833
    // events by default, nothing is transmitted.
    dtmf.append(digits.toUpperCase());
    ep.log(4, "Call " + id + ": DTMF " + digits + " sent");
  }

  CallInfo info() {
    CallMediaInfoVector media = new CallMediaInfoVector();
    // Exactly one audio stream at index 0 is listed whatever the state, unlike pjsua2, where a
    // call with video also lists its video stream.
    CallMediaInfo audio = new CallMediaInfo(0, pjmedia_type.PJMEDIA_TYPE_AUDIO, mediaStatus);
    media.add(audio);
    audio.delete();
    return new CallInfo(state, lastStatusCode, remoteUri, media);
  }

  String dump(boolean withMedia, String indent) {
    // This layout is the stub's own, not the pjsua_call_dump text that pjsua2's Call.dump returns,
    // so code that parses the real dump will not match it.
    StringBuilder text = new StringBuilder();
    text.append(indent).append("Call ").append(id).append(incoming ? " from " : " to ").append(remoteUri)
        .append(", Call-ID ").append(sipCallId).append(": ").append(pjsip_inv_state.name(state))
        .append(", last status ").append(lastStatusCode).append(", ");
    if (confirmedAt == 0) {
      text.append("never connected");
    } else {
      long end = disconnectedAt != 0 ? disconnectedAt : System.currentTimeMillis();
      text.append("connected for ").append((end - confirmedAt) / 1000).append(" s");
    }
    text.append('\n');
    if (withMedia) {
      text.append(indent).append("  #0 audio, ")
          .append(mediaStatus == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE ? "active" : "inactive");
      if (audioPort >= 0) {
        text.append(", bridge port ").append(audioPort).append(", rx level ").append(ep.rxLevel(audioPort));
      }
      text.append(", DTMF sent \"").append(dtmf).append("\"\n");
    }
    return text.toString();
  }

  // ---- state changes and messages ----

  private List<Runnable> moveTo(int newState, int code, SipEvent event) {
    state = newState;
    if (code != 0) {
      lastStatusCode = code;
    }
    ep.log(3, "Call " + id + ": " + pjsip_inv_state.name(newState)
        + (code != 0 ? " (" + code + " " + pjsip_status_code.reasonPhrase(code) + ")" : ""));
    List<Runnable> callbacks = new ArrayList<>();
    OnCallStateParam prm = new OnCallStateParam(event);
    callbacks.add(() -> {
      Call target = boundCall();
      if (target != null) {
        target.onCallState(prm);
      }
    });
    if (newState == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
      audioPort = ep.addPort();
      mediaStatus = pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE;
      confirmedAt = System.currentTimeMillis();
      callbacks.add(mediaCallback());
    } else if (newState == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
      stopMedia();
      disconnectedAt = System.currentTimeMillis();
      callbacks.add(() -> {
        synchronized (Endpoint.LOCK) {
          ended = true;
        }
      });
    }
    return callbacks;
  }

  private Runnable mediaCallback() {
    return () -> {
      Call target = boundCall();
      if (target != null) {
        target.onCallMediaState(new OnCallMediaStateParam());
      }
    };
  }

  /** A step taken after the callbacks before it have run. */
  private static Runnable later(Supplier<List<Runnable>> step) {
    return () -> {
      List<Runnable> callbacks;
      synchronized (Endpoint.LOCK) {
        callbacks = step.get();
      }
      Endpoint.run(callbacks);
    };
  }

  private Call boundCall() {
    synchronized (Endpoint.LOCK) {
      return call;
    }
  }

  private void stopMedia() {
    if (audioPort >= 0) {
      ep.removePort(audioPort);
      audioPort = -1;
    }
    mediaStatus = pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE;
  }

  private static String tag() {
    return Long.toHexString(ThreadLocalRandom.current().nextLong() & Long.MAX_VALUE);
  }

  /** A request from this side (local) or the other; the sender stands in From. */
  private String request(String method, boolean local, int cseq, String... extra) {
    String target = Endpoint.addrSpec(local ? remoteUri : localUri);
    return startLines(method + " " + target + " SIP/2.0", local ? localUri : remoteUri)
        + headers(local, cseq + " " + method, extra);
  }

  /** A response to the INVITE; From and To stay as the caller wrote them. */
  private String inviteResponse(int code, String... extra) {
    boolean callerIsLocal = !incoming;
    return startLines("SIP/2.0 " + code + " " + pjsip_status_code.reasonPhrase(code), callerIsLocal ? localUri : remoteUri)
        + headers(callerIsLocal, "1 INVITE", extra);
  }

  private String startLines(String firstLine, String viaUri) {
    String transport = Endpoint.transportType(localUri) == Endpoint.TRANSPORT_TLS ? "TLS"
        : Endpoint.transportType(localUri) == Endpoint.TRANSPORT_TCP ? "TCP" : "UDP";
    return firstLine + "\r\n" + "Via: SIP/2.0/" + transport + " " + Endpoint.host(viaUri) + ";branch=z9hG4bK" + tag() + "\r\n";
  }

  private String headers(boolean localIsFrom, String cseq, String... extra) {
    String local = withTag(localUri, localTag);
    String remote = withTag(remoteUri, remoteTag);
    StringBuilder text = new StringBuilder();
    text.append("From: ").append(localIsFrom ? local : remote).append("\r\n");
    text.append("To: ").append(localIsFrom ? remote : local).append("\r\n");
    text.append("Call-ID: ").append(sipCallId).append("\r\n");
    text.append("CSeq: ").append(cseq).append("\r\n");
    for (String line : extra) {
      text.append(line).append("\r\n");
    }
    text.append("Content-Length: 0\r\n\r\n");
    return text.toString();
  }

  private static String withTag(String uri, String tag) {
    String nameAddr = uri.contains("<") ? uri : "<" + uri + ">";
    return tag == null ? nameAddr : nameAddr + ";tag=" + tag;
  }
}
