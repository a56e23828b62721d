/*
 * Transferred as a struct with a single member, the state. There is no setter, so only the
 * one-argument constructor gives it a value.
 */
package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer;

/**
 * Result of completeUpload: the receiver's transfer state.
 */
@RpcValueObject
public class CompleteUploadResult {

  @RpcValue
  private FileTransfer.State fileTransferState;

  /**
   * Leaves the state null, so getFileTransferState returns null until the field is set.
   */
  public CompleteUploadResult() {
  }

  public CompleteUploadResult(FileTransfer.State fileTransferState) {
    super();
    this.fileTransferState = fileTransferState;
  }

  public FileTransfer.State getFileTransferState() {
    return fileTransferState;
  }
}
