// Stand-in for the pjsua2 SIP binding (no native library here): a SIP account; registers at its registrar (see Endpoint) and receives incoming calls.
package jalmenia;

import java.util.ArrayList;
import java.util.List;

public class Account {
  private AccountConfig config;
  private boolean valid;
  private boolean registered;

  public Account() {
  }

  /**
   * Adds the account to the initialised library. With a registrar and registerOnAdd it registers
   * at once: onRegState runs before this returns.
   */
  public void create(AccountConfig cfg) throws Exception {
    List<Runnable> callbacks = new ArrayList<>();
    synchronized (Endpoint.LOCK) {
      Endpoint ep = Endpoint.initialised("Account.create");
      if (valid) {
        throw new Exception("Account.create: account already created");
      }
      if (!Endpoint.isSipUri(cfg.getIdUri())) {
        throw new Exception("Account.create: invalid id URI '" + cfg.getIdUri() + "'");
      }
      config = cfg;
      valid = true;
      ep.accounts.add(this);
      ep.log(3, "Account " + cfg.getIdUri() + " added");
      if (cfg.getRegConfig().getRegisterOnAdd() && !cfg.getRegConfig().getRegistrarUri().isEmpty()) {
        callbacks = ep.register(this, true);
      }
    }
    // The callbacks run here on the caller's thread, so onRegState arrives before create returns;
    // in pjsua2 the registrar's answer comes later, on the library's own thread.
    Endpoint.run(callbacks);
  }

  /** Registers (true) or unregisters (false); onRegState gets the registrar's answer. */
  public void setRegistration(boolean renew) throws Exception {
    List<Runnable> callbacks;
    synchronized (Endpoint.LOCK) {
      if (!valid) {
        throw new Exception("setRegistration: account is not valid");
      }
      Endpoint ep = Endpoint.initialised("setRegistration");
      if (config.getRegConfig().getRegistrarUri().isEmpty()) {
        throw new Exception("setRegistration: account has no registrar");
      }
      callbacks = ep.register(this, renew);
    }
    Endpoint.run(callbacks);
  }

  /** Removes the account from the library; it takes no more calls. */
  public void shutdown() {
    synchronized (Endpoint.LOCK) {
      if (!valid) {
        return;
      }
      Endpoint ep = Endpoint.instanceOrNull();
      if (ep != null) {
        // Removal sends no unregistration here, unlike pjsua2, which unregisters a registered
        // account before removing it.
        ep.accounts.remove(this);
        ep.log(3, "Account " + config.getIdUri() + " removed");
      }
      invalidate();
    }
  }

  public void delete() {
    shutdown();
  }

  public boolean isValid() {
    synchronized (Endpoint.LOCK) {
      return valid;
    }
  }

  public void onRegState(OnRegStateParam prm) {
  }

  public void onIncomingCall(OnIncomingCallParam prm) {
  }

  public void onInstantMessage(OnInstantMessageParam prm) {
  }

  AccountConfig config() {
    return config;
  }

  boolean isRegistered() {
    return registered;
  }

  void setRegistered(boolean registered) {
    this.registered = registered;
  }

  void invalidate() {
    valid = false;
    registered = false;
  }
}
