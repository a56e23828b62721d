/*
 * Declares system queries for line and web-server configuration as maps, version and time-zone
 * strings, and permission checks. Every method may throw UciException.
 */
package de.bravaria.integration.uci.java.v30.ucp.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;

import java.util.List;
import java.util.Map;

@RpcInterface("ucp.v30.requests.system")
@UciService("ucp.v30.requests.system")
public interface UcpSystemRequests {

  public static final String SERVICE_NAME = "ucp.v30.requests.system";

  Map<String, Object> getGlobalLineConfiguration() throws UciException;

  /**
   * Takes one string, package1, and returns a list of permission strings.
   */
  List<String> getPermissions(String package1) throws UciException;

  String getServerVersion() throws UciException;

  String getTimeZoneId() throws UciException;

  Map<String, Object> getWebServerConfiguration() throws UciException;

  /**
   * Takes one permission string and answers with a boolean.
   */
  boolean requestPermission(String permission) throws UciException;

}
