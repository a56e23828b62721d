/*
 * Log levels ordered by declaration, each with a short symbol for log lines.
 */
package com.jalnotia.logging

/**
 * Log levels in ascending order of severity. A message is written when its level is at least the
 * level the factory is set to.
 */
enum class Level(private val symbol: String) {
    ALL("T"),
    DEBUG("D"),
    INFO("I"),
    WARN("W"),
    ERROR("E");

    /**
     * Enum comparison follows declaration order, so WARN.isLoggable(INFO) is true and
     * DEBUG.isLoggable(INFO) is false.
     */
    fun isLoggable(threshold: Level): Boolean = this >= threshold

    /** The short form written in front of each line of a log file. */
    fun symbol(): String = symbol
}
