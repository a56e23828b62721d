package de.bravaria.com.rpc.services.filetransfer;

/**
 * A helper class for FileTransferEventListener implementations.
 * Each method simply does nothing in its standard implementation.
 * By subclassing this class, you do not have to implement each and every event method of the FileTransferEventListener interface.
 * 
 *
 */
public class FileTransferEventListenerHelper implements FileTransferEventListener {

	/**
	 * The empty bodies are deliberate, so subclasses override only the events they care about. A
	 * method added to FileTransferEventListener needs an empty body here as well.
	 */
	public void fileTransferCompleted(FileTransfer fileTransfer) {}

	public void fileTransferInitialized(FileTransfer fileTransfer) {}

	public void fileTransferProgress(FileTransfer fileTransfer) {}

	public void fileTransferFailed(FileTransferFailedEvent fileTransferFailedEvent) {}
}
