// Stand-in for the pjsua2 SIP binding (no native library here): registration settings of an account.
package jalmenia;

public class AccountRegConfig extends PersistentObject {
  private String registrarUri = "";
  private boolean registerOnAdd = true;

  /** Empty: the account does not register. */
  public String getRegistrarUri() {
    return registrarUri;
  }

  public void setRegistrarUri(String registrarUri) {
    this.registrarUri = registrarUri;
  }

  public boolean getRegisterOnAdd() {
    return registerOnAdd;
  }

  public void setRegisterOnAdd(boolean registerOnAdd) {
    this.registerOnAdd = registerOnAdd;
  }

  @Override
  public void readObject(ContainerNode node) throws Exception {
    ContainerNode n = node.readContainer("AccountRegConfig");
    registrarUri = n.readString("registrarUri");
    registerOnAdd = n.readBool("registerOnAdd");
  }

  @Override
  public void writeObject(ContainerNode node) throws Exception {
    ContainerNode n = node.writeNewContainer("AccountRegConfig");
    n.writeString("registrarUri", registrarUri);
    n.writeBool("registerOnAdd", registerOnAdd);
  }
}
