/*
 * Encrypts and decrypts strings with password-based encryption. Both methods derive the key from
 * the same fixed password, salt and iteration count, so decryptData reverses encryptData only
 * while those three values stay the same. Ciphertext is passed around as Base64 text over the
 * cipher bytes of the UTF-8 plaintext. Each call builds its own key and cipher, so calls share no
 * mutable state.
 */
package de.bravaria.utils

import java.security.spec.AlgorithmParameterSpec
import java.security.spec.KeySpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.PBEParameterSpec

object CryptographyUtils {
    /**
     * The salt feeds both the key spec and the cipher parameters, and it must match between
     * encryption and decryption.
     */
    private val salt = byteArrayOf(
        0x00,
        0x01,
        0x02,
        0x03,
        0x04,
        0x05,
        0x06,
        0x07,
    )
    /**
     * Changing this count leaves earlier ciphertext undecryptable, since key and parameters both
     * use it.
     */
    private const val iterationCount = 19

    fun encryptData(stringDataToEncrypt: String?): String {
        // Null input throws IllegalArgumentException with this message before any crypto work.
        requireNotNull(stringDataToEncrypt) { "Data to be encrypt must be non null" }
        val keySpec: KeySpec = PBEKeySpec("PASSWORD_PLACEHOLDER".toCharArray(), this.salt, iterationCount)
        val secretKey: SecretKey =
            SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(keySpec)
        val parameterSpec: AlgorithmParameterSpec = PBEParameterSpec(this.salt, iterationCount)

        return Cipher.getInstance(secretKey.algorithm).run {
            init(Cipher.ENCRYPT_MODE, secretKey, parameterSpec)
            // Base64 output is plain ASCII, so decoding it as UTF-8 yields the same characters.
            String(
                Base64.getEncoder().encode(
                    doFinal(stringDataToEncrypt.toByteArray(Charsets.UTF_8))
                ),
                Charsets.UTF_8
            )
        }
    }

    fun decryptData(encryptedText: String?): String {
        requireNotNull(encryptedText) { "Data to be decrypted must be non null" }
        val keySpec: KeySpec = PBEKeySpec("PASSWORD_PLACEHOLDER".toCharArray(), this.salt, iterationCount)
        val secretKey: SecretKey =
            SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(keySpec)
        val parameterSpec: AlgorithmParameterSpec = PBEParameterSpec(this.salt, iterationCount)

        return Cipher.getInstance(secretKey.algorithm).run {
            init(Cipher.DECRYPT_MODE, secretKey, parameterSpec)
            String(
                doFinal(Base64.getDecoder().decode(encryptedText)),
                Charsets.UTF_8
            )
        }
    }
}
