package de.bravaria.com.rpc.services.filetransfer;

/**
 * A listener for events which are fired when a file is transferred.
 * 
 *
 */
public interface FileTransferEventListener {

	/**
	 * This event is fired when a file transfer has been completed.
	 * Note that the progress of the transfer when this event is fired is not guaranteed to be 1.0, it might still be slightly below that.
	 * 
	 * @param fileTransfer The file transfer that has been completed.
	 */
	public void fileTransferCompleted(FileTransfer fileTransfer);
	
	/**
	 * This event is fired when a file transfer has been initialized.
	 * At this point, the initial calls to the file transfer service have been completed successfully and the transfer can actually begin.
	 * 
	 * @param fileTransfer The file transfer that has been initialized.
	 */
	public void fileTransferInitialized(FileTransfer fileTransfer);
	
	/**
	 * This event is fired everytime a new part of the file has been transferred.
	 * @param fileTransfer The file transfer which has the progress that this event describes.
	 */
	public void fileTransferProgress(FileTransfer fileTransfer);
	
	/**
	 * This event is fired when a file transfer has failed.
	 * @param fileTransferFailedEvent The event describing the failed file transfer.
	 */
	public void fileTransferFailed(FileTransferFailedEvent fileTransferFailedEvent);
}
