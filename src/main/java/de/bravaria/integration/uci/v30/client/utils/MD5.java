package de.bravaria.integration.uci.v30.client.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Class for MD5-encoding of strings.
 */
public class MD5 {

  private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

  /**
   * Empty private constructor for not being able to instantiate this class.
   */
  private MD5() {

  }

  /**
   * Encode a Given String using MD5.
   *
   * @param s input string
   * @return digest value from MD5
   */
  public static String toMd5Digest(String s) {
    MessageDigest digest;
    try {
      digest = java.security.MessageDigest.getInstance("MD5");
      // The bytes come from the platform default charset, so input outside ASCII may hash
      // differently on another platform.
      return toHexStr(digest.digest(s.getBytes()));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException("Mesage Digest MD5 is not present", e);
    }
  }

  private static String toHexStr(final byte[] bs) {
    // This emulates a mapping of bs[] -> HEX_CHARS, shifted by the index of bs[] (two spaces for each char (more precisely: byte))
    char[] buffer = new char[bs.length * 2];
    for (int i = 0; i < bs.length; i++) {
      // Masking with 0xf0 before the unsigned shift keeps sign extension out of the index. Byte -1
      // (0xff) gives index 15 twice, "ff". A 16-byte MD5 digest becomes 32 characters.
      buffer[2 * i] = HEX_CHARS[(bs[i] & 0xf0) >>> 4];
      buffer[2 * i + 1] = HEX_CHARS[bs[i] & 0x0f];
    }
    // char[] -> String (mapping was computed above)
    return new String(buffer);
  }

}
