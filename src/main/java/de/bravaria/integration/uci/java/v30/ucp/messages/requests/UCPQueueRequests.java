/*
 * Declares the remote queue operations as a Java interface that carries the same service name in
 * both annotations and in SERVICE_NAME. Queries take an int queue id and return untyped
 * string-keyed maps. Every method may throw UciException.
 */
package de.bravaria.integration.uci.java.v30.ucp.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;

import java.util.List;
import java.util.Map;

@RpcInterface("ucp.v30.requests.queue")
@UciService("ucp.v30.requests.queue")
public interface UCPQueueRequests {

  /**
   * Holds the same string as both annotations, so keep all three in step when renaming.
   */
  public static final String SERVICE_NAME = "ucp.v30.requests.queue";

  /**
   * Each returned row is a map from field name to Object with no fixed schema in this interface,
   * so callers cast the values themselves.
   */
  List<Map<String, Object>> getCallsForQueue(int queueId) throws UciException;

  List<Map<String, Object>> getQueueAgents(int queueId) throws UciException;

  Map<String, Object> getQueueSetting(int queueId) throws UciException;

  List<Map<String, Object>> getQueueSettings() throws UciException;

  Map<String, Object> getQueueStatistics(int queueId) throws UciException;

  /**
   * Grabs a caller waiting in the given queue onto the given phone.
   */
  void grabQueueCaller(int queueId, String callId, String phoneId) throws UciException;

}
