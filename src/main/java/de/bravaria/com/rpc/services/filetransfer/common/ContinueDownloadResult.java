/*
 * Value object returned for each continued download step, pairing the transfer state with the next
 * FileBlock of data and its block digest.
 */
package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer;

@RpcValueObject
public class ContinueDownloadResult {

  @RpcValue
  private FileTransfer.State fileTransferState;

  @RpcValue
  private FileBlock fileBlock;

  public ContinueDownloadResult() {
  }

  /**
   * Stores both arguments as given, without null checks, so a null block is passed through to the
   * caller.
   */
  public ContinueDownloadResult(FileTransfer.State fileTransferState, FileBlock fileBlock) {
    super();
    this.fileTransferState = fileTransferState;
    this.fileBlock = fileBlock;
  }

  public FileTransfer.State getFileTransferState() {
    return fileTransferState;
  }

  public FileBlock getFileBlock() {
    return fileBlock;
  }
}
