package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.RpcException;

/**
 * Block-based transfer addressed by a transfer id, with the hash algorithm named by a string and
 * blocks and digests passed as raw byte arrays.
 */
@Deprecated
public interface RpcFiletransferLegacy {

  /**
   * Initializes a file transfer and returns its id.
   *
   * @throws RpcException
   */
  public String initializeTransfer(String fileName, String hashAlgorithm, String desiredFilePathOnServer, String senderId, String additionalInfo) throws RpcException;

  /**
   * Transfers a file block for a given file transfer id.
   *
   * @throws RpcException
   */
  public boolean sendBlock(String fileTransferId, int blockCount, byte[] fileBlock, byte[] fileBlockDigest) throws RpcException;

  /**
   * Finishes the transfer for a given file transfer id and the file digest.
   *
   * @throws RpcException
   */
  public boolean finishTransfer(String fileTransferId, byte[] fileDigest) throws RpcException;

}
