/*
 * Sets up app-wide logging to Android output and to six file loggers under the app's files
 * directory, and packs the resulting log files into a zip for export. init must run first, because
 * it sets the lateinit logger, log directory and App file logger that the other methods read; it
 * also prunes old log files. zipAllLogFiles wraps cleanup, file collection and zipping in an
 * RxJava Single, so callers receive either the zip file or an error, including
 * FileListEmptyException when no log files exist.
 */
package de.bravaria.shared.utils.log

import android.app.Application
import com.jalnotia.logging.AppStateFormatter
import com.jalnotia.logging.FileLogger
import com.jalnotia.logging.Level
import com.jalnotia.logging.LogDetails
import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt
import com.jalnotia.util.Foreground
import de.bravaria.shared.utils.extensions.ONE_DAY
import io.reactivex.Single
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object LogManager {
    private lateinit var log: LoggerImplementationKt
    private lateinit var logDirectory: File
    private lateinit var fileLogger: FileLogger

    private const val LOG_FILE_DIR_NAME = "Logs"
    private const val LOG_FILE_PREFIX = "Logfile"
    private const val LOG_FILE_EXTENSION = "log"
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes, applied as the per-file size limit through the shared
     * configuration.
     */
    private const val MAX_LOG_FILE_SIZE = 2 * 1024 * 1024
    private const val MAX_LOG_FILE_COUNT = 7

    private const val ZIP_FILE_PREFIX = "Logfiles"
    private const val ZIP_FILE_EXTENSION = "zip"
    /**
     * 6 * 1024 = 6,144 bytes, used in zip both as the read chunk and as the input stream buffer.
     */
    private const val ZIP_BUFFER_SIZE = 6 * 1024

    /**
     * Set up logfile locations and pattern info.
     */
    fun init(appContext: Application, basicInfoProvider: () -> String) {
        Foreground.init(appContext)
        logDirectory = File(appContext.filesDir, LOG_FILE_DIR_NAME)
        log = LoggerFactory.defaultLogger.getLoggerKt(javaClass)

        // Only this logger has includeCategory set. The App logger keeps only uncategorised
        // events, and the other four each keep one category with level and tag omitted, so CORE
        // and FUNCTIONKEY events reach only this file among the six.
        val logfileFullAll = FileLogger(logDirectory, "$LOG_FILE_PREFIX.All").apply {
            includeCategory = true
            logfileRollingCallback = basicInfoProvider
        }
        val logfileApp = FileLogger(logDirectory, "$LOG_FILE_PREFIX.App").apply {
            filter = { event: LogDetails ->
                event.category == null
            }
            logfileRollingCallback = basicInfoProvider
        }
        val logfilePjsua = FileLogger(logDirectory, "$LOG_FILE_PREFIX.PJSUA").apply {
            filter = { event: LogDetails ->
                event.category == DefaultLogCategory.SIP
            }
            includeLoglevel = false
            includeTag = false
        }
        val logfileUci = FileLogger(logDirectory, "$LOG_FILE_PREFIX.UCI").apply {
            filter = { event: LogDetails ->
                event.category == DefaultLogCategory.UCI
            }
            includeLoglevel = false
            includeTag = false
        }
        val logfileXmpp = FileLogger(logDirectory, "$LOG_FILE_PREFIX.XMPP").apply {
            filter = { event: LogDetails ->
                event.category == DefaultLogCategory.XMPP
            }
            includeLoglevel = false
            includeTag = false
        }
        val logfileCall = FileLogger(logDirectory, "$LOG_FILE_PREFIX.CALL").apply {
            filter = { event: LogDetails ->
                event.category == DefaultLogCategory.CALL
            }
            includeLoglevel = false
            includeTag = false
        }

        // One configuration instance is assigned to all six loggers below, so the extension, file
        // count and size limits are the same for each.
        val configuration = FileLogger.FileLoggerConfiguration().apply {
            logFileExtension = LOG_FILE_EXTENSION
            maximumNumberOfLogfiles = MAX_LOG_FILE_COUNT
            maxSizeOfLogfileInBytes = MAX_LOG_FILE_SIZE
        }

        val logfiles = listOf(
            logfileFullAll,
            logfileApp,
            logfilePjsua,
            logfileUci,
            logfileXmpp,
            logfileCall,
        )

        logfiles.forEach {
            it.loggerConfiguration = configuration
        }

        LoggerFactory.defaultLogger.apply {
            android()
                .updateLevel(currentLogLevel())
                .addDestination(logfileFullAll)
                .addDestination(logfileApp)
                .addDestination(logfilePjsua)
                .addDestination(logfileUci)
                .addDestination(logfileXmpp)
                .addDestination(logfileCall)
            androidLogDestination.includeCategory = true
            val formatter = AppStateFormatter()
            // A single AppStateFormatter instance is shared by every appender registered at this
            // point.
            appenders.forEach { it.formatters.add(formatter) }
        }

        // Read only in zipAllLogFiles, to build the zip file name.
        fileLogger = logfileApp
        log.info { "Logger Configured" }

        // Only files ending in .log are removed, so existing zip archives are left until
        // deleteAllZipFiles runs.
        clearLogsOlderThan(System.currentTimeMillis() - ONE_DAY * 28) // 28 days
    }

    /**
     * Retrieve all existing log-files.
     */
    private fun getFilesByExtension(extension: String): List<File> {
        val fileExtension = ".$extension"
        // listFiles returns null when the directory does not exist yet or cannot be read, and that
        // becomes an empty list. With extension "zip", a plain file ending in .zip matches, but a
        // directory with that suffix does not.
        return logDirectory.listFiles()?.filter { file ->
            !file.isDirectory && file.name.endsWith(fileExtension)
        } ?: emptyList()
    }

    /**
     * Remove ALL log-files older than the given time.
     */
    private fun clearLogsOlderThan(date: Long) {
        // Failures are logged instead of thrown, so init still completes.
        try {
            getFilesByExtension(LOG_FILE_EXTENSION)
                .filter { it.lastModified() < date }
                .forEach { it.delete() }
        } catch (e: Exception) {
            log.error(e) { "Exception when trying to delete logs older than 28 days" }
        }
    }

    /**
     * Return current the LogLevel.
     */
    private fun currentLogLevel(): Level {
        return Level.INFO
    }

    /**
     * Zip a list of log-files to desired target file.
     *
     * @param files : list of files to be zipped.
     * @param target: target zip file. Recommended to add the .$ZIP_FILE_EXTENSION suffix - but not mandatory
     */
    @Throws(IOException::class)
    private fun zip(files: List<File>, target: File) {
        // Closing zipOut through use also closes the buffered and file streams beneath it. An
        // existing target file is overwritten, not appended to.
        ZipOutputStream(BufferedOutputStream(target.outputStream())).use { zipOut ->
            val data = ByteArray(ZIP_BUFFER_SIZE)
            files.forEach { logFile ->
                BufferedInputStream(logFile.inputStream(), ZIP_BUFFER_SIZE).use { origin ->
                    val entry = ZipEntry(logFile.name)
                    zipOut.putNextEntry(entry)
                    while (true) {
                        val readBytes = origin.read(data, 0, ZIP_BUFFER_SIZE)
                        // -1 marks the end of the stream. Each pass writes only the bytes actually
                        // read, for example 6,144 for a full chunk and fewer for the last one.
                        if (readBytes == -1) {
                            break
                        }
                        zipOut.write(data, 0, readBytes)
                    }
                }
            }
        }
    }

    /**
     * Log current stacktrace.
     *
     * @param deep: how many nested calls should be added to the stacktrace.
     */
    fun logTrace(deep: Int = 4) {
        // Frames are counted from this call: index 2 is reported as the calling method, and
        // indices 3 onward as its callers.
        val stackTrace = Throwable().stackTrace

        // This local logger comes straight from the factory, so logTrace does not depend on init
        // having set the object's log field.
        val log = LoggerFactory.defaultLogger.getLoggerKt("logTrace")
        log.error { "Called ${stackTrace[2].methodName}()" }
        // With deep = 4, frames 3 through 6 are logged; take stops early if the stack is shorter.
        stackTrace.drop(3).take(deep).forEach {
            log.error { "    > ${it.className}.${it.methodName}" }
        }
    }

    /**
     * Remove all existing zip-files.
     */
    fun deleteAllZipFiles() {
        // Errors are only logged, so a failed deletion does not stop zipAllLogFiles from zipping.
        try {
            val zipFiles = getFilesByExtension(ZIP_FILE_EXTENSION)
            zipFiles.forEach { it.delete() }
        } catch (e: Exception) {
            log.error(e) { "deleteAllZipFiles:" }
        }
    }

    /**
     * Zip all available log-files.
     */
    fun zipAllLogFiles(): Single<File> {
        return Single.create { emitter ->
            try {
                // This runs first so the directory keeps only the archive created below. Zip files
                // never match the .log filter, so the new archive includes neither itself nor
                // older archives.
                deleteAllZipFiles()
                val files = getFilesByExtension(LOG_FILE_EXTENSION)
                if (files.isNotEmpty()) {
                    emitter.onSuccess(
                        File(
                            logDirectory,
                            fileLogger.createZipFileName(ZIP_FILE_PREFIX)
                        ).also { zipFile ->
                            zip(files, zipFile)
                        }
                    )
                } else {
                    // A missing directory, an empty one, or one without .log files all end here.
                    emitter.onError(FileListEmptyException())
                }
            } catch (e: Exception) {
                // IO failures from zip, and access to uninitialised state before init, reach the
                // subscriber through onError instead of being thrown.
                emitter.onError(e)
            }
        }
    }
}
