package de.bravaria.com.rpc.services.filetransfer;

/**
 * Represents a file transfer.
 * Use the methods defined in this interface to access and influence file transfers.
 * 
 *
 */
public interface FileTransfer {

	/**
	 * The agents keep exchanging blocks only while a transfer is IN_PROGRESS. Any other state ends
	 * their transfer loops.
	 */
	public static enum State {
		NEW,
		IN_PROGRESS,
		/**
		 * When the server's reply to the initialize call reports CANCELLED, the agents fail the
		 * transfer with DENIED_BY_SERVER.
		 */
		CANCELLED,
		TIMEOUT,
		FAILED,
		COMPLETED
	}
	
	/**
	 * Determines which method is used to calculate a checksum of the file that is being transferred.
	 *
	 */
	public static enum HashMethod {
		/**Generate an MD5 sum*/
		MD5,
		/**Generate an SHA sum*/
		SHA
	}
	
	/**
	 * An ID uniquely identifying this file transfer
	 * @return The id of this file transfer
	 */
	public String getId();
	
	/**
	 * A number between 0.0 and 1.0 which indicates how much bytes have already been transferred
	 * @return The current progress, as a number between 0.0 and 1.0.
	 * Note that this number is not necessarily exactly correct. It might be below 1.0 until the event that the file transfer is completed is fired.
	 */
	public double getProgress();
	
	/**
	 * The number of already transferred bytes.
	 * Most times, you are probably more interested in the progress of a file transfer that in the actual number of bytes was transferred.
	 * By using this method you can get a more accurate information.
	 * @return The number of bytes which already have been transferred
	 */
	public long getTransferredBytes();
	
	/**
	 * Indicates if all bytes of the file which is transferred have already send / received.
	 * This will return false as long as not all bytes of the file have been transferred.
	 * @return true if all bytes of the file have been transferred, false if there's still at least one byte missing.
	 */
	public boolean allBytesTransferred();
	
	/**
	 * The method to be used to calculate a checksum of a whole file as well as of file blocks
	 * @return That method used to generate check sums
	 */
	public HashMethod getHashMethod();
	
	/**
	 * The RpcFile that is transferred by this FileTransfer
	 * @return The file transferred by this file transfer.
	 */
	public RpcFile getRpcFile();
	
	/**
	 * The current state of the file transfer
	 * @return The state of this file transfer.
	 */
	public State getState();
	
	/**
	 * Cancels the file transfer.
	 * This method does not throw and exception if the file transfer has already been cancelled, nor if it has already...
	 * - been completed
	 * - failed
	 * - has timed out
	 */
	public void cancel();
	
}
