package de.bravaria.com.rpc.services.filetransfer;

import de.bravaria.com.rpc.RpcRuntimeException;
import de.bravaria.com.rpc.common.events.EventsProviderSupport;
import de.bravaria.com.rpc.services.RpcAgent;
import de.bravaria.com.rpc.services.filetransfer.common.FileBlock;
import de.bravaria.com.rpc.services.filetransfer.common.FileEnd;
import de.bravaria.com.rpc.services.filetransfer.common.InitializeUploadResult;
import de.bravaria.com.rpc.services.filetransfer.common.OutgoingFileTransfer;
import de.bravaria.com.rpc.services.filetransfer.common.RpcFileUpload;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Encapsulates the business-logic involved in order to transfer files.
 * Makes file transfer to another connection possible.
 * This class works on top of a generated proxy, the RpcFileUpload interface.
 *
 */
public class RpcFileUploadAgent implements RpcAgent<RpcFileUpload> {

	private static final Logger log = LogManager.getLogger(RpcFileUploadAgent.class);
	
	/**
	 * Same once-only rule as in the download agent: it stays null until setProxy is called.
	 */
	private RpcFileUpload fileUploadProxy;
	
	private EventsProviderSupport<FileTransferEventListener> eventsSupport;
	
	/**
	 * Creates a new RpcFileUploadAgent, but does not set a proxy.
	 * If you create an agent with this constructor, make sure to set a proxy so this agent can works properly.
	 * Use setProxy(RpcFileUpload) to set the proxy.
	 */
	public RpcFileUploadAgent() {
		this.eventsSupport = new EventsProviderSupport<FileTransferEventListener>(FileTransferEventListener.class);
	}
	
	/**
	 * Creates a new RpcFileUploadAgent and uses the given proxy.
	 * @param fileUploadProxy A proxy for the RpcFileUpload interface.
	 */
	public RpcFileUploadAgent(RpcFileUpload fileUploadProxy) {
		this();
		setProxy(fileUploadProxy);
	}
	
	/**
	 * Uploads the given file to the proxy set for this agent.
	 * @param description A description of the file uploaded. Can be null, then there will be no description.
	 * @param fileToUpload The java.io.File instance to send.
	 * @return An RpcFile object describing the file that has been transferred to the server side.
	 * @throws FileTransferFailedException If the file transfer fails.
	 */
	public RpcFile uploadFile(String description, File fileToUpload) throws FileTransferFailedException {
		// Each overload passes null for what it leaves out. A null name falls back to the file's
		// own name, a null type is guessed from the name, and a null hashMethod is passed to the
		// server unchanged.
		return uploadFile(description, null, fileToUpload);
	}
	
	/**
	 * Uploads the given file to the proxy set for this agent.
	 * @param description A description of the file uploaded. Can be null, then there will be no description.
	 * @param fileName The name of the file.
	 * @param fileToUpload The java.io.File instance to send.
	 * @return An RpcFile object describing the file that has been transferred to the server side.
	 * @throws FileTransferFailedException If the file transfer fails.
	 */
	public RpcFile uploadFile(String description, String fileName, File fileToUpload) throws FileTransferFailedException {
		return uploadFile(description, fileName, null, fileToUpload);
	}
	
	/**
	 * Uploads the given file to the proxy set for this agent.
	 * @param description A description of the file uploaded. Can be null, then there will be no description.
	 * @param fileName The name of the file.
	 * @param mimeType The file type of the file (@See http://de.wikipedia.org/wiki/Multipurpose_Internet_Mail_Extensions)
	 * @param fileToUpload The java.io.File instance to send.
	 * @return An RpcFile object describing the file that has been transferred to the server side.
	 * @throws FileTransferFailedException If the file transfer fails.
	 */
	public RpcFile uploadFile(String description, String fileName, String mimeType, File fileToUpload) throws FileTransferFailedException {
		return uploadFile(description, fileName, mimeType, null, fileToUpload);
	}
	
