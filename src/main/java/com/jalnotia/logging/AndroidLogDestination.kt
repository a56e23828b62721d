/*
 * Sends each message to Android's Log at the matching priority, and any level other than error,
 * warn or info goes to debug.
 */
package com.jalnotia.logging

import android.util.Log

class AndroidLogDestination : LoggerDestination() {
    override fun write(logDetails: LogDetails, message: String) {
        when (logDetails.level) {
            Level.ERROR -> Log.e(logDetails.tag, message)
            Level.WARN -> Log.w(logDetails.tag, message)
            Level.INFO -> Log.i(logDetails.tag, message)
            else -> Log.d(logDetails.tag, message)
        }
    }
}
