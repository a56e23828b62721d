// Stand-in for the pjsua2 SIP binding (no native library here): settings of an account, handed to Account.create.
package jalmenia;

public class AccountConfig extends PersistentObject {
  private String idUri = "";
  private final AccountRegConfig regConfig = new AccountRegConfig();
  private final AccountSipConfig sipConfig = new AccountSipConfig();
  private final AccountNatConfig natConfig = new AccountNatConfig();
  private final AccountIpChangeConfig ipChangeConfig = new AccountIpChangeConfig();
  private final AccountMediaConfig mediaConfig = new AccountMediaConfig();
  private final AccountVideoConfig videoConfig = new AccountVideoConfig();

  public AccountConfig() {
  }

  /** The account's own address, e.g. sip:1234@pbx;transport=tls. */
  public String getIdUri() {
    return idUri;
  }

  public void setIdUri(String idUri) {
    this.idUri = idUri;
  }

  public AccountRegConfig getRegConfig() {
    return regConfig;
  }

  public AccountSipConfig getSipConfig() {
    return sipConfig;
  }

  public AccountNatConfig getNatConfig() {
    return natConfig;
  }

  public AccountIpChangeConfig getIpChangeConfig() {
    return ipChangeConfig;
  }

  public AccountMediaConfig getMediaConfig() {
    return mediaConfig;
  }

  public AccountVideoConfig getVideoConfig() {
    return videoConfig;
  }

  @Override
  public void readObject(ContainerNode node) throws Exception {
    ContainerNode n = node.readContainer("AccountConfig");
    idUri = n.readString("idUri");
    regConfig.readObject(n);
    sipConfig.readObject(n);
    natConfig.readObject(n);
    ipChangeConfig.readObject(n);
    mediaConfig.readObject(n);
    videoConfig.readObject(n);
  }

  @Override
  public void writeObject(ContainerNode node) throws Exception {
    // Only the id URI and these six groups are written; pjsua2's AccountConfig also saves the
    // account's priority and its call, presence and MWI settings.
    ContainerNode n = node.writeNewContainer("AccountConfig");
    n.writeString("idUri", idUri);
    regConfig.writeObject(n);
    sipConfig.writeObject(n);
    natConfig.writeObject(n);
    ipChangeConfig.writeObject(n);
    mediaConfig.writeObject(n);
    videoConfig.writeObject(n);
  }
}
