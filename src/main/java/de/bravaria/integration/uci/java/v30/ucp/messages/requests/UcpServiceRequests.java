/*
 * Declares discovery of the event and request names the service offers, plus event subscription by
 * name. Names are plain strings, and every method may throw UciException.
 */
package de.bravaria.integration.uci.java.v30.ucp.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;

import java.util.List;

@RpcInterface("ucp.v30.requests.service")
@UciService("ucp.v30.requests.service")
public interface UcpServiceRequests {

  public static final String SERVICE_NAME = "ucp.v30.requests.service";

  /**
   * Returns name strings of the same type providesEvents and subscribeEvents take.
   */
  List<String> getProvidedEvents() throws UciException;

  List<String> getProvidedRequests() throws UciException;

  boolean providesEvents(String eventType) throws UciException;

  boolean providesRequests(String request) throws UciException;

  /**
   * Returns a boolean, while the matching unsubscribeEvents returns nothing.
   */
  boolean subscribeEvents(String update) throws UciException;

  void unsubscribeEvents(String update) throws UciException;

}
