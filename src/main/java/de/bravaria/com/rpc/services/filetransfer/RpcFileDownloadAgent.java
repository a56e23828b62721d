package de.bravaria.com.rpc.services.filetransfer;

import de.bravaria.com.rpc.RpcRuntimeException;
import de.bravaria.com.rpc.common.events.EventsProviderSupport;
import de.bravaria.com.rpc.services.RpcAgent;
import de.bravaria.com.rpc.services.filetransfer.common.CompleteDownloadResult;
import de.bravaria.com.rpc.services.filetransfer.common.ContinueDownloadResult;
import de.bravaria.com.rpc.services.filetransfer.common.IncomingFileTransfer;
import de.bravaria.com.rpc.services.filetransfer.common.InitializeDownloadResult;
import de.bravaria.com.rpc.services.filetransfer.common.RpcFileDownload;

import org.apache.commons.lang3.Validate;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Encapsulates the business-logic involved in order to transfer files.
 * Makes file transfer to another connection possible.
 * This class works on top of a generated proxy, the RpcFileDownload interface.
 *
 */
public class RpcFileDownloadAgent implements RpcAgent<RpcFileDownload> {

	private static final Logger log = LogManager.getLogger(RpcFileDownloadAgent.class);
	
	/**
	 * Set once through setProxy. Until then it is null, and downloadFile fails with a
	 * NullPointerException that neither catch block handles.
	 */
	private RpcFileDownload fileDownloadProxy;

	private EventsProviderSupport<FileTransferEventListener> eventsSupport;
		
	/**
	 * Creates a new RpcFileDownloadAgent and sets no proxy.
	 * If you create an agent with this constructor, make sure to set a proxy so this agent can work properly.
	 * Use setProxy(RpcFileDownload) to set the proxy.
	 */
	public RpcFileDownloadAgent() {
		// Every transfer receives this support's events distributor. Listeners added to this agent
		// therefore get events from every download it runs.
		this.eventsSupport = new EventsProviderSupport<FileTransferEventListener>(FileTransferEventListener.class);
	}
	
	/**
	 * Creates a new RpcFileDownloadAgent and uses the given proxy.
	 * @param fileDownloadProxy The proxy of the server-side FileDownload implementation.
	 */
	public RpcFileDownloadAgent(RpcFileDownload fileDownloadProxy) {
		this();
		setProxy(fileDownloadProxy);
	}

	/**
	 * Downloads a file without specifying a hash method.
	 * @param fileID The identifier of the file.
	 * @return An RpcFile representing the downloaded file.
	 * @throws FileTransferFailedException If the file download failed.
	 */
	public RpcFile downloadFile(String fileID) throws FileTransferFailedException  {
		return downloadFile(fileID, null);
	}
	
