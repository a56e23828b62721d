/*
 * Turns level-specific calls into LogDetails entries sent to each appender of the shared factory.
 * Every level offers plain messages, a single placeholder argument, vararg arguments and a
 * throwable, each with or without a LogCategory. Argument calls go through doLog, which checks the
 * level and substitutes through MessageFormatter before calling doLogFormatted. Plain calls go
 * straight to doLogFormatted. The factory's level and appender list are read on every call, not
 * cached.
 */
package com.jalnotia.logging

class LoggerImplementationJv(
    val name: String,
    private val factory: LoggerFactory
) {
    /**
     * Builds and delivers entries only when level passes factory.level. With no appenders, nothing
     * is built.
     */
    private fun doLogFormatted(
        level: Level,
        message: String,
        throwable: Throwable?,
        category: LogCategory? = null
    ) {
        if (level.isLoggable(factory.level)) {
            for (appender in factory.appenders) {
                // A separate LogDetails is created per appender, and System.currentTimeMillis is
                // called each time. Appenders can therefore see slightly different timestamps for
                // the same call.
                appender.append(
                    LogDetails(
                        System.currentTimeMillis(),
                        name,
                        level,
                        message,
                        throwable,
                        category
                    )
                )
            }
        }
    }

    private fun doLog(
        level: Level,
        format: String,
        arg: Any?,
        category: LogCategory? = null
    ) {
        // Checking the level here as well skips placeholder substitution entirely when the level
        // is disabled.
        if (level.isLoggable(factory.level)) {
            // A null arg logs the format text verbatim, with no substitution.
            if (arg == null) {
                doLogFormatted(level, format, null, null)
            } else {
                // Vararg overloads hand their arguments over as an array, so they take
                // arrayFormat. Single-argument overloads take format unless the argument is itself
                // an array. The attached exception comes from the tuple's throwable.
                val formattingTuple = if (arg is Array<*>) {
                    MessageFormatter.arrayFormat(format, arg as Array<Any>)
                } else {
                    MessageFormatter.format(format, arg)
                }

                doLogFormatted(
                    level,
                    formattingTuple.message,
                    formattingTuple.throwable,
                    category
                )
            }
        }
    }

    /**
     * Trace uses Level.ALL, so it is enabled only when factory.level lets ALL through. Callers can
     * test this before building costly arguments.
     */
    fun isTraceEnabled() = Level.ALL.isLoggable(factory.level)

    fun trace(msg: String) {
        doLogFormatted(Level.ALL, msg, null, null)
    }

    /**
     * trace("id {}", 7) substitutes the single value through MessageFormatter.format.
     */
    fun trace(format: String, arg: Any) {
        doLog(Level.ALL, format, arg, null)
    }

    /**
     * Unlike the other vararg overloads, this one accepts null elements.
     */
    fun trace(format: String, vararg arguments: Any?) {
        doLog(Level.ALL, format, arguments, null)
    }

    /**
     * With a Throwable second argument, Kotlin picks this overload over trace(format, arg). So
     * "failed {}" is logged verbatim with the exception attached.
     */
    fun trace(msg: String, t: Throwable) {
        doLogFormatted(Level.ALL, msg, t, null)
    }

    /**
     * Category overloads store the category in LogDetails unchanged. How it is shown is left to
     * each appender.
     */
    fun trace(category: LogCategory, msg: String) {
        doLogFormatted(Level.ALL, msg, null, category)
    }

    fun trace(category: LogCategory, format: String, arg: Any) {
        doLog(Level.ALL, format, arg, category)
    }

    fun trace(category: LogCategory, format: String, vararg arguments: Any) {
        doLog(Level.ALL, format, arguments, category)
    }

    fun trace(category: LogCategory, msg: String, t: Throwable) {
        doLogFormatted(Level.ALL, msg, t, category)
    }


    fun isDebugEnabled() = Level.DEBUG.isLoggable(factory.level)

    fun debug(msg: String) {
        doLogFormatted(Level.DEBUG, msg, null, null)
    }

    fun debug(format: String, arg: Any) {
        doLog(Level.DEBUG, format, arg, null)
    }

    /**
     * debug("x={} y={}", 1, 2) arrives as a two-element array and reaches
     * MessageFormatter.arrayFormat.
     */
    fun debug(format: String, vararg arguments: Any) {
        doLog(Level.DEBUG, format, arguments, null)
    }

    fun debug(msg: String, t: Throwable) {
        doLogFormatted(Level.DEBUG, msg, t, null)
    }

    fun debug(category: LogCategory, msg: String) {
        doLogFormatted(Level.DEBUG, msg, null, category)
    }

    fun debug(category: LogCategory, format: String, arg: Any) {
        doLog(Level.DEBUG, format, arg, category)
    }

    fun debug(category: LogCategory, format: String, vararg arguments: Any) {
        doLog(Level.DEBUG, format, arguments, category)
    }

    fun debug(category: LogCategory, msg: String, t: Throwable) {
        doLogFormatted(Level.DEBUG, msg, t, category)
    }

    /**
     * Enabled when factory.level lets INFO through. The same check guards every info overload
     * below.
     */
    fun isInfoEnabled() = Level.INFO.isLoggable(factory.level)

    fun info(msg: String) {
        doLogFormatted(Level.INFO, msg, null, null)
    }

    fun info(format: String, arg: Any) {
        doLog(Level.INFO, format, arg, null)
    }

    /**
     * Two or more arguments take this vararg path. A single one picks the arg overload above.
     */
    fun info(format: String, vararg arguments: Any) {
        doLog(Level.INFO, format, arguments, null)
    }

    fun info(msg: String, t: Throwable) {
        doLogFormatted(Level.INFO, msg, t, null)
    }

    fun info(category: LogCategory, msg: String) {
        doLogFormatted(Level.INFO, msg, null, category)
    }

    fun info(category: LogCategory, format: String, arg: Any) {
        doLog(Level.INFO, format, arg, category)
    }


    fun info(category: LogCategory, format: String, vararg arguments: Any) {
        doLog(Level.INFO, format, arguments, category)
    }

    fun info(category: LogCategory, msg: String, t: Throwable) {
        doLogFormatted(Level.INFO, msg, t, category)
    }

    /**
     * Same pattern as the levels above, with Level.WARN as the threshold.
     */
    fun isWarnEnabled() = Level.WARN.isLoggable(factory.level)

    fun warn(msg: String) {
        doLogFormatted(Level.WARN, msg, null, null)
    }

    fun warn(format: String, arg: Any) {
        doLog(Level.WARN, format, arg, null)
    }

    fun warn(format: String, vararg arguments: Any) {
        doLog(Level.WARN, format, arguments, null)
    }

    fun warn(msg: String, t: Throwable) {
        doLogFormatted(Level.WARN, msg, t, null)
    }

    fun warn(category: LogCategory, msg: String) {
        doLogFormatted(Level.WARN, msg, null, category)
    }

    fun warn(category: LogCategory, format: String, arg: Any) {
        doLog(Level.WARN, format, arg, category)
    }

    /**
     * The category travels with the formatted message into every entry built for this call.
     */
    fun warn(category: LogCategory, format: String, vararg arguments: Any) {
        doLog(Level.WARN, format, arguments, category)
    }

    fun warn(category: LogCategory, msg: String, t: Throwable) {
        doLogFormatted(Level.WARN, msg, t, category)
    }

    /**
     * Error calls are still dropped if factory.level does not let ERROR through.
     */
    fun isErrorEnabled() = Level.ERROR.isLoggable(factory.level)

    fun error(msg: String) {
        doLogFormatted(Level.ERROR, msg, null, null)
    }

    fun error(format: String, arg: Any) {
        doLog(Level.ERROR, format, arg, null)
    }

    fun error(format: String, vararg arguments: Any) {
        doLog(Level.ERROR, format, arguments, null)
    }

    fun error(msg: String, t: Throwable) {
        doLogFormatted(Level.ERROR, msg, t, null)
    }

    fun error(category: LogCategory, msg: String) {
        doLogFormatted(Level.ERROR, msg, null, category)
    }

    fun error(category: LogCategory, format: String, arg: Any) {
        doLog(Level.ERROR, format, arg, category)
    }

    /**
     * error(category, "code {} at {}", c, p) is formatted with arrayFormat, then tagged with the
     * category.
     */
    fun error(category: LogCategory, format: String, vararg arguments: Any) {
        doLog(Level.ERROR, format, arguments, category)
    }

    /**
     * The throwable is attached as given, without any placeholder substitution in msg.
     */
    fun error(category: LogCategory, msg: String, t: Throwable) {
        doLogFormatted(Level.ERROR, msg, t, category)
    }

}
