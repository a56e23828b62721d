// Stand-in for the pjsua2 SIP binding (no native library here): what an account does when the device's IP address changes.
package jalmenia;

public class AccountIpChangeConfig extends PersistentObject {
  /**
   * This starts false here, while pjsua2's account defaults shut the transport down on an IP
   * change.
   */
  private boolean shutdownTp;
  private boolean hangupCalls;
  private long reinviteFlags;

  public boolean getShutdownTp() {
    return shutdownTp;
  }

  public void setShutdownTp(boolean shutdownTp) {
    this.shutdownTp = shutdownTp;
  }

  /** True: calls end on an IP change; false: they are re-invited. */
  public boolean getHangupCalls() {
    return hangupCalls;
  }

  public void setHangupCalls(boolean hangupCalls) {
    this.hangupCalls = hangupCalls;
  }

  public long getReinviteFlags() {
    return reinviteFlags;
  }

  public void setReinviteFlags(long reinviteFlags) {
    this.reinviteFlags = reinviteFlags;
  }

  @Override
  public void readObject(ContainerNode node) throws Exception {
    ContainerNode n = node.readContainer("AccountIpChangeConfig");
    shutdownTp = n.readBool("shutdownTp");
    hangupCalls = n.readBool("hangupCalls");
    reinviteFlags = n.readInt("reinviteFlags");
  }

  @Override
  public void writeObject(ContainerNode node) throws Exception {
    ContainerNode n = node.writeNewContainer("AccountIpChangeConfig");
    n.writeBool("shutdownTp", shutdownTp);
    n.writeBool("hangupCalls", hangupCalls);
    n.writeInt("reinviteFlags", (int) reinviteFlags);
  }
}
