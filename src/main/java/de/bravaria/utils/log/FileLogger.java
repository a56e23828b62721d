/*
 * Builds log lines for UCI request calls and for general debug, info and error messages, sending
 * each to Timber and appending it to a log file through LogFileWriter.INSTANCE. The logUciRequest
 * and logUciCall helpers get a class name from a type or a fixed string and pass it to d. From
 * there, createMessage formats the text and adds the class and method, the level and a UI or IO
 * thread marker, and getMsgWithMetaData wraps the result with a bracketed timestamp. Each e, i and
 * d method catches its own exceptions and reports them to Timber instead of throwing.
 */
package de.bravaria.utils.log;

import android.os.Looper;

import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests;

import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

public class FileLogger {

    /**
     * Pattern gives day, month, year, 24-hour time and milliseconds.
     */
    private static final SimpleDateFormat LOG_FILE_TIME_STAMP_FORMAT = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");

    private static final String UI_THREAD_LOG = "| UI | ";

    private static final String BACKGROUND_THREAD_LOG = "| IO | ";

    private static final String SEPARATOR_LOG = " | ";

    private static final String DOT_SEPARATOR_LOG = ".";

    public static <Request> void logUciRequest(final Class<Request> requestType, final String methodeName) {
        // An empty format with no args is kept as is, so the line ends with the separator after
        // the method name, as in "Foo.bar | ".
        logUciRequest(requestType, methodeName, "");
    }

    /**
     * These private String overloads are picked over the generic Class ones because their first
     * argument is a String.
     */
    private static void logUciRequest(final String className, final String methodName, final String format, Object... args) {
        FileLogger.d(className, methodName, format, args);
    }

    private static void logUciRequest(final String className, final String methodName) {
        FileLogger.d(className, methodName);
    }

    public static <Request> void logUciRequest(final Class<Request> requestType, final String methodName, final String format, Object... args) {
        final String className = requestType.getSimpleName();
        logUciRequest(className, methodName, format, args);
    }

    public static void logUciCallRequest(final String methodName, final String format, Object... args) {
        final String className = UciCallRequests.class.getSimpleName();
        logUciRequest(className, methodName, format, args);
    }

    public static void logUciCallRequest(final String methodName) {
        final String className = UciCallRequests.class.getSimpleName();
        logUciRequest(className, methodName);
    }

    public static void logUciConferenceCallRequest(final String methodName, final String format, Object... args) {
        // A literal name is used here rather than a class's simple name.
        final String className = "UciConferenceCallRequest";
        logUciRequest(className, methodName, format, args);
    }

    private static String getMsgWithMetaData(String msg) {

        String timeStamp = LOG_FILE_TIME_STAMP_FORMAT.format(new Date());

        StringBuilder sb = new StringBuilder();
        sb.append("[")
                .append(timeStamp)
                .append("]").append(": ")
                .append(msg);

        return sb.toString();
    }

    public static void e(final String className, final String methodName, final Throwable t) {
        try {
            // The file entry holds the full stack trace as text, while Timber receives the
            // throwable itself.
            final String logMessage = createMessage(className, methodName, LogLevel.ERROR, android.util.Log.getStackTraceString(t));
            Timber.e(t);
            LogFileWriter.INSTANCE.logFile(logMessage);
        } catch (Exception exc) {
            Timber.e(exc);
        }
    }

    public static void e(final String className, final String methodName, final String errorMessage) {
        try {
            final String logMessage = createMessage(className, methodName, LogLevel.ERROR, errorMessage);
            // Timber gets only the raw message; the file gets the version with prefixes and
            // timestamp.
            Timber.e(errorMessage);
            LogFileWriter.INSTANCE.logFile(logMessage);
        } catch (Exception exc) {
            Timber.e(exc);
        }
    }

    public static void i(final String className, final String effectDescription, final String format, Object... args) {
        try {
            final String logMessage = createMessage(className, effectDescription, LogLevel.INFO, format, args);
            // Info lines go to Timber at debug priority; the level shows only inside the message
            // text.
            Timber.d(logMessage);
            LogFileWriter.INSTANCE.logFile(logMessage);
        } catch (Exception exc) {
            Timber.e(exc);
        }
    }

    public static void d(final String className, final String effectDescription, final String format, Object... args) {
        try {
            final String logMessage = createMessage(className, effectDescription, LogLevel.DEBUG, format, args);
            Timber.d(logMessage);
            LogFileWriter.INSTANCE.logFile(logMessage);
        } catch (Exception exc) {
            Timber.e(exc);
        }
    }

    public static void d(final String className, final String effectDescription) {
        try {
            final String logMessage = createMessage(className, effectDescription, LogLevel.DEBUG);
            Timber.d(logMessage);
            LogFileWriter.INSTANCE.logFile(logMessage);
        } catch (Exception exc) {
            Timber.e(exc);
        }
    }

    /**
     * For example, "Foo", "bar", format "id=%d" and arg 5 on a worker thread give "[timestamp]: |
     * IO | <level> | Foo.bar | id=5".
     */
    private static String createMessage(final String className, final String methodName, final LogLevel logLevel, final String format, Object... args) {
        // Starting from the format means that if String.format throws on mismatched args, the raw
        // format still gets a timestamp, without the other prefixes.
        String theMessage = format;
        try {
            // With no args the format is used verbatim, so a literal % in it is not treated as a
            // format specifier.
            if (args != null && args.length != 0) {
                theMessage = String.format(format, args);
            } else {
                theMessage = format;
            }
            theMessage = className + DOT_SEPARATOR_LOG + methodName + SEPARATOR_LOG + theMessage;
            theMessage = logLevel + SEPARATOR_LOG + theMessage;
            // Comparing with the main looper's thread decides between the UI and IO marker.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                theMessage = UI_THREAD_LOG + theMessage;
            } else {
                theMessage = BACKGROUND_THREAD_LOG + theMessage;
            }
        } catch (final Exception exc) {
            Timber.e(exc);
        }
        // The timestamp is added outside the try, so even a message that failed to format gets
        // one.
        theMessage = getMsgWithMetaData(theMessage);
        return theMessage;
    }

    private static String createMessage(final String className, final String methodName, final LogLevel logLevel) {
        String theMessage = "";
        try {
            // Unlike the other overload, class and method are joined with a space, and there is no
            // message part.
            theMessage = className + " " + methodName;
            theMessage = logLevel + SEPARATOR_LOG + theMessage;
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                theMessage = UI_THREAD_LOG + theMessage;
            } else {
                theMessage = BACKGROUND_THREAD_LOG + theMessage;
            }
        } catch (final Exception exc) {
            Timber.e(exc);
        }
        theMessage = getMsgWithMetaData(theMessage);
        return theMessage;
    }
}
