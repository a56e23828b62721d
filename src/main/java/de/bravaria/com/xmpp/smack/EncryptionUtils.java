/*
 * Computes a SHA-512 digest of a string's UTF-8 bytes and renders it as lowercase hex. The login
 * check hashes session ID, user ID and password joined with no separator, then compares the result
 * with a given hash string.
 */
package de.bravaria.com.xmpp.smack;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

public class EncryptionUtils {

	public static boolean loginHashMatch(String sessionID, String userID, String userPass, String hashKey)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		// The parts are joined in this order with no separator, so hashKey must be built the same
		// way to match.
		final String hashedLoginCode = encryptFromString(sessionID + userID + userPass);

		return hashedLoginCode.equals(hashKey);
	}

	public static String encryptFromString(String stringToEncrypt) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		String original = stringToEncrypt;
		MessageDigest md = MessageDigest.getInstance("SHA-512");
		md.reset();
		md.update(original.getBytes("UTF-8"));
		byte[] digest = md.digest();
		final String result = byteToHex(digest);

		return result;
	}

	private static String byteToHex(final byte[] bytes) {
		Formatter formatter = new Formatter();
		for (byte b : bytes) {
			// %02x gives two digits per byte, so a 64-byte digest always yields 128 characters,
			// and -1 prints as ff.
			formatter.format("%02x", b);
		}
		String result = formatter.toString();
		formatter.close();
		return result;
	}
}
