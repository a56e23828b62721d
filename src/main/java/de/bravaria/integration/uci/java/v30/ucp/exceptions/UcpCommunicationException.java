package de.bravaria.integration.uci.java.v30.ucp.exceptions;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;

/**
 * This exception is thrown when sending events from UCP to BRAVARIA fails.
 */
public class UcpCommunicationException extends UciException {
  private static final long serialVersionUID = 1L;

public UcpCommunicationException() {
    super();
  }

  public UcpCommunicationException(String message) {
    super(message);
  }

  /**
   * Keep the underlying failure as the cause so the reason sending failed is not lost.
   */
  public UcpCommunicationException(String message, Throwable cause) {
    super(message, cause);
  }

}
