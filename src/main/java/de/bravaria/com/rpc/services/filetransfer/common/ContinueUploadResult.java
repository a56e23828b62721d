/*
 * Sent back as a one-member struct holding the state after continueUpload. Without a setter, the
 * state is fixed by the constructor that takes it.
 */
package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer;

/**
 * Result of continueUpload: the receiver's transfer state.
 */
@RpcValueObject
public class ContinueUploadResult {

  @RpcValue
  private FileTransfer.State fileTransferState;

  /**
   * Leaves fileTransferState null until the field is filled.
   */
  public ContinueUploadResult() {
  }

  public ContinueUploadResult(FileTransfer.State fileTransferState) {
    super();
    this.fileTransferState = fileTransferState;
  }

  public FileTransfer.State getFileTransferState() {
    return fileTransferState;
  }
}
