/*
 * Declares three log levels, with ordinals running from ERROR at 0 to DEBUG at 2.
 */
package de.bravaria.utils.log

enum class LogLevel {
    ERROR, INFO, DEBUG
}
