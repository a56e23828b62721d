package de.bravaria.integration.uci.java.v30.ucp.exceptions;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;

/**
 * This exception is thrown when sending events on the connection which is actually not connected.
 */
public class UcpNotConnectedException extends UciException {
  private static final long serialVersionUID = 1L;

public UcpNotConnectedException() {
    super();
  }

  public UcpNotConnectedException(String message) {
    super(message);
  }

  /**
   * Pass the underlying failure as the cause when the missing connection was detected through
   * another exception.
   */
  public UcpNotConnectedException(String message, Throwable cause) {
    super(message, cause);
  }

}
