package de.bravaria.com.rpc.services.filetransfer;

/**
 * A checked exception that also serves as the failure event. getMessage and getCause are inherited
 * from Throwable and satisfy the interface.
 */
public class FileTransferFailedException extends Exception implements FileTransferFailedEvent {

	private static final long serialVersionUID = -2573740260041251353L;

	private final int _code;
	
	/**
	 * May be null; the upload agent passes null when initializeUpload itself fails.
	 */
	private final FileTransfer _fileTransfer;
	
	/**
	 * Creates a new FileTransferFailedException without a "root" cause throwable.
	 * @param code An error code describing which kind of error occurred
	 * @param fileTransfer The file transfer which has failed
	 * @param message A message describing what happened
	 */
	public FileTransferFailedException(final int code, final FileTransfer fileTransfer, final String message) {
		super(message);
		_code = code;
		_fileTransfer = fileTransfer;
	}
	
	/**
	 * Creates a new FileTransferFailedException with a "root" cause throwable
	 * @param code An error code describing which kind of error occurred
	 * @param fileTransfer The file transfer which has failed
	 * @param message A message describing what happened
	 * @param cause The inital throwable which caused this exception
	 */
	public FileTransferFailedException(final int code, final FileTransfer fileTransfer, final String message, final Throwable cause) {
		super(message, cause);
		_code = code;
		_fileTransfer = fileTransfer;
	}
	
	@Override
	public FileTransfer getFileTransfer() {
		return _fileTransfer;
	}

	@Override
	public int getCode() {
		return _code;
	}
	
	/**
	 * The throwable that caused this exception, or this exception itself if there is no cause.
	 */
	public Throwable getReasonThrowable() {
		// Never returns null: without a cause, the exception itself is returned.
		Throwable cause = getCause();
        if (cause == null) { 
        	return this; 
        }
        else { 
        	return cause; 
        }
	}

	/**
	 * Only the code and the transfer are printed. For the message or the cause, use getMessage or
	 * getReasonThrowable.
	 */
	@Override
	public String toString() {
		return "FileTransferFailedException [_code=" + _code
				+ ", _fileTransfer=" + _fileTransfer + "]";
	}
}
