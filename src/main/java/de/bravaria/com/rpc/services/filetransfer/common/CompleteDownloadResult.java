/*
 * Value object returned when a download is completed. It pairs the sender's transfer state with
 * the FileEnd that carries the digest of the whole file; both fields are set once in the
 * constructor and only read afterwards.
 */
package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer;

@RpcValueObject
public class CompleteDownloadResult {

  @RpcValue
  private FileTransfer.State fileTransferState;

  @RpcValue
  private FileEnd fileEnd;

  public CompleteDownloadResult() {
  }

  /**
   * Stores both arguments as given, with no null checks.
   */
  public CompleteDownloadResult(FileTransfer.State fileTransferState, FileEnd fileEnd) {
    super();
    this.fileTransferState = fileTransferState;
    this.fileEnd = fileEnd;
  }

  public FileTransfer.State getFileTransferState() {
    return fileTransferState;
  }

  public FileEnd getFileEnd() {
    return fileEnd;
  }
}
