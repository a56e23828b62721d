package de.bravaria.shared.call

/**
 * Function object that always returns the same fixed text naming updateUciCalls.
 */
internal object UpdateUciCallsLogMessage : () -> String {
    override fun invoke(): String = "updateUciCalls()"
}
