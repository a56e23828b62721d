// Stand-in for the pjsua2 SIP binding (no native library here): video settings of an account; kept and saved, calls here carry no video.
package jalmenia;

public class AccountVideoConfig extends PersistentObject {
  private boolean autoTransmitOutgoing;
  private boolean autoShowIncoming;

  public boolean getAutoTransmitOutgoing() {
    return autoTransmitOutgoing;
  }

  public void setAutoTransmitOutgoing(boolean autoTransmitOutgoing) {
    this.autoTransmitOutgoing = autoTransmitOutgoing;
  }

  public boolean getAutoShowIncoming() {
    return autoShowIncoming;
  }

  public void setAutoShowIncoming(boolean autoShowIncoming) {
    this.autoShowIncoming = autoShowIncoming;
  }

  @Override
  public void readObject(ContainerNode node) throws Exception {
    ContainerNode n = node.readContainer("AccountVideoConfig");
    autoTransmitOutgoing = n.readBool("autoTransmitOutgoing");
    autoShowIncoming = n.readBool("autoShowIncoming");
  }

  @Override
  public void writeObject(ContainerNode node) throws Exception {
    ContainerNode n = node.writeNewContainer("AccountVideoConfig");
    n.writeBool("autoTransmitOutgoing", autoTransmitOutgoing);
    n.writeBool("autoShowIncoming", autoShowIncoming);
  }
}
