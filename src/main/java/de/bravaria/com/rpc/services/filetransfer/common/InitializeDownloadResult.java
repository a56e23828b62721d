/*
 * Value object returned when a download starts. It carries the transfer id to use in later calls,
 * the transfer state and the FileInfo describing the file.
 */
package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.com.rpc.services.filetransfer.FileInfo;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer;

import org.apache.commons.lang3.StringUtils;

@RpcValueObject
public class InitializeDownloadResult {

  @RpcValue
  private String fileTransferId;

  @RpcValue
  private FileTransfer.State fileTransferState;

  @RpcValue
  private FileInfo fileInfo;

  public InitializeDownloadResult() {
  }

  public InitializeDownloadResult(String fileTransferId, FileTransfer.State fileTransferState, FileInfo fileInfo) {
    super();
    // trimToEmpty stores a null id as "" and strips surrounding whitespace, so " id7 " is kept as
    // "id7".
    this.fileTransferId = StringUtils.trimToEmpty(fileTransferId);
    this.fileTransferState = fileTransferState;
    this.fileInfo = fileInfo;
  }

  public FileTransfer.State getFileTransferState() {
    return fileTransferState;
  }

  public FileInfo getFileInfo() {
    return fileInfo;
  }

  public String getFileTransferId() {
    return fileTransferId;
  }

}
