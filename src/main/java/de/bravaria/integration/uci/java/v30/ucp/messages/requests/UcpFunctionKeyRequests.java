/*
 * Declares function-key operations addressed by key or repId strings. They cover listing, per-key
 * lookups, key presses and three searches that share a name argument. Results are untyped
 * string-keyed maps or lists of them, and every method may throw UciException.
 */
package de.bravaria.integration.uci.java.v30.ucp.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;

import java.util.List;
import java.util.Map;

/**
 * Provides management functions for function keys.
 */

@RpcInterface("ucp.v30.requests.functionKey")
@UciService("ucp.v30.requests.functionKey")
public interface UcpFunctionKeyRequests {

  public static final String SERVICE_NAME = "ucp.v30.requests.functionKey";

  /**
   * Returns a single map, whereas getFunctionKeys returns a list of maps.
   */
  Map<String, Object> getALLFunctionKeys() throws UciException;

  /**
   * Per-key lookups take the key string. This one and getRedirectSettingsForKey return lists,
   * while the contact and image lookups return one map.
   */
  List<Map<String, Object>> getCallInfoForKey(String key) throws UciException;

  Map<String, Object> getContactInfoForKey(String key) throws UciException;

  List<Map<String, Object>> getFunctionKeys() throws UciException;

  Map<String, Object> getImageForKey(String key) throws UciException;

  List<Map<String, Object>> getRedirectSettingsForKey(String key) throws UciException;

  /**
   * Takes a repId and an untyped list of Object arguments, so the element types go unchecked at
   * compile time.
   */
  void pressKey(String repId, List<Object> arguments) throws UciException;

  /**
   * Each of the three search methods takes a name plus one other string criterion and returns a
   * single map.
   */
  Map<String, Object> searchFunctionKeys(String name, String number) throws UciException;

  Map<String, Object> searchFunctionKeysByEmail(String name, String email) throws UciException;

  Map<String, Object> searchFunctionKeysByJabberId(String name, String jabberId) throws UciException;

  /**
   * Takes a repId string, the same parameter name pressKey uses.
   */
  void terminateSearchRequest(String repId) throws UciException;

}
