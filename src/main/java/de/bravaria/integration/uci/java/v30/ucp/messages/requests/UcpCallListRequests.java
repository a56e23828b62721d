/*
 * Declares call-list operations keyed by entry id strings. They cover paged retrieval, deletion,
 * comment and called-back marks, and a callback call. Results are string-keyed maps or nothing,
 * and every method may throw UciException.
 */
package de.bravaria.integration.uci.java.v30.ucp.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Provides access to a call list.
 */

@RpcInterface("ucp.v30.requests.callList")
@UciService("ucp.v30.requests.callList")
public interface UcpCallListRequests {

  public static final String SERVICE_NAME = "ucp.v30.requests.callList";

  /**
   * Paired with setCallListEntryCalledBack, which takes an explicit boolean instead of clearing
   * the mark.
   */
  void clearCallListEntryCalledBack(String entryId) throws UciException;

  void clearCallListEntryComment(String entryId) throws UciException;

  /**
   * Takes a list of entry ids for many entries at once, next to the single-id deleteCallListEntry.
   */
  void deleteCallListEntries(List<String> callListEntryIds) throws UciException;

  void deleteCallListEntry(String callListEntryId) throws UciException;

  /**
   * Takes a date range, five free-text strings and two ints, and returns one string-keyed map
   * rather than a list of rows.
   */
  Map<String, Object> getCallList(Date fromDate, Date toDate, String direction, String callerNumber,
      String type, String sortBy, String order, int index, int pageSize) throws UciException;

  List<Map<String, Object>> getRedialList() throws UciException;

  /**
   * The only call-list operation returning a String; the other methods return nothing, a map or a
   * list of maps.
   */
  String placeCallbackCallWithPhone(String callListEntryId, String phoneId, String faxFile)
      throws UciException;

  void setCallListEntryCalledBack(String entryId, boolean processed) throws UciException;

  /**
   * Paired with clearCallListEntryComment, which takes only the entry id.
   */
  void setCallListEntryComment(String entryId, String comment) throws UciException;

}
