// Stand-in for the pjsua2 SIP binding (no native library here): settings handed to Endpoint.libInit.
package jalmenia;

public class EpConfig extends PersistentObject {
  private final LogConfig logConfig = new LogConfig();

  public LogConfig getLogConfig() {
    return logConfig;
  }

  @Override
  public void readObject(ContainerNode node) throws Exception {
    // Reads only log settings, unlike pjsua2, whose EpConfig also stores user-agent and media
    // settings.
    logConfig.readObject(node.readContainer("EpConfig"));
  }

  @Override
  public void writeObject(ContainerNode node) throws Exception {
    logConfig.writeObject(node.writeNewContainer("EpConfig"));
  }
}
