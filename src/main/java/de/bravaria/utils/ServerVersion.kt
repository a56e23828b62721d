/*
 * Reads the server's version string once at construction and compares its leading numbers against
 * a required major and minor version.
 */
package de.bravaria.utils

import de.bravaria.config.Log
import de.bravaria.integration.uci.java.v30.exceptions.UciException
import de.bravaria.integration.uci.java.v30.messages.requests.UciSystemRequests

class ServerVersion @Throws(UciException::class) constructor(
  request: UciSystemRequests
) {

    var serverVersion: String?
        private set

    private var versionSplit: List<Int>? = null

    init {
        val serverVersion = request.serverVersion
        if (serverVersion != null) {
            Log.d("ServerVersion", "SERVER VERSION: $serverVersion")
            this.serverVersion = serverVersion
            // Parts that are not integers become 0, so "3.x" gives [3, 0].
            versionSplit = serverVersion.split(".")
                .map { it.toIntOrNull() ?: 0 }
        } else {
            this.serverVersion = null
        }
    }

    fun isAtLeast(firstNumber: Int, secondNumber: Int): Boolean {
        versionSplit?.let {
            // For "3.10" and isAtLeast(3, 5), 3 equals 3 and 10 >= 5, so the result is true; a
            // missing minor part counts as 0.
            return (it[0] > firstNumber || (it[0] == firstNumber && (it.getOrNull(1) ?: 0) >= secondNumber))
        }
        // Reached only when no version was reported, so every check fails.
        return false
    }

}
