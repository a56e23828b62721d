/*
 * Declares voicemail operations keyed by string ids. They cover calling a mailbox or voicemail by
 * number or phone, paged retrieval, deletion, folder moves and file access. A nested interface
 * names the download channel tied to getVoicemailFile, and every list method may throw
 * UciException.
 */
package de.bravaria.integration.uci.java.v30.ucp.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.services.filetransfer.common.RpcFileDownload;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;

import java.util.Date;
import java.util.List;
import java.util.Map;

@RpcInterface("ucp.v30.requests.voicemailList")
@UciService("ucp.v30.requests.voicemailList")
public interface UcpVoicemailListRequests {

  public static final String SERVICE_NAME = "ucp.v30.requests.voicemailList";

  /**
   * The four call methods form a grid: mailbox or single voicemail, each reached with a number or
   * a phone id as the second argument.
   */
  void callMailboxWithNumber(String mailboxId, String number) throws UciException;

  void callMailboxWithPhone(String mailboxId, String phoneId) throws UciException;

  void callVoicemailWithNumber(String voicemailId, String number) throws UciException;

  void callVoicemailWithPhone(String voicemailId, String phoneId) throws UciException;

  /**
   * Bulk form of deleteVoicemailListEntry, taking a list of entry ids.
   */
  void deleteVoicemailListEntries(List<String> voicemailListEntryIds) throws UciException;

  void deleteVoicemailListEntry(String voicemailListEntryId) throws UciException;

  /**
   * Returns maps with String values, the only result in these interfaces typed Map<String, String>
   * rather than Map<String, Object>.
   */
  List<Map<String, String>> getMailboxes() throws UciException;

  /**
   * Returns a String for the voicemail id, as getVoicemailFileUrl does.
   */
  String getVoicemailFile(String voicemailId) throws UciException;

  String getVoicemailFileUrl(String voicemailId) throws UciException;

  /**
   * Same parameter list as getFaxList: a date range, four filter and sort strings and two ints,
   * with one map returned.
   */
  Map<String, Object> getVoicemailList(Date from, Date to, String direction, String callerNumber,
      String sortBy, String order, int index, int pageSize) throws UciException;

  /**
   * Sends every listed entry to the same target folder; moveVoicemailListEntry does this for a
   * single id.
   */
  void moveVoicemailListEntries(List<String> voicemailListEntryIds, String targetFolder)
      throws UciException;

  void moveVoicemailListEntry(String voicemailListEntryId, String targetFolder) throws UciException;

  /**
   * Adds no members to RpcFileDownload. Its RPC name extends the service name with
   * getVoicemailFile and rpcFileDownload.
   */
  @RpcInterface("ucp.v30.requests.voicemailList.getVoicemailFile.rpcFileDownload")
  public interface VoicemailFileDownload extends RpcFileDownload {

  }

}
