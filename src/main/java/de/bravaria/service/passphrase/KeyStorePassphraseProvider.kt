/*
 * Keeps a random passphrase across runs by storing it encrypted in a file under an AES key held in
 * the Android keystore. get chooses by whether the file exists: create draws 128 random base-36
 * characters, makes sure the keystore key exists, encrypts with a fresh IV and writes the IV
 * followed by the ciphertext. load reads that layout back, splitting off the first blockSize bytes
 * as the IV, and decrypts. If the keystore entry has gone, load calls create, which overwrites the
 * file with a new passphrase.
 */
package de.bravaria.service.passphrase

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import de.bravaria.utils.extensions.toBytes
import de.bravaria.utils.extensions.toChars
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

class KeyStorePassphraseProvider(
        private val encryptedFile: File,
        private val keyName: String
) : PassphraseProvider {

    companion object {
        private const val KEYSTORE = "AndroidKeyStore"
        private const val BASE36_SYMBOLS = "abcdefghijklmnopqrstuvwxyz0123456789"
    }

    /**
     * The AES block size is 16 bytes, so this value is both the IV length create writes and the
     * number of leading bytes load reads as the IV.
     */
    private val blockSize: Int = try {
        Cipher.getInstance("AES/CBC/PKCS7Padding").blockSize
    } catch (e: Exception) {
        Timber.e(e, "Could not get AES/CBC/PKCS7Padding cipher")
        -1
    }

    override fun get(): CharArray {
        val ks = KeyStore.getInstance(KEYSTORE).apply { load(null) }
        // The file's presence decides the path, so an existing file needs the keystore key made
        // when it was written; load makes a new passphrase when that key is missing.
        return if (encryptedFile.exists()) load(ks) else create(ks)
    }

    private fun create(ks: KeyStore): CharArray {
        val rnd = SecureRandom()
        // Each character is picked uniformly from the 36 symbols, which gives about 128 × 5.17 ≈
        // 661 bits of randomness.
        val pw = CharArray(128) { BASE36_SYMBOLS[rnd.nextInt(BASE36_SYMBOLS.length)] }

        // Asks for StrongBox first; createKey returns at once when the entry already exists, so an
        // existing key is reused.
        createKey(ks, keyName, true)

        val key = ks.getKey(keyName, null) as SecretKey
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        val iv = ByteArray(blockSize)
        rnd.nextBytes(iv)
        val ivSpec = IvParameterSpec(iv)
        // The key spec turns off randomized encryption, and that is what lets the keystore accept
        // this caller-chosen IV.
        cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec)
        val ct = cipher.doFinal(pw.toBytes())

        // The IV is stored unencrypted at the start of the file because load needs it to decrypt.
        encryptedFile.sink().buffer().apply {
            write(iv)
            write(ct)
        }.close()

        return pw
    }

    /**
     * Does nothing if the entry exists. If generation fails with StrongBox requested, it calls
     * itself once with StrongBox off; a second failure is rethrown.
     */
    private fun createKey(ks: KeyStore, keyName: String, strongBoxEnabled: Boolean) {
        if (ks.getEntry(keyName, null) != null) {
            return
        }

        val keySpecBuilder = KeyGenParameterSpec.Builder(
                keyName,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setUserAuthenticationRequired(false)
                .setRandomizedEncryptionRequired(false)

        // setIsStrongBoxBacked exists only from API 28, so older devices get a key without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                keySpecBuilder.setIsStrongBoxBacked(strongBoxEnabled)
            } catch (e: Exception) {
                Timber.e(e, "Protection by a StrongBox security chip failed")
            }
        }

        val spec = keySpecBuilder.build()

        val keyGenerator = KeyGenerator
                .getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE)
                .apply { init(spec) }
        // On a device without StrongBox, generateKey throws here rather than at build time, which
        // is why the retry sits around this call.
        try {
            val key = keyGenerator.generateKey()
            ks.setKeyEntry(keyName, key, null, null)
        } catch (e: Exception) {
            Timber.e(e, "Protection by a StrongBox security chip failed")
            // Generating the key failed, retry without StrongBox
            if (!strongBoxEnabled) throw e
            createKey(ks, keyName, false)
        }
    }

    private fun load(ks: KeyStore): CharArray {
        val source = encryptedFile.source().buffer()
        // Mirrors create's layout: the IV comes first and the rest of the file is ciphertext.
        val iv = source.readByteArray(blockSize.toLong())
        val ct = source.readByteArray()
        source.close()

        // Without its key the stored passphrase cannot be decrypted, so a new one replaces it.
        val key = ks.getKey(keyName, null) as? SecretKey ?: return create(ks)
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
        // doFinal removes the PKCS7 padding, which leaves only the passphrase bytes.
        val pw = cipher.doFinal(ct)

        return pw.toChars()
    }
}
