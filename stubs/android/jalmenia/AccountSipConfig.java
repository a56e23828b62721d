// Stand-in for the pjsua2 SIP binding (no native library here): SIP settings of an account (its credentials).
package jalmenia;

public class AccountSipConfig extends PersistentObject {
  private AuthCredInfoVector authCreds = new AuthCredInfoVector();

  /** The list itself, not a copy: changing it changes this setting. */
  public AuthCredInfoVector getAuthCreds() {
    return authCreds;
  }

  /** Keeps a copy of the list. */
  public void setAuthCreds(AuthCredInfoVector authCreds) {
    this.authCreds = new AuthCredInfoVector(authCreds);
  }

  @Override
  public void readObject(ContainerNode node) throws Exception {
    ContainerNode creds = node.readContainer("AccountSipConfig").readArray("authCreds");
    authCreds.clear();
    while (creds.hasUnread()) {
      ContainerNode c = creds.readContainer("AuthCredInfo");
      authCreds.add(new AuthCredInfo(c.readString("scheme"), c.readString("realm"), c.readString("username"),
          c.readInt("dataType"), c.readString("data")));
    }
  }

  @Override
  public void writeObject(ContainerNode node) throws Exception {
    // Only the credentials are written here; pjsua2's AccountSipConfig also saves proxies, contact
    // settings and the transport id.
    ContainerNode creds = node.writeNewContainer("AccountSipConfig").writeNewArray("authCreds");
    for (AuthCredInfo cred : authCreds) {
      ContainerNode c = creds.writeNewContainer("AuthCredInfo");
      c.writeString("scheme", cred.getScheme());
      c.writeString("realm", cred.getRealm());
      c.writeString("username", cred.getUsername());
      c.writeInt("dataType", cred.getDataType());
      c.writeString("data", cred.getData());
    }
  }
}
