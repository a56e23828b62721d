/*
 * Transferred as a struct of two byte-array members. The constructor and getters store and return
 * the arrays themselves, not copies.
 */
package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

/**
 * One block of file data and the digest of that block, which the receiver checks before it writes
 * the data.
 */
@RpcValueObject
public class FileBlock {

  @RpcValue
  private byte[] data;

  @RpcValue
  private byte[] blockDigest;

  /**
   * Leaves both data and blockDigest null.
   */
  public FileBlock() {
  }

  public FileBlock(byte[] data, byte[] blockDigest) {
    super();
    this.data = data;
    this.blockDigest = blockDigest;
  }

  public byte[] getData() {
    return data;
  }

  public byte[] getBlockDigest() {
    return blockDigest;
  }
}
