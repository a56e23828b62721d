/*
 * Builds a fixed passphrase by XOR-ing the bytes of two constant strings over their common length
 * and Base64-encoding the result, so every call returns the same characters.
 */
package de.bravaria.service.passphrase

import de.bravaria.utils.extensions.toChars
import kotlin.experimental.xor
import org.apache.commons.codec.binary.Base64

class StaticPassphraseProvider : PassphraseProvider {

    companion object {
        private const val firstMask = "U6fu(%hnf%7jd=96bKI()sfh#\$395uv0vw4u5uk09r2dt4zh8lw0s42shd30if8w"
        private const val secondMask = "f4nFiBOioFGGa5bEZzC71pF8g87i6f5g885r954ge9EBehEkB27g62SKoXQhYDxH"
    }

    override fun get(): CharArray {
        val first = firstMask.toByteArray()
        val second = secondMask.toByteArray()

        // Only the shorter length is combined; any extra bytes of the longer mask are ignored.
        val resultSize = Math.min(first.size, second.size)
        val result = ByteArray(resultSize)

        for (i in 0 until resultSize) {
            result[i] = first[i].xor(second[i])
        }

        // Base64 turns the raw XOR bytes, which may be unprintable, into ASCII: every 3 bytes
        // become 4 characters.
        val finalResult = Base64.encodeBase64(result)
        return finalResult.toChars()
    }

}
