/*
 * Declares module-instance listing, state setting and state subscriptions keyed by uuid strings.
 * Subscription can be narrowed per uuid list or dropped as a whole, and every method may throw
 * UciException.
 */
package de.bravaria.integration.uci.java.v30.ucp.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;

import java.util.List;
import java.util.Map;

@RpcInterface("ucp.v30.requests.modules")
@UciService("ucp.v30.requests.modules")
public interface UcpModuleInstanceRequests {
  public static final String SERVICE_NAME = "ucp.v30.requests.modules";

  List<Map<String, Object>> getModuleInstances() throws UciException;

  List<String> getSubscribedModuleInstanceUuids() throws UciException;

  /**
   * Takes a boxed Boolean, so null is accepted at the Java level, unlike the primitive booleans
   * used elsewhere.
   */
  void setModuleInstanceState(List<String> uuids, Boolean state) throws UciException;

  /**
   * Returns a list of maps for the uuids passed in, not nothing as the unsubscribe methods do.
   */
  List<Map<String, Object>> subscribeForModuleInstanceState(List<String> moduleInstanceUuids)
      throws UciException;

  /**
   * Takes no ids, unlike unsubscribeFromModuleInstanceState, which takes a uuid list.
   */
  void unsubscribeFromAllModuleInstanceState() throws UciException;

  void unsubscribeFromModuleInstanceState(List<String> uuids) throws UciException;

}