	/**
	 * Uploads the given file to the proxy set for this agent.
	 * @param description A description of the file uploaded. Can be null, then there will be no description.
	 * @param fileName The name of the file.
	 * @param mimeType The file type of the file (@See http://de.wikipedia.org/wiki/Multipurpose_Internet_Mail_Extensions)
	 * @param hashMethod The hash algorithm to use (SHA / MD5). Can be null.
	 * @param fileToUpload The java.io.File instance to send.
	 * @return An RpcFile object describing the file that has been transferred to the server side.
	 * @throws FileTransferFailedException If the file transfer fails.
	 */
	public RpcFile uploadFile(String description, String fileName, String mimeType, FileTransfer.HashMethod hashMethod, File fileToUpload) throws FileTransferFailedException {

		// Built outside the try, before any remote call. An invalid file fails with whatever
		// validateFile throws; the server is never contacted and no failure event is fired.
		FileInfo fileInfo = new FileInfo(fileToUpload, description, fileName, mimeType);  
		
		try {
			InitializeUploadResult initResult = fileUploadProxy.initializeUpload(fileInfo, hashMethod);

            // create transfer object
            String fileTransferId = initResult.getFileTransferId();

            // The server-assigned transfer id becomes the RpcFile id. If it is empty, RpcFile
            // falls back to a random UUID, but the check below rejects the transfer anyway.
            RpcFile file = new RpcFile(fileTransferId, fileToUpload, fileInfo);
            OutgoingFileTransfer transfer = new OutgoingFileTransfer(fileTransferId, file, hashMethod, eventsSupport.getEventsDistributor(), false);

            // check result
            // file transfer might be rejected by remote partner
            if (FileTransfer.State.CANCELLED == initResult.getFileTransferState() ||
                    StringUtils.isEmpty(fileTransferId)) {
                // An empty transfer id also counts as a denial, because every later call to the
                // server is addressed by that id.
                transfer.failAndThrow(FileTransferFailedEvent.Codes.DENIED_BY_SERVER,
                        "The file transfer request was not accepted by the server.");
            }
            // As in the download agent, any state other than IN_PROGRESS is forwarded before the
            // loop, since the loop condition reads it.
            if (FileTransfer.State.IN_PROGRESS != initResult.getFileTransferState()) {
                // this should never happen
                transfer.setIncomingServerState(initResult.getFileTransferState());
            }

            try {

                // The local file is handed to the transfer only after the server has accepted the
                // request.
                transfer.initializeTransfer(fileToUpload);

                // Each pass takes the next block, sends it, forwards the server's reply state, and
                // only then signals progress. The loop stops once all bytes are sent or the state
                // leaves IN_PROGRESS.
                while (!transfer.allBytesTransferred() && transfer.getState() == FileTransfer.State.IN_PROGRESS) {
                    FileBlock fileBlock = transfer.getBlockToSend();
                    transfer.setIncomingServerState(fileUploadProxy.continueUpload(fileTransferId, fileBlock).getFileTransferState());
                    transfer.signalProgress();
                }

                // The FileEnd is sent only when every block went out and the state is still
                // IN_PROGRESS.
                if (transfer.allBytesTransferred() && transfer.getState() == FileTransfer.State.IN_PROGRESS) {
                    FileEnd fileEnd = transfer.getEndToSend();
                    transfer.setIncomingServerState(fileUploadProxy.completeUpload(fileTransferId, fileEnd).getFileTransferState());
                    transfer.completeTransfer();
                }

                return file;

            } catch (FileTransferFailedException e) {
                // Only a client-side abort sends cancelUpload to the server; other failure codes
                // are rethrown without a remote call.
                if (e.getCode() == FileTransferFailedEvent.Codes.ABORTED_BY_CLIENT) {
                    cancelUploadSilently(transfer);
                }
                throw e;
            } catch (RpcRuntimeException e) {
                // this might be a transient error, send cancel explicitly to make sure things are tidied up properly
                cancelUploadSilently(transfer);
                // The original RpcRuntimeException is kept as the cause.
                transfer.failAndThrow(FileTransferFailedEvent.Codes.RPC_EXCEPTION, "An exception occurred during an XML-RPC call.", e);
                return null; // will never get here
            }

		} catch (RpcRuntimeException e) {
			// No transfer exists yet, so the exception carries a null transfer. It is fired to the
			// listeners before being thrown, so listeners and the caller receive the same object.
			FileTransferFailedException failure = new FileTransferFailedException(FileTransferFailedEvent.Codes.RPC_EXCEPTION, null, "An exception occurred during an XML-RPC call.", e);
			eventsSupport.getEventsDistributor().fileTransferFailed(failure);
			throw failure;
		}	
		
	}

    /**
     * Exceptions from cancelling are logged at info level and dropped, so the original failure is
     * what propagates.
     */
    private void cancelUploadSilently(OutgoingFileTransfer transfer) {
        try {
            fileUploadProxy.cancelUpload(transfer.getId());
        } catch (Exception e) {
            log.info("Exception while cancelling file upload.", e);
        }
    }

	public Class<RpcFileUpload> getProxyType() {
		return RpcFileUpload.class;
	}

	/**
	 * The proxy can be set only once; a second call throws, even with the same proxy.
	 */
	public void setProxy(RpcFileUpload proxy) {
		if (this.fileUploadProxy != null) {
			throw new IllegalStateException("The proxy for this FiletransferAgent has allready been set.");
		} else {
			this.fileUploadProxy = proxy;
		}
	}
	
	/**
	 * Registers an event listener to this upload agent.
	 * The given FileTransferEventListener will be notified about every event that occurs while a file is uploaded.
	 * @param listener The FileTransferEventListener that is interested in uploads which this upload agent handles
	 */
	public void addEventListener(FileTransferEventListener listener) {
		eventsSupport.subscribeEvents(listener);
	}
	
	/**
	 * Removes an event listener from this upload agent.
	 * The given FileTransferEventListener will no longer be notified about events that occur while a file is uploaded.
	 * @param listener The FileTransferEventListener that currently listens to the upload progress of this upload agent.
	 */
	public void removeEventListener(FileTransferEventListener listener) {
		eventsSupport.unsubscribeEvents(listener);
	}
}
