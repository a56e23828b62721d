/*
 * Base class for a log output. append either launches the work on the optional scope or runs it
 * inline. doAppend checks the entry against filter, builds text with format, passes it through
 * formatters, and hands the result to the subclass's write. The settings are read each time an
 * entry is processed.
 */
package com.jalnotia.logging

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class LoggerDestination(private val loggingScope: CoroutineScope? = null) {

    var messageMaxLength: Int = 1000

    var includeCategory: Boolean = false
    var filter: (LogDetails) -> Boolean = { true }
    val formatters: MutableList<LoggerFormatter> = mutableListOf()

    // Writes asynchronously on the logging scope when one is set, otherwise on the caller's thread.
    fun append(logDetails: LogDetails) {
        if (loggingScope != null) {
            loggingScope.launch {
                doAppend(logDetails)
            }
        } else {
            doAppend(logDetails)
        }
    }

    private fun doAppend(logDetails: LogDetails) {
        if (filter(logDetails)) {
            // Each formatter receives the previous one's output, starting from format's result, in
            // list order. An empty list leaves the text unchanged.
            val msg = formatters.fold(format(logDetails)) { msg, formatter ->
                formatter.format(logDetails, msg)
            }

            write(logDetails, msg)
        }
    }

    fun format(logDetails: LogDetails): String {
        var message = if (logDetails.throwable != null) {
            "${logDetails.message}\n${Log.getStackTraceString(logDetails.throwable)}"
        } else {
            logDetails.message
        }

        // Truncation keeps messageMaxLength - 1 characters. With the default 1000, a
        // 1000-character message becomes 999, and a 999-character one is left alone. The value
        // must be at least 1, or substring throws.
        if (message.length >= messageMaxLength) {
            message = message.substring(0, messageMaxLength - 1)
        }

        return if (includeCategory && logDetails.category != null) {
            "[${logDetails.category?.name}] $message "
        } else {
            message
        }
    }

    abstract fun write(logDetails: LogDetails, message: String)

}
