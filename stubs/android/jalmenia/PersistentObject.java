// Stand-in for the pjsua2 SIP binding (no native library here): a setting that can be saved into and read back from a ContainerNode.
package jalmenia;

public abstract class PersistentObject {
  public abstract void readObject(ContainerNode node) throws Exception;

  public abstract void writeObject(ContainerNode node) throws Exception;
}
