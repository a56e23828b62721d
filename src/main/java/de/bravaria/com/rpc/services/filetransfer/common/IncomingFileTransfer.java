package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.services.filetransfer.FileTransferEventListener;
import de.bravaria.com.rpc.services.filetransfer.FileTransferFailedException;
import de.bravaria.com.rpc.services.filetransfer.RpcFile;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Receiving side: writes verified blocks to a temporary file attached to the RpcFile, then checks
 * size and whole-file digest at the end.
 */
public class IncomingFileTransfer extends FileTransferBase {

  private IncomingFile incomingFile;
  private MessageDigest transferDigest;

  public IncomingFileTransfer(String id, RpcFile file, HashMethod hashMethod,
      FileTransferEventListener eventListener, boolean isServerFile) {
    super(id, file, hashMethod, eventListener, isServerFile);
    incomingFile = new IncomingFile();
  }

  /**
   * The base initialize may throw for a recorded failure before the digest or temp file is
   * created.
   */
  public synchronized void initializeTransfer() throws FileTransferFailedException {
    super.initialize();
    initializeTransferDigest();
    initializeFileIO();
  }

  private void initializeTransferDigest() throws FileTransferFailedException {

    try {
      // The enum constant name serves as the MessageDigest algorithm name.
      this.transferDigest = MessageDigest.getInstance(getHashMethod().name());
    } catch (NoSuchAlgorithmException e) {
      failAndThrow(6,
          "Could not create message digest for data transfer.", e);
    }
  }

  private void initializeFileIO() throws FileTransferFailedException {

    try {
      incomingFile.openWithDigestNameAndDesiredName(getHashMethod().name(), getRpcFile().getFileInfo().getFileName());
      // From here on the RpcFile points at the temp file; cleanUpOnAbort detaches it again.
      getRpcFile().setFile(incomingFile.getFile());
    } catch (Exception e) {
      failAndThrow(6,
          "Could not open temporary file for writing for incoming RPC file " + getRpcFile(), e);
    }

  }

  // Incoming data transfer --------------------------------------------------------------------------------

  /**
   * Receives one block of file data.
   *
   * @param fileBlock
   *          File data block.
   * @throws FileTransferFailedException
   */
  public synchronized void receiveBlock(FileBlock fileBlock) throws FileTransferFailedException {

    final byte[] blockData = fileBlock.getData();

    // Check block hash digest.
    byte[] computedBlockHash = transferDigest.digest(blockData);
    // Each block is checked against its own digest before anything is written.
    if (!Arrays.equals(computedBlockHash, fileBlock.getBlockDigest())) {
      failAndThrow(4, "Hash digest of incoming data is incorrect.");
    }

    // Check if all data has already been received
    // or if it is too much.
    long localFileSize = incomingFile.getSize();
    // A block arriving once the file already has its full size is rejected as excess.
    if (localFileSize == getRpcFile().getFileInfo().getFileSize()) {
      failAndThrow(4, "Incomming excessive data.");
    }

    // Cut down the length of the data block to
    // the file size (if it overlaps the end).
    int writeLength = blockData.length;
    // e.g. 10000 bytes expected, 8000 written, 4000 received: only 2000 are written.
    if (writeLength + localFileSize > getRpcFile().getFileInfo().getFileSize()) {
      writeLength = (int) (getRpcFile().getFileInfo().getFileSize() - localFileSize);
    }

    // Write to file.
    if (writeLength > 0) {
      try {
        incomingFile.write(blockData, writeLength);
      } catch (IOException e) {
        failAndThrow(6, "Error writing to file " + incomingFile.getName(), e);
      }
    }

    // Update progress.
    incrementTransferredBytes(writeLength);

    // Progress counts only the bytes written, not the block length. signalProgress throws if a
    // failure was recorded meanwhile.
    signalProgress();
  }

  /**
   * Finalizes a file transfer.
   *
   * @param fileEnd
   *          End of the file with the digest of the whole file.
   * @throws FileTransferFailedException
   */
  public synchronized void completeTransfer(FileEnd fileEnd) throws FileTransferFailedException {

    // Stop file IO and get computed hashcode.
    byte[] computedDigest = null;
    // The stream is closed first so the digest and the file length are final before the checks.
    try {
      computedDigest = incomingFile.closeAndComputeDigest();
    } catch (IOException e) {
      failAndThrow(6, "Error closing file.", e);
    }

    // Ensure that all bytes have been transferred.
    if (getTransferredBytes() < getRpcFile().getFileInfo().getFileSize()) {
      failAndThrow(4, "File ransfer finished on incomplete file.");
    }

    // Check transferred file size .
    if (incomingFile.getSize() != getRpcFile().getFileInfo().getFileSize()) {
      failAndThrow(4, "Transferred file has not the expected size.");
    }

    // Compare hashcodes.
    if (!Arrays.equals(computedDigest, fileEnd.getFileDigest())) {
      failAndThrow(4, "Hash digest of transferred file is incorrect.");
    }

    // Reached only when the counted bytes, the length on disk and the whole-file digest all match.
    complete();

  }

  @Override
  protected synchronized void cleanUpOnAbort() {
    // Removes the partial temp file and detaches it from the RpcFile.
    incomingFile.deleteSilently();
    getRpcFile().setFile(null);
  }

}
