package de.bravaria.com.rpc.services.filetransfer;

/**
 * FileTransferFailedException implements this interface. The exception thrown to a caller can
 * therefore also be handed to fileTransferFailed listeners as the event.
 */
public interface FileTransferFailedEvent {

	/**
	 * Returns one of the Codes constants. The agents compare it with ==, for example against
	 * ABORTED_BY_CLIENT, so renumbering a code changes their behavior.
	 */
	public int getCode();
	public String getMessage();
	public Throwable getCause();
	/**
	 * May return null when the failure happened before any transfer existed, as in the upload
	 * agent's outer catch.
	 */
	public FileTransfer getFileTransfer();

	/**
	 * The codes describing why a file transfer has failed.
	 */
	public static class Codes {

		/**
		 * Code that the server denies us to do this file transfer (failed function call to initializeUpload in common/FileUpload / initializeDownload in common/FileDownload).
		 */
		public static final int DENIED_BY_SERVER = 1;
		
		/**
		 * Code that the upload has been aborted by this client (via call to cancelUpload in common/FileUpload / cancelDownload in common/FileDownload).
		 */
		public static final int ABORTED_BY_CLIENT = 2;
		
		/**
		 * Code that the transfer has been aborted by the server (call to cancelUpload in common/FileUpload / cancelDownload in common/FileDownload received other than from this client).
		 */
		public static final int ABORTED_BY_SERVER = 3;
		
		/**
		 * Code that the file doesn't match the hash provided by the other side.
		 */
		public static final int FILE_CORRUPT = 4;
		
		/**
		 * Code that some RpcException occured which we can't handle.
		 */
		public static final int RPC_EXCEPTION = 5;
		
		/**
		 * Code that some IO exception occured which we can't handle.
		 */
		public static final int FILE_IO_FAILURE = 6;

		/**
		 * Code that the safety timer running during the transfer timed out at either the client or server.
		 */
		public static final int TIMEOUT = 7;
	}
}
