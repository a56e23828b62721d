// Stand-in for the pjsua2 SIP binding (no native library here): the library endpoint, keeping transports, accounts, calls and the audio bridge in memory, with static entry points for what the other side of a call does.
package jalmenia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Nothing goes on the network. The registrar at an account's registrar URI answers a REGISTER
 * with 200 when the account holds a Digest credential for its realm (or for "*"), else 401, and
 * with 503 when no transport of the URI's kind was created. The other party of a call is played by
 * the static simulate* methods.
 *
 * <p>Callbacks (onRegState, onIncomingCall, onCallState, onCallMediaState) run on the thread
 * whose call caused them, before that call returns, and outside the library lock; the other
 * party's actions run them on the thread that calls simulate*.
 */
public class Endpoint {
  /** Guards all library state. */
  static final Object LOCK = new Object();

  /** Seconds the registrar grants a registration. */
  static final int REGISTRATION_EXPIRY = 300;

  static final int TRANSPORT_UDP = 1;
  static final int TRANSPORT_TCP = 2;
  static final int TRANSPORT_TLS = 3;

  private static Endpoint instance;

  private int state = pjsua_state.PJSUA_STATE_NULL;
  private LogConfig logConfig = new LogConfig();
  private final Set<Thread> registeredThreads = Collections.newSetFromMap(new WeakHashMap<>());
  private final Map<Integer, Integer> transportTypes = new HashMap<>();
  private final Set<String> boundAddresses = new HashSet<>();
  private int nextTransportId;
  final List<Account> accounts = new ArrayList<>();
  final Map<Integer, CallSession> calls = new LinkedHashMap<>();
  private int nextCallId;
  /** Conference bridge: port to the ports it transmits into. */
  private final Map<Integer, Set<Integer>> bridge = new HashMap<>();
  private final Map<Integer, Float> rxLevels = new HashMap<>();
  private int nextPort = AudDevManager.SOUND_PORT + 1;
  private final AudDevManager audDevManager = new AudDevManager(this);

  /** There is one endpoint at a time; a second one can be made only after delete. */
  public Endpoint() {
    synchronized (LOCK) {
      if (instance != null) {
        throw new IllegalStateException("Endpoint: an instance already exists");
      }
      instance = this;
      bridge.put(AudDevManager.SOUND_PORT, new HashSet<>());
    }
  }

  // ---- library life cycle ----

  public void libCreate() throws Exception {
    synchronized (LOCK) {
      checkAlive("libCreate");
      if (state != pjsua_state.PJSUA_STATE_NULL) {
        throw new Exception("libCreate: library already created");
      }
      state = pjsua_state.PJSUA_STATE_CREATED;
      registeredThreads.add(Thread.currentThread());
    }
  }

  public void libInit(EpConfig prm) throws Exception {
    synchronized (LOCK) {
      checkAlive("libInit");
      if (state != pjsua_state.PJSUA_STATE_CREATED) {
        throw new Exception("libInit: library is not freshly created");
      }
      // Only the log settings are taken from prm; pjsua2 also applies the UaConfig and MedConfig
      // parts (threads, call limit, user agent, STUN, media settings), all of which are ignored
      // here.
      logConfig = prm.getLogConfig();
      state = pjsua_state.PJSUA_STATE_INIT;
      log(3, "Library initialised; SIP and media are simulated in memory");
    }
  }

  /**
   * @param type 1 UDP, 2 TCP, 3 TLS
   * @return the transport id
   */
  public int transportCreate(int type, TransportConfig cfg) throws Exception {
    synchronized (LOCK) {
      initialised("transportCreate");
      String name;
      switch (type) {
        case TRANSPORT_UDP: name = "UDP"; break;
        case TRANSPORT_TCP: name = "TCP"; break;
        case TRANSPORT_TLS: name = "TLS"; break;
        // IPv6 transport types, which pjsua2 accepts, end up in this default branch and are
        // refused.
        default: throw new Exception("transportCreate: unknown transport type " + type);
      }
      // Port 0 means 5060, or 5061 for TLS, here, whereas pjsua2 binds a transport with port 0 to
      // any free port.
      long port = cfg.getPort() != 0 ? cfg.getPort() : (type == TRANSPORT_TLS ? 5061 : 5060);
      if (!boundAddresses.add(name + ":" + port)) {
        throw new Exception("transportCreate: " + name + " port " + port + " is already in use");
      }
      int id = nextTransportId++;
      transportTypes.put(id, type);
      log(4, "SIP " + name + " transport " + id + " listening on port " + port);
      return id;
    }
  }

