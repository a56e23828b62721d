/*
 * All twenty public methods delegate to doLog and differ only in the level and in which category
 * and throwable they pass. Overloads without a category use the one given to the constructor,
 * which may be null. doLog reads the factory's level and destinations on every call rather than
 * keeping its own copy.
 */
package com.jalnotia.logging

/**
 * Logger for Kotlin callers: each message is a lambda that runs only when its level is enabled.
 * Messages carry the logger's category unless a call names another one.
 */
class LoggerImplementationKt(
    val name: String,
    private val factory: LoggerFactory,
    private val category: LogCategory? = null
) {
    private fun doLog(
        level: Level,
        category: LogCategory?,
        throwable: Throwable?,
        message: () -> String
    ) {
        // Tested before the lambda runs, so below the threshold the message is never built; with
        // the factory at its default ALL every call passes.
        if (level.isLoggable(factory.level)) {
            // Evaluated once however many destinations there are, and still evaluated when the
            // list is empty.
            val text = message()
            // Iterates a copy-on-write list, so a destination added during the loop gets only
            // later messages.
            for (appender in factory.appenders) {
                // A new LogDetails with its own timestamp is made for each destination, so two
                // destinations may record times that differ by a millisecond.
                appender.append(
                    LogDetails(System.currentTimeMillis(), name, level, text, throwable, category)
                )
            }
        }
    }

    fun trace(message: () -> String) {
        // Trace maps to ALL, the lowest level, so it is written only while the factory level is
        // ALL.
        doLog(Level.ALL, category, null, message)
    }

    fun trace(throwable: Throwable?, message: () -> String) {
        doLog(Level.ALL, category, throwable, message)
    }

    /**
     * The category given here replaces the logger's own for this one message only, and it cannot
     * be null.
     */
    fun trace(category: LogCategory, message: () -> String) {
        doLog(Level.ALL, category, null, message)
    }

    fun trace(category: LogCategory, throwable: Throwable?, message: () -> String) {
        doLog(Level.ALL, category, throwable, message)
    }

    fun debug(message: () -> String) {
        doLog(Level.DEBUG, category, null, message)
    }

    fun debug(throwable: Throwable?, message: () -> String) {
        doLog(Level.DEBUG, category, throwable, message)
    }

    fun debug(category: LogCategory, message: () -> String) {
        doLog(Level.DEBUG, category, null, message)
    }

    fun debug(category: LogCategory, throwable: Throwable?, message: () -> String) {
        doLog(Level.DEBUG, category, throwable, message)
    }

    fun info(message: () -> String) {
        doLog(Level.INFO, category, null, message)
    }

    fun info(throwable: Throwable?, message: () -> String) {
        doLog(Level.INFO, category, throwable, message)
    }

    fun info(category: LogCategory, info: () -> String) {
        doLog(Level.INFO, category, null, info)
    }

    fun info(category: LogCategory, throwable: Throwable?, message: () -> String) {
        doLog(Level.INFO, category, throwable, message)
    }

    fun warn(message: () -> String) {
        doLog(Level.WARN, category, null, message)
    }

    fun warn(throwable: Throwable?, message: () -> String) {
        doLog(Level.WARN, category, throwable, message)
    }

    fun warn(category: LogCategory, message: () -> String) {
        doLog(Level.WARN, category, null, message)
    }

    fun warn(category: LogCategory, throwable: Throwable?, message: () -> String) {
        doLog(Level.WARN, category, throwable, message)
    }

    fun error(message: () -> String) {
        doLog(Level.ERROR, category, null, message)
    }

    fun error(throwable: Throwable?, message: () -> String) {
        doLog(Level.ERROR, category, throwable, message)
    }

    fun error(category: LogCategory, message: () -> String) {
        doLog(Level.ERROR, category, null, message)
    }

    fun error(category: LogCategory, throwable: Throwable?, message: () -> String) {
        doLog(Level.ERROR, category, throwable, message)
    }
}

/**
 * A logger of the default factory.
 */
fun getLoggerKt(clazz: Class<*>, category: LogCategory? = null): LoggerImplementationKt =
    LoggerFactory.defaultLogger.getLoggerKt(clazz, category)
