/*
 * Holds the time, tag, level, message, throwable and category of one log record.
 */
package com.jalnotia.logging

data class LogDetails(
    val date: Long,
    val tag: String,
    val level: Level,
    val message: String,
    val throwable: Throwable?,
    val category: LogCategory?
)
