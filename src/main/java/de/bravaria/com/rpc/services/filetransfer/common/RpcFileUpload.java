/*
 * Remote upload protocol. initializeUpload announces the file and hash method, continueUpload
 * sends one digested block per call under a transfer id, completeUpload sends the whole-file
 * digest, and cancelUpload aborts.
 */
package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.com.rpc.services.filetransfer.FileInfo;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer;

@RpcValueTranslation
public interface RpcFileUpload {

  public InitializeUploadResult initializeUpload(FileInfo fileInfo, FileTransfer.HashMethod hashMethod);

  public ContinueUploadResult continueUpload(String id, FileBlock fileBlock);

  public CompleteUploadResult completeUpload(String id, FileEnd fileEnd);

  public void cancelUpload(String id);

}
