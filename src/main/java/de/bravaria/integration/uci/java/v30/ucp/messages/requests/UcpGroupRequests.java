/*
 * Declares group-setting access as string-keyed maps. Reads return a list, and writes accept
 * either one map or a whole list. Every method may throw UciException.
 */
package de.bravaria.integration.uci.java.v30.ucp.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;

import java.util.List;
import java.util.Map;

@RpcInterface("ucp.v30.requests.group")
@UciService("ucp.v30.requests.group")
public interface UcpGroupRequests {

  public static final String SERVICE_NAME = "ucp.v30.requests.group";

  List<Map<String, Object>> getGroupSettings() throws UciException;

  void setGroupSetting(Map<String, Object> setting) throws UciException;

  /**
   * Takes a list of maps of the same shape as the single map given to setGroupSetting.
   */
  void setGroupSettings(List<Map<String, Object>> setting) throws UciException;

}
