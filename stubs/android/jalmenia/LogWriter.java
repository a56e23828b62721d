// Stand-in for the pjsua2 SIP binding (no native library here): receiver of the library's log; subclasses override write.
package jalmenia;

public class LogWriter {
  public void write(LogEntry entry) {
  }
}