  public void setCodecOpusConfig(CodecOpusConfig opus) throws Exception {
    synchronized (LOCK) {
      initialised("setCodecOpusConfig");
      // The values are only checked and logged; unlike pjsua2 they configure no codec, and there
      // is no getCodecOpusConfig to read them back.
      long rate = opus.getSample_rate();
      long ptime = opus.getFrm_ptime();
      if (rate != 8000 && rate != 12000 && rate != 16000 && rate != 24000 && rate != 48000) {
        throw new Exception("setCodecOpusConfig: unsupported sample rate " + rate);
      }
      if (opus.getChannel_cnt() < 1 || opus.getChannel_cnt() > 2) {
        throw new Exception("setCodecOpusConfig: unsupported channel count " + opus.getChannel_cnt());
      }
      if (ptime != 5 && ptime != 10 && ptime != 20 && ptime != 40 && ptime != 60) {
        throw new Exception("setCodecOpusConfig: unsupported frame length " + ptime + " ms");
      }
      if (opus.getComplexity() < 0 || opus.getComplexity() > 10) {
        throw new Exception("setCodecOpusConfig: complexity " + opus.getComplexity() + " is not within 0..10");
      }
      if (opus.getPacket_loss() < 0 || opus.getPacket_loss() > 100) {
        throw new Exception("setCodecOpusConfig: packet loss " + opus.getPacket_loss() + " is not a percentage");
      }
      log(4, "Opus: " + rate + " Hz, " + opus.getChannel_cnt() + " channel(s), " + ptime + " ms frames, bit rate "
          + (opus.getBit_rate() == 0 ? "automatic" : String.valueOf(opus.getBit_rate())) + ", complexity "
          + opus.getComplexity() + ", expected loss " + opus.getPacket_loss() + " %, " + (opus.getCbr() ? "CBR" : "VBR"));
    }
  }

  public void libStart() throws Exception {
    synchronized (LOCK) {
      checkAlive("libStart");
      if (state != pjsua_state.PJSUA_STATE_INIT) {
        throw new Exception("libStart: library is not initialised");
      }
      state = pjsua_state.PJSUA_STATE_RUNNING;
      log(3, "Library started");
    }
  }

  /**
   * Ends every call (their onCallState callbacks still run), drops the accounts, transports and
   * bridge connections, and goes back to the NULL state. Does nothing in the NULL state.
   */
  public void libDestroy() throws Exception {
    List<Runnable> callbacks = new ArrayList<>();
    synchronized (LOCK) {
      checkAlive("libDestroy");
      if (state == pjsua_state.PJSUA_STATE_NULL) {
        return;
      }
      state = pjsua_state.PJSUA_STATE_CLOSING;
      for (CallSession call : new ArrayList<>(calls.values())) {
        if (call.isLive()) {
          callbacks.addAll(call.hangup(0));
        }
      }
      for (Account account : accounts) {
        account.invalidate();
      }
      accounts.clear();
    }
    try {
      run(callbacks);
    } finally {
      synchronized (LOCK) {
        log(3, "Library destroyed");
        calls.clear();
        transportTypes.clear();
        boundAddresses.clear();
        registeredThreads.clear();
        bridge.clear();
        bridge.put(AudDevManager.SOUND_PORT, new HashSet<>());
        rxLevels.clear();
        state = pjsua_state.PJSUA_STATE_NULL;
      }
    }
  }

  /** Destroys the library if needed; afterwards a new Endpoint may be made. */
  public void delete() {
    try {
      libDestroy();
    } catch (Exception e) {
      // already deleted
    }
    synchronized (LOCK) {
      if (instance == this) {
        instance = null;
      }
    }
  }

