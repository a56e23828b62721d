/*
 * Supplies a passphrase that is stored encrypted in a file under an AES key kept in the Android
 * Keystore. get opens the keystore and either reads the file back or, when there is no file,
 * creates a new passphrase. create makes 128 random base-36 characters, makes sure the key exists,
 * encrypts them with a fresh IV and writes the IV followed by the ciphertext. load reads the same
 * layout back, so both sides depend on the IV length given by blockSize.
 */
package de.bravaria.shared.service.passphrase

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import de.bravaria.shared.utils.extensions.toBytes
import de.bravaria.shared.utils.extensions.toChars
import java.io.File
import java.security.KeyStore
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import okio.buffer
import okio.sink
import okio.source
import timber.log.Timber

class KeyStorePassphraseProvider(private val encryptedFile: File, private val keyName: String) : PassphraseProvider {
    companion object {
        private const val BASE36_SYMBOLS = "abcdefghijklmnopqrstuvwxyz0123456789"
        private const val KEYSTORE = "AndroidKeyStore"
    }

    /**
     * IV length in bytes, taken once from the cipher and used both when writing and when reading
     * the file. For AES it is 16; it is -1 if the cipher cannot be obtained.
     */
    private val blockSize =
        try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            cipher.blockSize
        } catch (e: Exception) {
            Timber.e(e, "Could not get AES/CBC/PKCS7Padding cipher")
            -1
        }

    override fun get(): CharArray {
        val keyStore = KeyStore.getInstance(KEYSTORE).apply { load(null) }
        // Whether the file exists decides between reading the stored passphrase and creating a new
        // one with a new key; load also creates a new one when the file's key is missing.
        return if (encryptedFile.exists()) {
            load(keyStore)
        } else {
            create(keyStore)
        }
    }

    private fun create(ks: KeyStore): CharArray {
        val rnd = SecureRandom()
        // 128 characters from a 36-symbol alphabet carry about 128 × 5.17 ≈ 661 bits of
        // randomness.
        val passphrase = CharArray(128)
        for (i in 0 until 128) passphrase[i] = BASE36_SYMBOLS[rnd.nextInt(36)]
        // Requests StrongBox, but createKey does nothing when an entry with this name already
        // exists, so an existing key is reused.
        createKey(ks, keyName, true)
        val key = ks.getKey(keyName, null) as SecretKey
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        // A new random IV is made for every write, so the same passphrase encrypts to different
        // bytes each time.
        val iv = ByteArray(blockSize)
        rnd.nextBytes(iv)
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
        // PKCS7 pads to the next multiple of the block size and adds a whole block when the input
        // is already aligned.
        val encrypted = cipher.doFinal(passphrase.toBytes())
        // Layout is IV first, then ciphertext; load splits the file at blockSize bytes, so this
        // order must not change.
        with(encryptedFile.sink().buffer()) {
            write(iv)
            write(encrypted)
            close()
        }
        return passphrase
    }

    /**
     * Generates a key only when no entry exists. If generation fails with StrongBox requested, it
     * retries once without StrongBox; a failure on that second attempt is rethrown.
     */
    private fun createKey(ks: KeyStore, keyName: String, enableStrongBox: Boolean) {
        if (ks.getEntry(keyName, null) == null) {
            val builder = KeyGenParameterSpec.Builder(
                keyName,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            ).apply {
                setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                setUserAuthenticationRequired(false)
                // Lets create supply its own IV; without this the keystore rejects encryption with
                // a caller-provided IV.
                setRandomizedEncryptionRequired(false)
                // setIsStrongBoxBacked exists only from API 28.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        setIsStrongBoxBacked(enableStrongBox)
                    } catch (e: Exception) {
                        Timber.e(e, "Protection by a StrongBox security chip failed")
                    }
                }
            }
            val keyGen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE).apply {
                init(builder.build())
            }
            try {
                val key = keyGen.generateKey()
                ks.setKeyEntry(keyName, key, null, null)
            } catch (e: Exception) {
                Timber.e(e, "Protection by a StrongBox security chip failed")
                if (enableStrongBox) createKey(ks, keyName, false) else throw e
            }
        }
    }

    private fun load(ks: KeyStore): CharArray {
        val inputStream = encryptedFile.source().buffer()
        // The first blockSize bytes are the IV and the rest of the file is the ciphertext.
        val iv = inputStream.readByteArray(blockSize.toLong())
        val encrypted = inputStream.readByteArray()
        inputStream.close()
        // Without its key the stored passphrase cannot be decrypted, so a new one replaces it.
        val key = ks.getKey(keyName, null) as? SecretKey ?: return create(ks)
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
        // doFinal checks and strips the PKCS7 padding, so the result has the passphrase's original
        // length.
        val decrypted = cipher.doFinal(encrypted)
        return decrypted.toChars()
    }
}
