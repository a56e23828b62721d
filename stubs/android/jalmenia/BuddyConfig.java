// Stand-in for the pjsua2 SIP binding (no native library here): settings of a buddy (a watched contact).
package jalmenia;

public class BuddyConfig extends PersistentObject {
  /**
   * With no setters, uri and subscribe change only through readObject; pjsua2 lets the app assign
   * both directly.
   */
  private String uri = "";
  private boolean subscribe;

  public BuddyConfig() {
  }

  public String getUri() {
    return uri;
  }

  /** Whether to subscribe to the buddy's presence. */
  public boolean getSubscribe() {
    return subscribe;
  }

  @Override
  public void readObject(ContainerNode node) throws Exception {
    ContainerNode n = node.readContainer("BuddyConfig");
    uri = n.readString("uri");
    subscribe = n.readBool("subscribe");
  }

  @Override
  public void writeObject(ContainerNode node) throws Exception {
    ContainerNode n = node.writeNewContainer("BuddyConfig");
    n.writeString("uri", uri);
    n.writeBool("subscribe", subscribe);
  }
}
