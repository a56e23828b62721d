/*
 * Remote download protocol keyed by transfer id. initializeDownload starts it, continueDownload
 * returns one block per call, completeDownload returns the whole-file digest, and cancelDownload
 * aborts.
 */
package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer;

@RpcValueTranslation
public interface RpcFileDownload {

  public InitializeDownloadResult initializeDownload(String fileTransferId, FileTransfer.HashMethod hashMethod);

  public ContinueDownloadResult continueDownload(String fileTransferId);

  public CompleteDownloadResult completeDownload(String fileTransferId);

  public void cancelDownload(String fileTransferId);

}
