// Stand-in for the pjsua2 SIP binding (no native library here): settings of a SIP transport (listening port).
package jalmenia;

public class TransportConfig extends PersistentObject {
  private long port;
  private TlsConfig tlsConfig = new TlsConfig();

  /** 0 lets the endpoint choose. */
  public long getPort() {
    return port;
  }

  public void setPort(long port) {
    this.port = port;
  }

  public void setTlsConfig(TlsConfig tlsConfig) {
    this.tlsConfig = tlsConfig;
  }

  @Override
  public void readObject(ContainerNode node) throws Exception {
    // Only port is saved and read, while pjsua2 also stores portRange, addresses and tlsConfig.
    port = node.readContainer("TransportConfig").readInt("port");
  }

  @Override
  public void writeObject(ContainerNode node) throws Exception {
    node.writeNewContainer("TransportConfig").writeInt("port", (int) port);
  }
}
