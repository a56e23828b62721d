// Stand-in for the pjsua2 SIP binding (no native library here): a watched contact; the registrar here keeps no presence, so a subscription is accepted and reports the status as unknown.
package jalmenia;

public class Buddy {
  private Account account;
  private boolean created;
  private int subState = pjsip_evsub_state.PJSIP_EVSUB_STATE_NULL;

  public Buddy() {
  }

  public void create(Account acc, BuddyConfig cfg) throws Exception {
    synchronized (Endpoint.LOCK) {
      if (created) {
        throw new Exception("Buddy.create: buddy already created");
      }
      if (acc == null || !acc.isValid()) {
        throw new Exception("Buddy.create: no valid account");
      }
      if (!Endpoint.isSipUri(cfg.getUri())) {
        throw new Exception("Buddy.create: invalid URI '" + cfg.getUri() + "'");
      }
      // The config's subscribe flag is ignored; pjsua2's Buddy.create starts the presence
      // subscription itself when it is set.
      account = acc;
      created = true;
    }
  }

  /** Starts or ends the presence subscription; onBuddyState runs before this returns. */
  public void subscribePresence(boolean subscribe) throws Exception {
    synchronized (Endpoint.LOCK) {
      if (!created || !account.isValid()) {
        throw new Exception("subscribePresence: buddy has no valid account");
      }
      subState = subscribe ? pjsip_evsub_state.PJSIP_EVSUB_STATE_ACTIVE : pjsip_evsub_state.PJSIP_EVSUB_STATE_TERMINATED;
    }
    onBuddyState();
  }

  public BuddyInfo getInfo() throws Exception {
    synchronized (Endpoint.LOCK) {
      if (!created) {
        throw new Exception("Buddy.getInfo: buddy not created");
      }
      return new BuddyInfo(subState, new PresenceStatus(pjsua_buddy_status.PJSUA_BUDDY_STATUS_UNKNOWN, ""));
    }
  }

  public void delete() {
    synchronized (Endpoint.LOCK) {
      created = false;
    }
  }

  public void onBuddyState() {
  }
}
