/*
 * Base checked exception for UCI calls. Its constructors only forward message and cause to
 * Exception.
 */
package de.bravaria.integration.uci.java.v22.exceptions;

public class UciException extends Exception {

  private static final long serialVersionUID = 1L;

  public UciException() {
    super();
  }

  public UciException(String message) {
    super(message);
  }

  public UciException(String message, Throwable cause) {
    super(message, cause);
  }

}
