/*
 * Declares user-state reads and writes for avatar, name, chat presence and do-not-disturb. The
 * avatar can be set from a map or from a file id, and a nested interface names the upload channel
 * tied to setAvatarImageFile. Every method may throw UciException.
 */
package de.bravaria.integration.uci.java.v30.ucp.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.services.filetransfer.common.RpcFileUpload;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;

import java.util.Map;

@RpcInterface("ucp.v30.requests.userState")
@UciService("ucp.v30.requests.userState")
public interface UcpUserStateRequests {

  public static final String SERVICE_NAME = "ucp.v30.requests.userState";

  Map<String, Object> getAvatarImage() throws UciException;

  String getUserName() throws UciException;

  Map<String, Object> getUserState() throws UciException;

  /**
   * Takes the avatar as a string-keyed map, the same type getAvatarImage returns.
   */
  void setAvatarImage(Map<String, Object> avatarImage) throws UciException;

  /**
   * Takes an id string instead of image data, unlike setAvatarImage.
   */
  void setAvatarImageFile(String id) throws UciException;

  void setChatPresenceMessage(String message) throws UciException;

  void setDoNotDisturbSetting(boolean enabled) throws UciException;

  /**
   * Adds no members to RpcFileUpload. Its RPC name extends the service name with
   * setAvatarImageFile and rpcFileUpload.
   */
  @RpcInterface("ucp.v30.requests.userState.setAvatarImageFile.rpcFileUpload")
  public interface AvatarImageFileUpload extends RpcFileUpload {

  }

}
