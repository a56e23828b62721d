/*
 * Carries the digest of the whole file in one @RpcValue field; the empty constructor leaves it
 * null, and the getter returns the stored array itself, not a copy.
 */
package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

/**
 * End marker of a file transfer with the digest of the whole file, which the receiver compares with
 * the digest of the file it wrote.
 */
@RpcValueObject
public class FileEnd {

  @RpcValue
  private byte[] fileDigest;

  public FileEnd() {
  }

  public FileEnd(byte[] fileDigest) {
    super();
    this.fileDigest = fileDigest;
  }

  public byte[] getFileDigest() {
    return fileDigest;
  }
}
