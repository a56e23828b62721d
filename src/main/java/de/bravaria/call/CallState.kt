package de.bravaria.call

/**
 * Base class of the disconnected and active call states.
 */
sealed class CallState
