/*
 * Declares monitor-list operations keyed by string ids. They cover paged retrieval, single and
 * bulk deletion, and file access. A nested interface names the download channel tied to
 * getMonitorFile, and every list method may throw UciException.
 */
package de.bravaria.integration.uci.java.v30.ucp.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.services.filetransfer.common.RpcFileDownload;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;

import java.util.Date;
import java.util.List;
import java.util.Map;

@RpcInterface("ucp.v30.requests.monitorList")
@UciService("ucp.v30.requests.monitorList")
public interface UcpMonitorListRequests {

  public static final String SERVICE_NAME = "ucp.v30.requests.monitorList";

  void deleteMonitorListEntries(List<String> monitorListEntryIds) throws UciException;

  void deleteMonitorListEntry(String monitorListEntryId) throws UciException;

  /**
   * Returns a String for the monitor id, as getMonitorFileUrl does.
   */
  String getMonitorFile(String monitorId) throws UciException;

  String getMonitorFileUrl(String monitorId) throws UciException;

  /**
   * Takes no direction or caller-number filter, unlike the fax and voicemail lists. Its last int
   * is named offset rather than pageSize.
   */
  Map<String, Object> getMonitorList(Date from, Date to, String sort, String order, int index,
      int offset) throws UciException;

  /**
   * Adds no members to RpcFileDownload. Its RPC name extends the service name with getMonitorFile
   * and rpcFileDownload.
   */
  @RpcInterface("ucp.v30.requests.monitorList.getMonitorFile.rpcFileDownload")
  public interface MonitorFileDownload extends RpcFileDownload {

  }


}
