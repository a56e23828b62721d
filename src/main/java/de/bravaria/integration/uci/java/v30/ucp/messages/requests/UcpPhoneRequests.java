/*
 * Declares phone settings and SIP registration. Phone and display-number ids are strings that the
 * getters return and the setters accept. Registrations take and return string-keyed maps, and
 * every method may throw UciException.
 */
package de.bravaria.integration.uci.java.v30.ucp.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;

import java.util.List;
import java.util.Map;

/**
 * Provides management functions for phones.
 */

@RpcInterface("ucp.v30.requests.phone")
@UciService("ucp.v30.requests.phone")
public interface UcpPhoneRequests {

  public static final String SERVICE_NAME = "ucp.v30.requests.phone";

  /**
   * Returns one map per entry; setDisplayNumberId takes a single id string.
   */
  List<Map<String, Object>> getAvailableDisplayNumbers() throws UciException;

  List<String> getAvailableServerAddresses() throws UciException;

  boolean getCallWaitingIndication() throws UciException;

  String getDisplayNumberId() throws UciException;

  /**
   * Returns the id strings that setPrimaryPhoneId and the phoneId parameters of other interfaces
   * accept.
   */
  List<String> getPhoneIds() throws UciException;

  String getPrimaryPhoneId() throws UciException;

  Map<String, Object> registerSipPhone(Map<String, Object> type) throws UciException;

  /**
   * Takes the params map before the type map; registerSipPhone takes only the type map.
   */
  Map<String, Object> registerSipPhoneWithPushNotifications(Map<String, Object> params,
      Map<String, Object> type) throws UciException;

  /**
   * Setter matching getCallWaitingIndication, using a primitive boolean.
   */
  void setCallWaitingIndication(boolean callWaitingIndicationNew) throws UciException;

  void setDisplayNumberId(String id) throws UciException;

  void setPrimaryPhoneId(String id) throws UciException;

}
