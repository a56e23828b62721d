/*
 * Declares fax-list operations keyed by string entry or fax ids. They cover paged retrieval,
 * single and bulk deletion or folder moves, and file access. A nested interface names the download
 * channel tied to getFaxFile, and every list method may throw UciException.
 */
package de.bravaria.integration.uci.java.v30.ucp.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.services.filetransfer.common.RpcFileDownload;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Provides access to a fax list.
 */

@RpcInterface("ucp.v30.requests.faxList")
@UciService("ucp.v30.requests.faxList")
public interface UcpFaxListRequests {

  public static final String SERVICE_NAME = "ucp.v30.requests.faxList";

  void deleteFaxListEntries(List<String> faxListEntryIds) throws UciException;

  void deleteFaxListEntry(String faxListEntryId) throws UciException;

  /**
   * Returns a String for the fax id, as getFaxFileUrl does.
   */
  String getFaxFile(String faxId) throws UciException;

  String getFaxFileUrl(String faxId) throws UciException;

  /**
   * Unlike getCallList it takes no type string. It returns one string-keyed map for the given date
   * range, filters and two ints.
   */
  Map<String, Object> getFaxList(Date from, Date to, String direction, String callerNumber,
      String sortBy, String order, int index, int pageSize) throws UciException;

  /**
   * Bulk form of moveFaxListEntry; every id in the list goes to the same target folder.
   */
  void moveFaxListEntries(List<String> faxListEntryIds, String targetFolder) throws UciException;

  void moveFaxListEntry(String faxListEntryId, String targetFolder) throws UciException;

  /**
   * Adds no members to RpcFileDownload. Its RPC name is the service name extended by getFaxFile
   * and rpcFileDownload, which links it to that method by name only.
   */
  @RpcInterface("ucp.v30.requests.faxList.getFaxFile.rpcFileDownload")
  interface FaxFileDownload extends RpcFileDownload {

  }

}
