package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.services.filetransfer.FileTransferEventListener;
import de.bravaria.com.rpc.services.filetransfer.FileTransferFailedException;
import de.bravaria.com.rpc.services.filetransfer.RpcFile;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.lang3.Validate;

/**
 * Sending side: reads the file in blocks of BUFFER_SIZE, digests each block, and supplies the
 * whole-file digest at the end.
 */
public class OutgoingFileTransfer extends FileTransferBase {

  /**
   * Read only in the constructor to size the buffer; changing it later does not resize the buffer.
   */
  public int BUFFER_SIZE = 4000;

  private OutgoingFile outgoingFile;
  private MessageDigest transferDigest;
  private byte[] dataBuffer;

  public OutgoingFileTransfer(String id, RpcFile rpcFile, HashMethod hashMethod,
      FileTransferEventListener eventListener, boolean isServerFile) {
    super(id, rpcFile, hashMethod, eventListener, isServerFile);
    this.outgoingFile = new OutgoingFile();
    this.dataBuffer = new byte[BUFFER_SIZE];
  }

  public synchronized void initializeTransfer(File file) throws FileTransferFailedException {
    // The base initialize may throw for a recorded failure before the file is opened.
    initialize();
    initializeTransferDigest();
    initializeFileIO(file);
  }

  private void initializeFileIO(File file) throws FileTransferFailedException {

    try {
      outgoingFile.openWithDigestName(getHashMethod().name(), file);
    } catch (Exception e) {
      failAndThrow(6,
          "Could not open file for reading " + file.getAbsolutePath(), e);
    }
    // The file on disk must have the announced size; a mismatch throws IllegalArgumentException,
    // not FileTransferFailedException.
    Validate.isTrue(outgoingFile.getSize() == getRpcFile().getFileInfo().getFileSize(), "Illegal file size. Expected "
        + getRpcFile().getFileInfo().getFileSize() + " but actual " + outgoingFile.getSize());

  }

  private void initializeTransferDigest() throws FileTransferFailedException {

    try {
      this.transferDigest = MessageDigest.getInstance(getHashMethod().name());
    } catch (NoSuchAlgorithmException e) {
      failAndThrow(6,
          "Could not create message digest for data transfer.", e);
    }
  }

  // Outgoing data transfer --------------------------------------------------------------------------------

  /**
   * Reads and returns the next block to send.
   *
   * @return Next block in the file.
   * @throws FileTransferFailedException
   */
  public synchronized FileBlock getBlockToSend() throws FileTransferFailedException {

    // If all data has been sent, we cannot read more
    // data blocks.
    if (getTransferredBytes() >= getRpcFile().getFileInfo().getFileSize()) {
      // Asking for a block after the last one fails the whole transfer.
      failAndThrow(4,
          "Cannot read more data from file, everything has been sent.");
    }

    // Read and get length.
    int readBytesCount = 0;
    // A short read passes only if it completes the file, e.g. for 10000 bytes with 8000 sent, 2000
    // passes and 1500 fails. End of stream (-1) fails too.
    try {
      readBytesCount = outgoingFile.read(dataBuffer);
    } catch (IOException e) {
      failAndThrow(6, "Could not read from outgoing file " + outgoingFile.getName(), e);
    }

    // Check readBytesCount. If it is 0 or lower than we have read
    // the whole file, but not all data has been sent, this is an error!
    if ((readBytesCount == 0)
        || (readBytesCount < dataBuffer.length && getTransferredBytes() + readBytesCount < getRpcFile().getFileInfo()
            .getFileSize())) {
      failAndThrow(4,
          "Cannot read remaining data to send from file " + outgoingFile.getName());
    }

    // Update progress.
    incrementTransferredBytes(readBytesCount);

    // Get data digest.
    byte[] dataDigest = transferDigest.digest(dataBuffer);

    // Create response.
    return new FileBlock(dataBuffer, dataDigest);

  }

  /**
   * Ends transfer
   *
   * @return End of the file with the digest of the whole file.
   * @throws FileTransferFailedException
   */
  public synchronized FileEnd getEndToSend() throws FileTransferFailedException {

    // Ensure that all bytes have been transferred.
    if (getTransferredBytes() < getRpcFile().getFileInfo().getFileSize()) {
      // The end marker is produced only after every byte has been handed out.
      failAndThrow(4, "Trying to end transfer before everything has been sent.");
    }

    // Stop file IO.
    byte[] fileDigest = null;
    try {
      fileDigest = outgoingFile.closeAndComputeDigest();
    } catch (IOException e) {
      failAndThrow(6,
          "Could not close outgoing file " + outgoingFile.getName(), e);
    }

    // The receiver compares this digest with the one it computed over the written file.
    return new FileEnd(fileDigest);
  }

  /**
   * Closes the input and drops the buffer before the listener is told of completion.
   */
  public synchronized void completeTransfer() {
    cleanUp();
    super.complete();
  }

  public File getFile() {
    return outgoingFile.getFile();
  }

  @Override
  protected synchronized void cleanUpOnAbort() {
    cleanUp();
  }

  private void cleanUp() {
    outgoingFile.closeSilently();
    // With the buffer released, getBlockToSend must not be called after cleanup.
    dataBuffer = null;
  }

}
