package de.bravaria.com.rpc.client;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.valuetranslation.FileTranslator;
import de.bravaria.com.rpc.services.filetransfer.FileInfo;
import de.bravaria.com.rpc.services.filetransfer.FileTransferEventListener;
import de.bravaria.com.rpc.services.filetransfer.FileTransferFailedException;
import de.bravaria.com.rpc.services.filetransfer.RpcFile;
import de.bravaria.com.rpc.services.filetransfer.RpcFileDownloadAgent;
import de.bravaria.com.rpc.services.filetransfer.RpcFileUploadAgent;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * Automatic transfer of file content for rpc requests.
 * 
 *
 */
public class AutomaticFileTransfer implements FileTranslator 
{
  /**
   * Both agents are bound to one request's method name and target server.
   */
  private final RpcFileDownloadAgent fileDownloadAgent;
  private final RpcFileUploadAgent fileUploadAgent;

  /**
   * @param request
   * @param downloadEventListener will be added to outgoing {@link RpcFileDownloadAgent} automatically.
   * @param uploadEventListener will be added to outgoing {@link RpcFileUploadAgent} automatically.
   * @return the new instance for automatic file transfer or <code>null</code> if not enabled for
   *         the method.
   * @throws RpcException
   */
  public static AutomaticFileTransfer createAutomaticFileTransferForRequest(OutgoingRequest<?> request, FileTransferEventListener downloadEventListener, FileTransferEventListener uploadEventListener) throws RpcException 
  {
    // Returns null when neither the method nor its interface enables automatic file transfer, so
    // callers must check.
    if (de.bravaria.com.rpc.server.AutomaticFileTransfer.isFileTransferEnabledForMethod(request.getRpcInterface(), request.getRpcMethod())) 
    {
      final AutomaticFileTransfer fileTransfer = new AutomaticFileTransfer(request);
      // Both listeners must be non-null here; Validate.notNull throws NullPointerException
      // otherwise.
      fileTransfer.addFileDownloadEventListener(downloadEventListener);
      fileTransfer.addFileUploadEventListener(uploadEventListener);
      return fileTransfer;
    }
    return null;
  }

  /**
   * The agents use namespaces derived from the RPC method name and target the request's transport
   * token, so file calls reach the same server as the call itself.
   */
  private <TransportToken extends RpcTransportToken> AutomaticFileTransfer(OutgoingRequest<TransportToken> request) throws RpcException 
  {
    final String methodName = request.getRpcMethodName();
    final TransportToken transportToken = request.getTargetTransportToken();
    final RpcClient<TransportToken> rpcClient = request.getRpcClient();
    // Create needed FileAgents for the connection to the server
    fileDownloadAgent = rpcClient.createRpcAgent(de.bravaria.com.rpc.server.AutomaticFileTransfer.getFileDownloadNamespace(methodName), RpcFileDownloadAgent.class, transportToken);
    fileUploadAgent = rpcClient.createRpcAgent(de.bravaria.com.rpc.server.AutomaticFileTransfer.getFileUploadNamespace(methodName), RpcFileUploadAgent.class, transportToken);
  }

  /**
   * @see RpcFileUploadAgent#removeEventListener(FileTransferEventListener)
   * @param listener can't be <code>null</code>.
   */
  public void removeFileUploadEventListener(FileTransferEventListener listener) 
  {
    Validate.notNull(listener, "listener=null");
    fileUploadAgent.removeEventListener(listener);
  }

  /**
   * @see RpcFileUploadAgent#addEventListener(FileTransferEventListener)
   * @param listener can't be <code>null</code>.
   */
  public void addFileUploadEventListener(FileTransferEventListener listener) {
    Validate.notNull(listener, "listener=null");
    fileUploadAgent.addEventListener(listener);
  }

  /**
   * @see RpcFileDownloadAgent#addEventListener(FileTransferEventListener)
   * @param listener can't be <code>null</code>.
   */
  public void addFileDownloadEventListener(FileTransferEventListener listener) 
  {
    Validate.notNull(listener, "listener=null");
    fileDownloadAgent.addEventListener(listener);
  }

  /**
   * @see RpcFileDownloadAgent#removeEventListener(FileTransferEventListener)
   * @param listener can't be <code>null</code>.
   */
  public void removeFileDownloadEventListener(FileTransferEventListener listener) {
    Validate.notNull(listener, "listener=null");
    fileDownloadAgent.removeEventListener(listener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String translateFileToFileId(RpcFile file) {
    if (file == null) {
      // A null file becomes the empty id, which translateFileIdToFile maps back to null.
      return "";
    }
    // Upload the file and return the id assigned by the server
    final FileInfo fileInfo = file.getFileInfo();
    try 
    {
      // Only the id assigned by the server is carried in the call in place of the file.
      final RpcFile uploadedFile = fileUploadAgent.uploadFile(fileInfo.getDescription(), fileInfo.getFileName(), fileInfo.getMimeType(), file.getFile());
      return uploadedFile.getId();
    } 
    catch (FileTransferFailedException e) 
    {
      // An upload failure is rethrown unchecked with its cause, which aborts translation of the
      // call.
      throw new IllegalArgumentException("Could not upload file in method parameter to the server.", e);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public RpcFile translateFileIdToFile(String fileId) 
  {
    // The fileId might be "" or null when no file was attached
    if (StringUtils.isEmpty(fileId)) {
      // Mirrors translateFileToFileId, which sends "" for a null file.
      return null;
    }
    try {
      // Download the file with the given id from the server
     return fileDownloadAgent.downloadFile(fileId);
    } catch (FileTransferFailedException e) {

      throw new IllegalArgumentException("A file with the id " + fileId + " could not be retrieved from the server.", e);
    }
  }
}
