/*
 * Reads the server version once, at construction, and answers whether it is at least a given
 * major.minor version.
 */
package de.bravaria.shared.utils

import com.jalnotia.logging.LoggerFactory
import de.bravaria.integration.uci.java.v30.exceptions.UciException
import de.bravaria.integration.uci.java.v30.messages.requests.UciSystemRequests

class ServerVersion @Throws(UciException::class) constructor(request: UciSystemRequests) {

    var serverVersion: String? = null
        private set

    private val log by lazy { LoggerFactory.defaultLogger.getLoggerKt(this::class.java) }

    private var versionSplit: List<Int>? = null

    init {
        request.getServerVersion()?.let {
            log.debug { "SERVER VERSION: $it" }
            serverVersion = it
            // Each dot-separated part becomes an Int, and non-numeric parts become 0: "3.1b.2"
            // gives [3, 0, 2].
            versionSplit = it.split(
                "."
            ).map {
                it.toIntOrNull() ?: 0
            }
        }
    }

    fun isAtLeast(firstNumber: Int, secondNumber: Int): Boolean {
        // With [3, 1], isAtLeast(3, 0) and isAtLeast(2, 9) are true and isAtLeast(3, 2) is false.
        // A missing minor counts as 0, and a missing version gives false.
        return versionSplit?.let { first: List<Int> ->
            (first[0] > firstNumber || (first[0] == firstNumber && (first.getOrNull(1) ?: 0) >= secondNumber))
        } ?: run {
            false
        }
    }
}