	/**
	 * Downloads a file by using the given hash algorithm.
	 * @param fileId The identifier of the file.
	 * @param hashMethod The hash algorithm to use (SHA / MD5). Can be null.
	 * @return An RpcFile representing the downloaded file.
	 * @throws FileTransferFailedException If the file download failed.
	 */
	public RpcFile downloadFile(String fileId, FileTransfer.HashMethod hashMethod) throws FileTransferFailedException {
		// Rejects a null or empty id before any remote call is made.
		Validate.notEmpty(fileId, "fileId=empty");
		
		// The outer catch handles RpcRuntimeExceptions raised before the transfer loop, chiefly
		// from initializeDownload. No transfer id exists yet, so the failure is reported through a
		// transfer with a null id and file, and no cancel is sent.
		try {
			InitializeDownloadResult initResult = fileDownloadProxy.initializeDownload(fileId, hashMethod);

            // create transfer object
            String fileTransferId = initResult.getFileTransferId();
            // The RpcFile takes the requested file id, not the transfer id, and has no local File.
            RpcFile file = new RpcFile(fileId, initResult.getFileInfo());
            IncomingFileTransfer transfer = new IncomingFileTransfer(fileTransferId, file, hashMethod, eventsSupport.getEventsDistributor(), false);

            // check result
            if (FileTransfer.State.CANCELLED == initResult.getFileTransferState()) {
                // This call sits outside the inner try, so a denial is not followed by
                // cancelDownload. It propagates as a FileTransferFailedException because the outer
                // catch only takes RpcRuntimeException.
                transfer.failAndThrow(FileTransferFailedEvent.Codes.DENIED_BY_SERVER,
                        "The file transfer request was not accepted by the server.");
            }
            // A state other than IN_PROGRESS is forwarded to the transfer before the loop starts,
            // because the loop condition reads the transfer's state.
            if (FileTransfer.State.IN_PROGRESS != initResult.getFileTransferState()) {
                // this should never happen
                transfer.setIncomingServerState(initResult.getFileTransferState());
            }

            try {

                transfer.initializeTransfer();

                ContinueDownloadResult continueResult;
                // Each pass makes one continueDownload call. The server's reported state is
                // forwarded before the block is handed to the transfer. The loop ends when all
                // bytes are received or the state leaves IN_PROGRESS.
                while (!transfer.allBytesTransferred() && transfer.getState() == FileTransfer.State.IN_PROGRESS) {
                    continueResult = fileDownloadProxy.continueDownload(fileTransferId);
                    transfer.setIncomingServerState(continueResult.getFileTransferState());
                    transfer.receiveBlock(continueResult.getFileBlock());
                }

                // completeDownload is called only when every byte arrived and the transfer is
                // still IN_PROGRESS.
                if (transfer.allBytesTransferred() && transfer.getState() == FileTransfer.State.IN_PROGRESS) {
                    CompleteDownloadResult completeResult = fileDownloadProxy.completeDownload(fileTransferId);
                    transfer.setIncomingServerState(completeResult.getFileTransferState());
                    transfer.completeTransfer(completeResult.getFileEnd());
                }

                return file;

            } catch (FileTransferFailedException e) {
                // Only a client-side abort sends cancelDownload to the server. Every other failure
                // code is rethrown without a remote call.
                if (e.getCode() == FileTransferFailedEvent.Codes.ABORTED_BY_CLIENT) {
                    cancelDownloadSilently(transfer);
                }
                throw e;
            } catch (RpcRuntimeException e) {
                // this might be a transient error, send cancel explicitly to make sure things are tidied up properly
                cancelDownloadSilently(transfer);
                // The original RpcRuntimeException is kept as the cause.
                transfer.failAndThrow(FileTransferFailedEvent.Codes.RPC_EXCEPTION, "An exception occurred during an XML-RPC call.", e);
                return null; // will never get here
            }
		} catch (RpcRuntimeException e) {
			(new IncomingFileTransfer(null, null, hashMethod, eventsSupport.getEventsDistributor(), false)).failAndThrow(FileTransferFailedEvent.Codes.RPC_EXCEPTION, "An exception occurred during an XML-RPC call.", e);
			return null;
		}
	}

    /**
     * Any exception from the cancel call is logged at info level and dropped. The failure the
     * caller sees stays the one that triggered the cancel.
     */
    private void cancelDownloadSilently(IncomingFileTransfer transfer) {
        try {
            fileDownloadProxy.cancelDownload(transfer.getId());
        } catch (Exception e) {
            log.info("Exception while cancelling file download.", e);
        }
    }

	public Class<RpcFileDownload> getProxyType() {
		return RpcFileDownload.class;
	}

	/**
	 * The proxy can be set only once; a second call throws, even with the same proxy. Passing null
	 * while none is set leaves it unset, so it can still be set later.
	 */
	public void setProxy(RpcFileDownload proxy) {
		if (this.fileDownloadProxy != null) {
			throw new IllegalStateException("The proxy for this RpcFileDownloadAgent has allready been set.");
		} else {
			this.fileDownloadProxy = proxy;
		}
	}
	
	/**
	 * Registers an event listener to this download agent.
	 * The given FileTransferEventListener will be notified about every event that occurs while a file is downloaded.
	 * @param listener The FileTransferEventListener that is interested in downloads which this download agent handles
	 */
	public void addEventListener(FileTransferEventListener listener) {
		// The listener applies to all downloads run by this agent, not just one.
		eventsSupport.subscribeEvents(listener);
	}
	
	/**
	 * Removes an event listener from this download agent.
	 * The given FileTransferEventListener will no longer be notified about events that occur while a file is downloaded.
	 * @param listener The FileTransferEventListener that currently listens to the download progress of this download agent.
	 */
	public void removeEventListener(FileTransferEventListener listener) {
		eventsSupport.unsubscribeEvents(listener);
	}
}
