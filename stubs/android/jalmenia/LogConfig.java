// Stand-in for the pjsua2 SIP binding (no native library here): log settings of the endpoint.
package jalmenia;

public class LogConfig extends PersistentObject {
  /** Decor flag: end each message with a newline. */
  static final long DECOR_NEWLINE = 0x80L;
  /** Decor flag: colour codes; a LogWriter never gets any here. */
  static final long DECOR_COLOR = 0x100L;

  private long level = 5;
  private long consoleLevel = 4;
  private long decor = DECOR_NEWLINE | DECOR_COLOR;
  private LogWriter writer;

  /** Entries up to this level reach the writer. */
  public long getLevel() {
    return level;
  }

  public void setLevel(long level) {
    this.level = level;
  }

  public void setConsoleLevel(long consoleLevel) {
    this.consoleLevel = consoleLevel;
  }

  public long getDecor() {
    return decor;
  }

  public void setDecor(long decor) {
    this.decor = decor;
  }

  public LogWriter getWriter() {
    return writer;
  }

  public void setWriter(LogWriter writer) {
    this.writer = writer;
  }

  @Override
  public void readObject(ContainerNode node) throws Exception {
    // Reads only level, consoleLevel and decor, while pjsua2 also stores msgLogging, filename and
    // fileFlags.
    ContainerNode n = node.readContainer("LogConfig");
    level = n.readInt("level");
    consoleLevel = n.readInt("consoleLevel");
    decor = n.readInt("decor");
  }

  @Override
  public void writeObject(ContainerNode node) throws Exception {
    ContainerNode n = node.writeNewContainer("LogConfig");
    n.writeInt("level", (int) level);
    n.writeInt("consoleLevel", (int) consoleLevel);
    n.writeInt("decor", (int) decor);
  }
}
