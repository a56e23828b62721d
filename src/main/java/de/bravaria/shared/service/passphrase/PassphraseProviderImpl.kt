/*
 * Supplies a passphrase that is kept across runs, encrypted on disk with an AES key held in the
 * Android Keystore. On each call, get loads the keystore. If the file and a SecretKey under the
 * fixed alias both exist, get reads a one-block IV followed by ciphertext and decrypts it with
 * AES/CBC/PKCS7. Otherwise createPassPhrase deletes the database named DATABASE_NAME, the old file
 * and the old key, then builds a new key through createKey and stores a random passphrase
 * encrypted under it. Key creation tries StrongBox where the device reports it and falls back to
 * an ordinary Keystore key if that attempt throws.
 */
package de.bravaria.shared.service.passphrase

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties.BLOCK_MODE_CBC
import android.security.keystore.KeyProperties.ENCRYPTION_PADDING_PKCS7
import android.security.keystore.KeyProperties.KEY_ALGORITHM_AES
import android.security.keystore.KeyProperties.PURPOSE_DECRYPT
import android.security.keystore.KeyProperties.PURPOSE_ENCRYPT

import com.jalnotia.logging.LoggerFactory

import de.bravaria.shared.utils.extensions.toBytes
import de.bravaria.shared.utils.extensions.toChars
import de.bravaria.shared.utils.log.DefaultLogCategory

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

/**
 * Generates a random passphrase and stores it encrypted with a key from the Android Keystore System.
 */
class PassphraseProviderImpl(val application: Application) : PassphraseProvider {

    private val log by lazy { LoggerFactory.getDefaultLogger().getLoggerKt(javaClass, DefaultLogCategory.CORE) }

    companion object {
        private const val KEYSTORE = "AndroidKeyStore"
        private const val KEY_NAME = "secret"
        /**
         * Holds the IV followed by the ciphertext; whether this file exists decides if get
         * decrypts or regenerates.
         */
        private const val FILE_NAME = "data_2.bin"
        private const val CIPHER_PROPERTIES = "AES/CBC/PKCS7Padding"
        private const val BASE36_SYMBOLS = "abcdefghijklmnopqrstuvwxyz0123456789"

        /**
         * This database is deleted every time a new passphrase is created.
         */
        const val DATABASE_NAME = "bravariaDB_2"
    }

    private val encryptedFile = File(application.filesDir, FILE_NAME)
    /**
     * The IV length for both writing and reading; for AES this is 16 bytes.
     */
    private val blockSize = try {
        Cipher.getInstance(CIPHER_PROPERTIES).blockSize
    } catch (e: Exception) {
        log.error(e) { "Could not get AES/CBC/PKCS7Padding cipher" }
        -1
    }

    override fun get(): CharArray {
        val keyStore = KeyStore.getInstance(KEYSTORE)
        // Before the keystore can be accessed, it must be loaded.
        keyStore.load(null)

        if (!encryptedFile.exists()) {
            return createPassPhrase(keyStore) // file does not exist -> create passphrase
        } else {
            // Keystore entries are requested without a password.
            val key = keyStore.getKey(KEY_NAME, null)
            return if (key is SecretKey) {
                // The stored layout is the first blockSize bytes as the IV and every remaining
                // byte as ciphertext.
                val (iv, encrypted) = encryptedFile.source().buffer().use {
                    val iv = it.readByteArray(blockSize.toLong())
                    val encrypted = it.readByteArray()
                    Pair(iv, encrypted)
                }

                val cipher = Cipher.getInstance(CIPHER_PROPERTIES)
                cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))

                val passphrase = cipher.doFinal(encrypted)
                return passphrase.toChars()
            } else {
                // Taken when the alias is missing or holds no SecretKey; regenerating here also
                // discards the database.
                createPassPhrase(keyStore) // key can't be cast
            }
        }
    }

    /**
     * Creates a new passphrase of 128 random characters from a-z and 0-9, stores it encrypted with a
     * newly generated Keystore key and returns it. The existing database is deleted beforehand.
     */
    private fun createPassPhrase(keyStore: KeyStore): CharArray {
        // Runs before any new passphrase exists, so whatever the database held under the previous
        // passphrase is dropped.
        application.deleteDatabase(DATABASE_NAME)
        // Cleanup, needed if exists but key is not valid
        if (encryptedFile.exists()) encryptedFile.delete()
        // Clears the alias so that createKey generates a fresh key under the same name.
        if (keyStore.containsAlias(KEY_NAME)) keyStore.deleteEntry(KEY_NAME)
        // The StrongBox feature flag and setIsStrongBoxBacked exist only from API 28, so older
        // devices never try StrongBox.
        val canUseStrongBox = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            application.packageManager.hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE)
        } else {
            false
        }
        log.info { "createPassPhrase: Device has StrongBox feature = $canUseStrongBox" }

        createKey(canUseStrongBox)

        // create iv
        val random = SecureRandom()
        // A fresh random IV is supplied by the caller, which the key permits because randomized
        // encryption is turned off in createKey.
        val iv = ByteArray(blockSize)
        random.nextBytes(iv)

        // create passphrase
        val passphrase = CharArray(128)

        // 128 picks from 36 symbols give about 128 × 5.17 ≈ 661 bits of randomness.
        for (i in passphrase.indices) {
            val randomIndex = random.nextInt(BASE36_SYMBOLS.length)
            passphrase[i] = BASE36_SYMBOLS[randomIndex]
        }

        // Reads back the key that createKey just generated under KEY_NAME.
        val key = keyStore.getKey(KEY_NAME, null)

        if (key is SecretKey) {
            val cipher = Cipher.getInstance(CIPHER_PROPERTIES)
            cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
            // PKCS7 always adds 1 to 16 bytes, so n input bytes become 16 × (n / 16 + 1) bytes of
            // ciphertext.
            val encrypted = cipher.doFinal(passphrase.toBytes())

            // Writes the IV before the ciphertext, matching the order in which get reads them.
            encryptedFile.sink().buffer().use {
                it.write(iv)
                it.write(encrypted)
            }
            return passphrase
        } else {
            // Throws IllegalStateException.
            error("Key is not SecretKey")
        }
    }

    private fun createKey(isStrongBoxEnabled: Boolean) {
        // The key works for both directions and needs no user authentication.
        // setRandomizedEncryptionRequired(false) lets encryption accept the caller's own IV, which
        // the Keystore otherwise rejects.
        val keyBuilder = KeyGenParameterSpec.Builder(KEY_NAME, PURPOSE_ENCRYPT or PURPOSE_DECRYPT)
            .setBlockModes(BLOCK_MODE_CBC)
            .setEncryptionPaddings(ENCRYPTION_PADDING_PKCS7)
            .setUserAuthenticationRequired(false)
            .setRandomizedEncryptionRequired(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            keyBuilder.setIsStrongBoxBacked(isStrongBoxEnabled)
        }

        try {
            val keyGenerator = KeyGenerator.getInstance(KEY_ALGORITHM_AES, KEYSTORE)
            keyGenerator.init(keyBuilder.build())
            keyGenerator.generateKey()
        } catch (e: Exception) {
            // The retry passes false, so recursion goes at most one level deep, and a second
            // failure is rethrown.
            if (isStrongBoxEnabled) {
                log.error(e) { "Protection by a StrongBox security chip failed" }
                createKey(false)
            } else {
                log.error(e) { "CreateKey failed" }
                throw e
            }
        }
    }
}
