// Stand-in for the pjsua2 SIP binding (no native library here): NAT settings of an account; kept and saved, with no NAT to cross here.
package jalmenia;

public class AccountNatConfig extends PersistentObject {
  private boolean iceEnabled;
  private int sdpNatRewriteUse;
  /**
   * This starts at 0 here; pjsua2's account defaults have contact rewriting on.
   */
  private int contactRewriteUse;
  private int contactRewriteMethod;
  private int mediaStunUse;
  private int sipStunUse;

  public void setIceEnabled(boolean iceEnabled) {
    this.iceEnabled = iceEnabled;
  }

  public int getSdpNatRewriteUse() {
    return sdpNatRewriteUse;
  }

  public void setSdpNatRewriteUse(int sdpNatRewriteUse) {
    this.sdpNatRewriteUse = sdpNatRewriteUse;
  }

  public int getContactRewriteUse() {
    return contactRewriteUse;
  }

  public void setContactRewriteUse(int contactRewriteUse) {
    this.contactRewriteUse = contactRewriteUse;
  }

  public int getContactRewriteMethod() {
    return contactRewriteMethod;
  }

  public void setContactRewriteMethod(int contactRewriteMethod) {
    this.contactRewriteMethod = contactRewriteMethod;
  }

  public int getMediaStunUse() {
    return mediaStunUse;
  }

  public void setMediaStunUse(int mediaStunUse) {
    this.mediaStunUse = mediaStunUse;
  }

  public int getSipStunUse() {
    return sipStunUse;
  }

  public void setSipStunUse(int sipStunUse) {
    this.sipStunUse = sipStunUse;
  }

  @Override
  public void readObject(ContainerNode node) throws Exception {
    ContainerNode n = node.readContainer("AccountNatConfig");
    iceEnabled = n.readBool("iceEnabled");
    sdpNatRewriteUse = n.readInt("sdpNatRewriteUse");
    contactRewriteUse = n.readInt("contactRewriteUse");
    contactRewriteMethod = n.readInt("contactRewriteMethod");
    mediaStunUse = n.readInt("mediaStunUse");
    sipStunUse = n.readInt("sipStunUse");
  }

  @Override
  public void writeObject(ContainerNode node) throws Exception {
    ContainerNode n = node.writeNewContainer("AccountNatConfig");
    n.writeBool("iceEnabled", iceEnabled);
    n.writeInt("sdpNatRewriteUse", sdpNatRewriteUse);
    n.writeInt("contactRewriteUse", contactRewriteUse);
    n.writeInt("contactRewriteMethod", contactRewriteMethod);
    n.writeInt("mediaStunUse", mediaStunUse);
    n.writeInt("sipStunUse", sipStunUse);
  }
}
