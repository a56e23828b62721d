package de.bravaria.integration.uci.v30.client.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

/**
 * Class to verify passwords and hash them via SHA-512
 */
public class EncryptionUtils {

    /**
     * Hashes the concatenation of both salts and the password and returns whether or not it matches the given hash
     *
     * @param salt1 1st salt of the hash
     * @param salt2 2nd salt of the hash
     * @param password password to hash
     * @param loginHash expected hash
     * @return <code>true</code> if the computed hash equals the given hash
     * @throws NoSuchAlgorithmException Whenever the algorithm is not present/supported => verification failed.
     */
    public static boolean loginHashMatch(String salt1, String salt2, String password, String loginHash) throws NoSuchAlgorithmException {
        // Salts and password are joined with no separator, in this fixed order. Changing the order
        // gives a different hash, and no stored hash would match.
        String fullHash = EncryptionUtils.encryptFromString(salt1 + salt2 + password);
        // The comparison is exact and case-sensitive, so the expected hash must be in the
        // lowercase hex form that byteToHex produces.
        return fullHash.equals(loginHash);
    }

    /**
     * Hashes the given {@link String} and throws a {@link NoSuchAlgorithmException} whenever the algorithm is
     * not present.
     *
     * @param in string to encrypt
     * @return Encrypted string.
     * @throws NoSuchAlgorithmException Whenever SHA-512 is not present.
     */
    public static String encryptFromString(String in) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-512");
        digest.reset();
        // UTF-8 is fixed, so the same text gives the same hash whatever the platform default
        // charset is.
        digest.update(in.getBytes(StandardCharsets.UTF_8));
        return byteToHex(digest.digest());
    }

    /**
     * Transforms a byte array into its lowercase hexadecimal representation.
     *
     * @param hash byte array of the hash.
     * @return Hexadecimal string of the hash.
     */
    private static String byteToHex(byte[] hash) {
        Formatter formatter = new Formatter();
        for (byte b : hash) {
            // "%02x" keeps leading zeros, so every byte gives exactly two characters. A negative
            // byte such as -1 prints as "ff". The 64-byte SHA-512 digest becomes 128 characters.
            formatter.format("%02x", b);
        }
        String result = formatter.toString();
        formatter.close();
        return result;
    }
}