  /** A pjsua_state value. */
  public int libGetState() throws Exception {
    synchronized (LOCK) {
      checkAlive("libGetState");
      return state;
    }
  }

  public boolean libIsThreadRegistered() {
    synchronized (LOCK) {
      return instance == this && state != pjsua_state.PJSUA_STATE_NULL
          && registeredThreads.contains(Thread.currentThread());
    }
  }

  public void libRegisterThread(String name) throws Exception {
    synchronized (LOCK) {
      checkAlive("libRegisterThread");
      if (state == pjsua_state.PJSUA_STATE_NULL) {
        throw new Exception("libRegisterThread: library not created");
      }
      registeredThreads.add(Thread.currentThread());
      log(5, "Thread " + name + " registered");
    }
  }

  /**
   * Registered accounts register again. Their confirmed calls are re-invited (onCallMediaState
   * runs), or ended when the account's ipChangeConfig says hangupCalls.
   */
  public void handleIpChange(IpChangeParam prm) throws Exception {
    List<Runnable> callbacks = new ArrayList<>();
    synchronized (LOCK) {
      running("handleIpChange");
      // Unlike pjsua2, onIpChangeProgress never runs and no listener is really restarted; every
      // step happens at once under the lock.
      log(3, "IP address changed: transports restarted");
      for (Account account : new ArrayList<>(accounts)) {
        if (account.isRegistered()) {
          callbacks.addAll(register(account, true));
        }
        boolean hangup = account.config().getIpChangeConfig().getHangupCalls();
        for (CallSession call : calls.values()) {
          if (call.account != account || !call.isLive()) {
            continue;
          }
          if (hangup) {
            callbacks.addAll(call.hangup(0));
          } else {
            callbacks.addAll(call.reinvite());
          }
        }
      }
    }
    run(callbacks);
  }

  public AudDevManager audDevManager() {
    return audDevManager;
  }

  // ---- what the other side of a call does (for tests and the stand-in's runs) ----

  /**
   * A caller sends an INVITE to the first registered account. onIncomingCall runs on this thread
   * before this returns.
   *
   * @param from        the From header value, e.g. {@code "Alice" <sip:100@pbx>}
   * @param headerLines more header lines for the INVITE, e.g. {@code Call-Info: <sip:pbx>;answer-after=0}
   * @return the call id, to pass to the other simulate methods
   */
  public static int simulateIncomingCall(String from, String... headerLines) {
    List<Runnable> callbacks = new ArrayList<>();
    int id;
    synchronized (LOCK) {
      Endpoint ep = instance;
      if (ep == null || ep.state != pjsua_state.PJSUA_STATE_RUNNING) {
        throw new IllegalStateException("simulateIncomingCall: library is not running");
      }
      if (!isSipUri(from)) {
        throw new IllegalArgumentException("simulateIncomingCall: From holds no SIP URI: " + from);
      }
      Account target = null;
      for (Account account : ep.accounts) {
        if (account.isRegistered()) {
          target = account;
          break;
        }
      }
      if (target == null) {
        throw new IllegalStateException("simulateIncomingCall: no account is registered, so no INVITE reaches this side");
      }
      CallSession call = CallSession.incoming(ep, ep.nextCallId++, target, from, headerLines);
      ep.calls.put(call.id, call);
      ep.log(3, "Incoming call " + call.id + " from " + from);
      Account receiver = target;
      OnIncomingCallParam prm = new OnIncomingCallParam(call.id, new SipRxData(call.invite));
      callbacks.add(() -> receiver.onIncomingCall(prm));
      id = call.id;
    }
    run(callbacks);
    return id;
  }

  /**
   * The called party answers an outgoing call: 100 trying (no state change), 101..199 ringing
   * (EARLY), 200..299 accepted (CONNECTING, then CONFIRMED with audio once this side sends the
   * ACK), 300..699 refused (DISCONNECTED).
   */
  public static void simulateRemoteAnswer(int callId, int statusCode) {
    List<Runnable> callbacks;
    synchronized (LOCK) {
      callbacks = call(callId).remoteAnswer(statusCode);
    }
    run(callbacks);
  }

