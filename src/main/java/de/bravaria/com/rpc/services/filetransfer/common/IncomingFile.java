/*
 * Writes received data to a new temporary file while a DigestOutputStream hashes every byte
 * written, so the whole-file digest is ready when the file is closed. The temp file name is built
 * from the sender's desired name with any directory part removed. openWithDigestNameAndDesiredName
 * must run before write, and deleteSilently undoes both the stream and the file.
 */
package de.bravaria.com.rpc.services.filetransfer.common;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IncomingFile {

  private static final Logger log = LogManager.getLogger(IncomingFile.class);

  private File file;
  private DigestOutputStream outputStream;

  public File getFile() {
    return file;
  }

  public void openWithDigestNameAndDesiredName(String hashMethodName, String desiredFileName)
      throws IOException, NoSuchAlgorithmException {
    file = createTempFile(desiredFileName);
    final MessageDigest messageDigest = MessageDigest.getInstance(hashMethodName);
    outputStream = new DigestOutputStream(new BufferedOutputStream(
        new FileOutputStream(file)), messageDigest);
  }

  private File createTempFile(String desiredFileName) throws IOException {
    String baseName = getBaseName(desiredFileName);
    return File.createTempFile(getPrefix(baseName), getSuffix(baseName));
  }

  private static String getBaseName(String desiredFileName) {
    if (desiredFileName == null) {
      return null;
    }
    String baseName = desiredFileName;
    // Both separator kinds are checked, so "in\report.pdf" and "in/report.pdf" both give
    // "report.pdf".
    int separatorIndex = Math.max(baseName.lastIndexOf('/'), baseName.lastIndexOf('\\'));
    if (separatorIndex >= 0) {
      baseName = baseName.substring(separatorIndex + 1);
    }
    return new File(baseName).getName();
  }

  private static String getSuffix(String desiredFileName) {

    String suffix = null;
    if (desiredFileName != null && desiredFileName.contains(".")) {
      suffix = desiredFileName.substring(desiredFileName.lastIndexOf("."));
      if (suffix.isEmpty()) {
        suffix = null;
      }
    }
    // A null suffix makes File.createTempFile use its default ".tmp".
    return suffix;
  }

  private static String getPrefix(String desiredFileName) {

    String prefix;
    // Split file name and extension.
    if (desiredFileName != null && desiredFileName.contains(".")) {
      prefix = desiredFileName.substring(0, desiredFileName.lastIndexOf("."));
    } else {
      prefix = null;
    }

    // A null name, a name without a dot, or one starting with a dot such as ".cfg" falls back to
    // "filetransfer".
    if (prefix == null
        || prefix.isEmpty()) {
      prefix = "filetransfer";
    }

    // Fill up prefix with underscores if too short.
    while (prefix.length() < 3) {
      // File.createTempFile rejects prefixes shorter than three characters, so "a.txt" becomes
      // "a__".
      prefix += "_";
    }

    return prefix;

  }

  public void write(final byte[] dataBytes, final int length)
      throws IOException {
    outputStream.write(dataBytes, 0, length);
    // Flushing after each block makes getSize, which reads the file length, include every byte
    // written so far; the receiver relies on it to detect excess data.
    outputStream.flush();
  }

  public byte[] closeAndComputeDigest() throws IOException {
    outputStream.close();
    // digest() also resets the digest, so only the first call yields the file digest.
    return outputStream.getMessageDigest().digest();
  }

  public void deleteSilently() {
    if (outputStream != null) {
      try {
        outputStream.close();
      } catch(IOException ioException) {
        log.warn("Exception while closing digest output stream.", ioException);
      }
      // Fields are cleared so that repeated calls do nothing more.
      outputStream = null;
    }
    if (file != null) {
      if(!file.delete()) {
        log.warn("Could not delete temporary output file " + file.getAbsolutePath());
      }
      file = null;
    }
  }

  public long getSize() {
    return file.length();
  }

  public String getName() {
    return file.getAbsolutePath();
  }

}
