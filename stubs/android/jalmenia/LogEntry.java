// Stand-in for the pjsua2 SIP binding (no native library here): one line of the library's log, handed to a LogWriter.
package jalmenia;

/**
 * Only msg here, while pjsua2 also gives level and thread fields.
 */
public class LogEntry {
  private final String msg;

  LogEntry(String msg) {
    this.msg = msg;
  }

  public String getMsg() {
    return msg;
  }
}