  /**
   * The other party ends the call: a BYE for an answered call, a CANCEL for an incoming call not
   * answered yet.
   *
   * @param hangupCause sent as X-Asterisk-HangupCauseCode when above 0 (16 normal clearing, 20 user
   *                    absent)
   */
  public static void simulateRemoteHangup(int callId, int hangupCause) {
    List<Runnable> callbacks;
    synchronized (LOCK) {
      callbacks = call(callId).remoteHangup(hangupCause);
    }
    run(callbacks);
  }

  /** The DTMF digits dialDtmf sent on the call so far. */
  public static String sentDtmf(int callId) {
    synchronized (LOCK) {
      return call(callId).dtmf.toString();
    }
  }

  private static CallSession call(int callId) {
    CallSession call = instance == null ? null : instance.calls.get(callId);
    if (call == null) {
      throw new IllegalArgumentException("No call " + callId);
    }
    return call;
  }

  // ---- shared with the other classes of the package; callers hold LOCK ----

  static Endpoint instanceOrNull() {
    return instance;
  }

  static Endpoint current(String operation) throws Exception {
    if (instance == null) {
      throw new Exception(operation + ": no endpoint");
    }
    return instance;
  }

  /** The endpoint, initialised (INIT or RUNNING). */
  static Endpoint initialised(String operation) throws Exception {
    Endpoint ep = current(operation);
    if (ep.state != pjsua_state.PJSUA_STATE_INIT && ep.state != pjsua_state.PJSUA_STATE_RUNNING) {
      throw new Exception(operation + ": library is not initialised");
    }
    return ep;
  }

  static Endpoint running(String operation) throws Exception {
    Endpoint ep = current(operation);
    if (ep.state != pjsua_state.PJSUA_STATE_RUNNING) {
      throw new Exception(operation + ": library is not running");
    }
    return ep;
  }

  static CallSession findCall(int callId) {
    return instance == null ? null : instance.calls.get(callId);
  }

  CallSession newOutgoingCall(Account account, Call call, String dstUri) {
    CallSession session = CallSession.outgoing(this, nextCallId++, account, call, dstUri);
    calls.put(session.id, session);
    return session;
  }

  private void checkAlive(String operation) throws Exception {
    if (instance != this) {
      throw new Exception(operation + ": endpoint deleted");
    }
  }

  void log(int level, String message) {
    LogWriter writer = logConfig.getWriter();
    if (writer != null && level <= logConfig.getLevel()) {
      // Of the decor flags only DECOR_NEWLINE has an effect, whereas pjsua2 also prefixes time,
      // sender or thread when their flags are set; entries go only to the writer, never to a
      // console or log file.
      boolean newline = (logConfig.getDecor() & LogConfig.DECOR_NEWLINE) != 0;
      writer.write(new LogEntry(newline ? message + "\n" : message));
    }
  }

  /** The registrar's answer to a REGISTER (renew) or an unregistration. */
  List<Runnable> register(Account account, boolean renew) {
    AccountConfig cfg = account.config();
    String registrar = cfg.getRegConfig().getRegistrarUri();
    int code;
    long expiration = 0;
    if (!transportTypes.containsValue(transportType(registrar))) {
      code = pjsip_status_code.PJSIP_SC_SERVICE_UNAVAILABLE;
      account.setRegistered(false);
    } else if (!renew) {
      code = pjsip_status_code.PJSIP_SC_OK;
      account.setRegistered(false);
    } else if (!hasCredential(cfg, host(registrar))) {
      code = pjsip_status_code.PJSIP_SC_UNAUTHORIZED;
      account.setRegistered(false);
    } else {
      code = pjsip_status_code.PJSIP_SC_OK;
      // Granted as is, whatever timeout the account asks for; pjsua re-registers before the expiry
      // runs out, but this code sets no timer to renew it.
      expiration = REGISTRATION_EXPIRY;
      account.setRegistered(true);
    }
    String reason = pjsip_status_code.reasonPhrase(code);
    log(3, (renew ? "Registration of " : "Unregistration of ") + cfg.getIdUri() + " at " + registrar + ": " + code + " " + reason);
    OnRegStateParam prm = new OnRegStateParam(code, reason, expiration);
    List<Runnable> callbacks = new ArrayList<>();
    callbacks.add(() -> account.onRegState(prm));
    return callbacks;
  }

