package com.jalnotia.logging

import com.jalnotia.util.Foreground

/**
 * Adds an indicator for the app state to the log message.
 */
class AppStateFormatter : LoggerFormatter, Foreground.Listener {
    var appStateSymbol: String

    init {
        // Registers itself at construction; the symbol shows "unknown" until the first foreground
        // or background callback arrives.
        Foreground.get().addListener(this)
        appStateSymbol = "\uD83D\uDFE8" // yellow square: unknown
    }

    override fun format(logDetails: LogDetails, message: String): String {
        return "$appStateSymbol $message"
    }

    override fun onBecameForeground() {
        appStateSymbol = "\uD83D\uDFE2" // green circle
    }

    override fun onBecameBackground() {
        appStateSymbol = "\uD83D\uDFE5" // red square
    }
}
