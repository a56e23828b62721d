/*
 * Appends formatted log lines to files in logDir, limited by day and size, and reads the current
 * file back for display. Every write and read goes through getCurrentLogFile, which keeps the
 * active file's name in newestFileName. It switches to a new file when that name no longer
 * contains today's date or the file has grown past the size limit. Once too many prefixed files
 * exist, it deletes the oldest. File names, line timestamps and limits all come from
 * loggerConfiguration, so replacing it changes later files and lines.
 */
package com.jalnotia.logging

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope

class FileLogger(
    private val logDir: File,
    private val filenamePrefix: String,
    scope: CoroutineScope? = null
) : LoggerDestination(scope) {

    /**
     * This can be changed to bring other configuration settings to the Logger.
     */
    var loggerConfiguration = FileLoggerConfiguration()

    /**
     * Returns text that createNewLogfile appends to the start of each file it makes; the default
     * empty string adds nothing.
     */
    var logfileRollingCallback = {
        ""
    }

    /**
     * These two flags pick one of four line layouts in format: both give [symbol|tag] and one
     * gives just that part, while neither gives the timestamp followed by '> '.
     */
    var includeTag = true
    var includeLoglevel = true

    class FileLoggerConfiguration {
        var dateTimeFormatForLogFileName = SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.GERMAN)
        var dateTimeFormatForZipFileName =
            SimpleDateFormat("yyyy_MM_dd'T'HH_mm_ss", Locale.GERMAN)
        var timeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.GERMAN)
        var maximumNumberOfLogfiles = 5
        /**
         * 1024 * 1024 = 1,048,576 bytes; a file larger than this makes getCurrentLogFile start a
         * new one.
         */
        var maxSizeOfLogfileInBytes = 1024 * 1024 // One megabyte
        var logFileExtension = "log"
        /**
         * Its output must appear inside dateTimeFormatForLogFileName's output, because
         * todayAsString finds today's files and checks the cached name by substring.
         */
        var dateFormatWithoutTime = SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN)
    }

    /**
     * Name of the file that writes go to; null until the first call to getCurrentLogFile.
     */
    private var newestFileName: String? = null

    /**
     * Set only while createNewLogfile runs, so the size check in getCurrentLogFile does not start
     * another file in the meantime.
     */
    private var newFileCreationInProgress = false

    private fun getLogsDirectory(): File {
        if (!logDir.exists()) {
            // mkdir creates only the last directory level, so the parent of logDir must already
            // exist.
            logDir.mkdir()
        }
        return logDir
    }

    private fun format(logDetails: LogDetails, message: String): String {
        val timestamp: String = loggerConfiguration.timeFormat.format(logDetails.date)
        return if (includeTag && includeLoglevel) {
            "$timestamp[${logDetails.level.symbol()}|${logDetails.tag}] $message"
        } else if (includeTag) {
            "$timestamp[${logDetails.tag}] $message"
        } else if (includeLoglevel) {
            "$timestamp[${logDetails.level.symbol()}] $message"
        } else {
            "$timestamp> $message"
        }
    }

    override fun write(logDetails: LogDetails, message: String) {
        val file = getCurrentLogFile()
        // appendText opens and closes the file on each call, and the added newline keeps each
        // record on one line.
        file.appendText(format(logDetails, message) + "\n")
    }

    @Throws(FileNotFoundException::class)
    fun getLogMessagesForDisplay(): List<String> {
        val result = mutableListOf<String>()
        // The lock covers both picking the current file and reading it, so concurrent callers of
        // this method cannot roll files at the same time.
        synchronized(this) {
            val currentLogFile = getCurrentLogFile()
            currentLogFile.inputStream().bufferedReader()
                .use { reader ->
                    result.addAll(reader.readLines())
                }
            // Lines are reversed so the newest entry comes first.
            result.reverse()
        }
        return result
    }

    private fun getCurrentLogFile(): File {
        // A cached name without today's date forces a new lookup, so the first write of a new day
        // moves to a file of that day.
        if (newestFileName == null || !newestFileName!!.contains(todayAsString())) {
            newestFileName = initFilename()
        }
        // Now this has a real value
        val newestFile = getFileByName(newestFileName!!)
        if (newestFile == null) {
            // If the cached file has vanished from the directory, a fresh file is created and
            // returned at once, and the pruning below is skipped.
            return createNewLogfile()
        } else {
            if (newestFile.length() > loggerConfiguration.maxSizeOfLogfileInBytes &&
                !newFileCreationInProgress
            ) {
                // Only newestFileName moves to the new file here; this call still returns the
                // oversized file and writes to it, and the next call picks up the new one.
                createNewLogfile()
            }
        }
        // Runs after any new file is made, so the count includes it; with the default limit of 5,
        // a sixth prefixed file causes one deletion.
        deleteOldestFileIfCountExceeded()
        return newestFile
    }

    private fun initFilename(): String {
        var initialLogfile: File? = null
        val logfiles = getLogsDirectory().listFiles()
        if (logfiles != null && logfiles.isNotEmpty()) {
            // Reuses the most recently modified file of today that has this prefix; if none
            // exists, a new file is started.
            initialLogfile = getNewestFileOfToday(logfiles)
            if (initialLogfile == null) {
                initialLogfile = createNewLogfile()
            }
        } else {
            initialLogfile = createNewLogfile()
        }
        if (initialLogfile == null) {
            initialLogfile = createNewLogfile()
        }
        return initialLogfile.name
    }

    private fun getFileByName(fileName: String): File? {
        val logfiles = getLogsDirectory().listFiles()
        if (logfiles != null) {
            for (file in logfiles) {
                if (file.name == fileName) {
                    return file
                }
            }
        }
        return null
    }

    private fun deleteOldestFileIfCountExceeded() {
        // Counts only names that start with the prefix, and deletes at most one file per call even
        // if the count is over the limit by more than one.
        getLogsDirectory().listFiles()?.filter { it.name.startsWith(filenamePrefix) }?.let {
            if (it.size > loggerConfiguration.maximumNumberOfLogfiles) {
                getOldestFile(it)?.delete()
            }
        }
    }

    /**
     * With prefix app and extension log the layout is app-<yyyy-MM-dd-HH:mm:ss>.log, so two files
     * made in the same second get the same name.
     */
    fun createLogFileName(prefix: String, fileExtension: String): String {
        val date = Date()
        return "$prefix-${loggerConfiguration.dateTimeFormatForLogFileName.format(date)}.$fileExtension"
    }

    /**
     * Uses underscores and T where log names use colons and dashes, giving
     * prefix_<yyyy_MM_dd'T'HH_mm_ss>.zip.
     */
    fun createZipFileName(prefix: String): String {
        val date = Date()
        return "${prefix}_${loggerConfiguration.dateTimeFormatForZipFileName.format(date)}.zip"
    }

    private fun createNewLogfile(): File {
        newFileCreationInProgress = true
        newestFileName = createLogFileName(
            filenamePrefix,
            loggerConfiguration.logFileExtension
        )
        val newLogfile = File(getLogsDirectory(), newestFileName!!)
        if (!newLogfile.exists()) {
            // An existing file of the same name is reused, so the callback text is appended after
            // its content.
            newLogfile.createNewFile()
        }
        newLogfile.appendText(logfileRollingCallback.invoke())
        newFileCreationInProgress = false
        return newLogfile
    }

    private fun getNewestFileOfToday(files: Array<File>): File? {
        return files.filter {
            !it.isDirectory
        }.filter {
            it.name.contains(filenamePrefix)
        }.filter {
            it.name.contains(todayAsString())
        }.maxByOrNull { it.lastModified() }
    }

    private fun getOldestFile(files: List<File>): File? {
        return files.filter {
            !it.isDirectory
        }.minByOrNull { it.lastModified() }
    }

    private fun todayAsString(): String {
        val date = Date()
        return loggerConfiguration.dateFormatWithoutTime.format(date)
    }
}
