// Stand-in for the pjsua2 SIP binding (no native library here): media settings of an account (SRTP); kept and saved.
package jalmenia;

public class AccountMediaConfig extends PersistentObject {
  private int srtpUse;
  private int srtpSecureSignaling;

  /** A pj_media_srtp_use value. */
  public int getSrtpUse() {
    return srtpUse;
  }

  public void setSrtpUse(int srtpUse) {
    this.srtpUse = srtpUse;
  }

  public int getSrtpSecureSignaling() {
    return srtpSecureSignaling;
  }

  public void setSrtpSecureSignaling(int srtpSecureSignaling) {
    this.srtpSecureSignaling = srtpSecureSignaling;
  }

  @Override
  public void readObject(ContainerNode node) throws Exception {
    ContainerNode n = node.readContainer("AccountMediaConfig");
    srtpUse = n.readInt("srtpUse");
    srtpSecureSignaling = n.readInt("srtpSecureSignaling");
  }

  @Override
  public void writeObject(ContainerNode node) throws Exception {
    ContainerNode n = node.writeNewContainer("AccountMediaConfig");
    n.writeInt("srtpUse", srtpUse);
    n.writeInt("srtpSecureSignaling", srtpSecureSignaling);
  }
}