  private static boolean hasCredential(AccountConfig cfg, String realm) {
    for (AuthCredInfo cred : cfg.getSipConfig().getAuthCreds()) {
      // Only the presence of a username and data is checked, never the password itself, so a wrong
      // password still registers, unlike at a real registrar.
      boolean realmFits = "*".equals(cred.getRealm()) || realm.equalsIgnoreCase(cred.getRealm());
      boolean dataFits = cred.getDataType() == 0 || cred.getDataType() == 1;
      if ("Digest".equalsIgnoreCase(cred.getScheme()) && realmFits && dataFits
          && cred.getUsername() != null && !cred.getUsername().isEmpty()
          && cred.getData() != null && !cred.getData().isEmpty()) {
        return true;
      }
    }
    return false;
  }

  // ---- conference bridge ----

  int addPort() {
    int port = nextPort++;
    bridge.put(port, new HashSet<>());
    return port;
  }

  void removePort(int port) {
    bridge.remove(port);
    for (Set<Integer> sinks : bridge.values()) {
      sinks.remove(port);
    }
    rxLevels.remove(port);
  }

  private Set<Integer> port(int port) throws Exception {
    Set<Integer> sinks = bridge.get(port);
    if (sinks == null) {
      throw new Exception("conference bridge: no port " + port);
    }
    return sinks;
  }

  void connect(int source, int sink) throws Exception {
    port(sink);
    port(source).add(sink);
  }

  void disconnect(int source, int sink) throws Exception {
    port(sink);
    port(source).remove(sink);
  }

  boolean isConnected(int source, int sink) {
    Set<Integer> sinks = bridge.get(source);
    return sinks != null && sinks.contains(sink);
  }

  void setRxLevel(int port, float level) throws Exception {
    port(port);
    rxLevels.put(port, level);
  }

  float rxLevel(int port) {
    return rxLevels.getOrDefault(port, 1f);
  }

  // ---- callbacks and URIs ----

  /**
   * Runs callbacks outside the lock. One that throws does not stop the others; the first exception
   * is thrown afterwards.
   */
  static void run(List<Runnable> callbacks) {
    RuntimeException first = null;
    for (Runnable callback : callbacks) {
      try {
        callback.run();
      } catch (RuntimeException e) {
        if (first == null) {
          first = e;
        } else {
          first.addSuppressed(e);
        }
      }
    }
    if (first != null) {
      throw first;
    }
  }

  /** The bare URI: what stands inside {@code <...>}, or the whole text. */
  static String addrSpec(String uri) {
    if (uri == null) {
      return "";
    }
    int open = uri.indexOf('<');
    int close = uri.indexOf('>', open + 1);
    return open >= 0 && close > open ? uri.substring(open + 1, close).trim() : uri.trim();
  }

  static boolean isSipUri(String uri) {
    String spec = addrSpec(uri).toLowerCase(Locale.ROOT);
    return (spec.startsWith("sip:") && spec.length() > 4) || (spec.startsWith("sips:") && spec.length() > 5);
  }

  static String host(String uri) {
    String spec = addrSpec(uri);
    String rest = spec.substring(spec.indexOf(':') + 1);
    rest = rest.substring(rest.indexOf('@') + 1);
    int end = rest.length();
    for (char stop : new char[] {';', ':', '?', '>'}) {
      int i = rest.indexOf(stop);
      if (i >= 0 && i < end) {
        end = i;
      }
    }
    return rest.substring(0, end);
  }

  static int transportType(String uri) {
    String spec = addrSpec(uri).toLowerCase(Locale.ROOT);
    if (spec.startsWith("sips:") || spec.contains(";transport=tls")) {
      return TRANSPORT_TLS;
    }
    return spec.contains(";transport=tcp") ? TRANSPORT_TCP : TRANSPORT_UDP;
  }
}
