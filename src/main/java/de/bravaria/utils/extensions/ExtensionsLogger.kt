/*
 * Looks up the logger named Extensions from the default logger factory on every call, so no logger
 * instance is cached here.
 */
package de.bravaria.utils.extensions

import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt

internal object ExtensionsLogger : () -> LoggerImplementationKt {
    override fun invoke(): LoggerImplementationKt {
        return LoggerFactory.getDefaultLogger().getLoggerKt("Extensions")
    }
}
