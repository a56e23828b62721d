/*
 * Pairs the transfer id with the receiver's state as two @RpcValue fields, read back through plain
 * getters.
 */
package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer;

import org.apache.commons.lang3.StringUtils;

/**
 * Answer to initializeUpload: the id used by later continue, complete and cancel calls and the
 * initial state of the receiver.
 */
@RpcValueObject
public class InitializeUploadResult {

  @RpcValue
  private String fileTransferId;

  @RpcValue
  private FileTransfer.State fileTransferState;

  /**
   * Leaves both fields null, so getFileTransferId can return null only for an object made this
   * way.
   */
  public InitializeUploadResult() {
  }

  public InitializeUploadResult(String fileTransferId, FileTransfer.State fileTransferState) {
    super();
    // Null becomes an empty string and outer whitespace is cut, so " ab12 " is stored as "ab12".
    this.fileTransferId = StringUtils.trimToEmpty(fileTransferId);
    this.fileTransferState = fileTransferState;
  }

  public String getFileTransferId() {
    return fileTransferId;
  }

  public FileTransfer.State getFileTransferState() {
    return fileTransferState;
  }
}
