/*
 * Builds a passphrase from two constant seeds by combining their UTF-8 bytes, so every call to get
 * returns the same value.
 */
package de.bravaria.shared.service.passphrase

import de.bravaria.shared.utils.extensions.toChars
import org.apache.commons.codec.binary.Base64

class StaticPassphraseProvider: PassphraseProvider {

    companion object {
        private const val firstSeed = "<FIRST_SEED_PLACEHOLDER>"
        private const val secondSeed = "<SECOND_SEED_PLACEHOLDER>"
    }

    override fun get(): CharArray {
        val first = firstSeed.toByteArray(Charsets.UTF_8)
        val second = secondSeed.toByteArray(Charsets.UTF_8)

        // XOR both seeds byte by byte over the shorter length, then Base64-encode the result
        val xORResult = ByteArray(minOf(first.size, second.size)) { index ->
            (first[index].toInt() xor second[index].toInt()).toByte()
        }

        // Base64 turns every three combined bytes into four ASCII bytes, padding the last group,
        // so five combined bytes give eight.
        return Base64.encodeBase64(xORResult).toChars()
    }

}
