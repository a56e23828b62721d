/*
 * Reads a local file for sending while a DigestInputStream hashes every byte read, so after the
 * last read closeAndComputeDigest returns the digest of the whole file. validateFile can check the
 * file beforehand, and openWithDigestName must run before read.
 */
package de.bravaria.com.rpc.services.filetransfer.common;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.lang3.Validate;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OutgoingFile {

  private static final Logger log = LogManager.getLogger(OutgoingFile.class);

  private File file;
  private DigestInputStream inputStream;

  public File getFile() {
    return file;
  }

  public void openWithDigestName(String hashMethodName, File file) throws FileNotFoundException, NoSuchAlgorithmException {
    this.file = file;
    final MessageDigest messageDigest = MessageDigest.getInstance(hashMethodName);
    inputStream = new DigestInputStream(new BufferedInputStream(
        new FileInputStream(file)), messageDigest);
  }

  public int read(final byte[] dataBuffer) throws IOException {
    // Returns the count read, which may be fewer than the buffer length, or -1 at end of file.
    return inputStream.read(dataBuffer);
  }

  public byte[] closeAndComputeDigest() throws IOException {
    inputStream.close();
    // digest() resets the MessageDigest, so only the first call yields the file digest.
    return inputStream.getMessageDigest().digest();
  }

  public void closeSilently() {
    if (inputStream != null) {
      try {
        inputStream.close();
      } catch (IOException ioException) {
        log.warn("Exception while closing digest input stream.", ioException);
      }
    }
  }

  public long getSize() {
    return file.length();
  }

  public String getName() {
    return file.getAbsolutePath();
  }

  /**
   * Throws NullPointerException for null, and IllegalArgumentException if the file is missing, is
   * not a regular file or is not readable.
   */
  public static void validateFile(File file) {
    Validate.notNull(file, "file=null");
    Validate.isTrue(file.exists(), file.getAbsolutePath() + " does not exist");
    Validate.isTrue(file.isFile(), file.getAbsolutePath() + " is not a valid file");
    Validate.isTrue(file.canRead(), file.getAbsolutePath() + " is not readable");
  }

}
