/*
 * Queues text lines for a rotating on-disk log and packs the log folders into one zip archive.
 * logFile hands each line to a relay only while logging is enabled. A subscription set up when the
 * object is first used writes each line on the io scheduler through getLogFile. getLogFile keeps
 * the current file in currentLogFile. It starts a new file once the current one is older than 24
 * hours, and creating a file prunes older ones down to seven. zipAllLogFiles deletes earlier
 * archives, collects the files from the log and error-log folders, and emits the path of the new
 * zip.
 */
package de.bravaria.utils.log

import android.os.Build
import android.text.TextUtils

import com.jakewharton.rxrelay2.PublishRelay

import de.bravaria.Main
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.utils.extensions.plusAssign
import de.bravaria.shared.utils.log.FileListEmptyException

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.nio.file.FileSystems
import java.nio.file.Files
import java.nio.file.attribute.PosixFilePermission
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

import timber.log.Timber

object LogFileWriter : KoinComponent {

    private const val ZIP_FILE_EXTENSION = "zip"
    private const val ZIP_FILE_PREFIX = "Logfiles_"

    private const val logDateFormat = "yyyy-MM-dd_HH-mm-ss"
    private const val logDateFormatForZipFile = "yyyyMMdd_HH-mm-ss"

    private fun dateFormat(format: String): SimpleDateFormat
        = SimpleDateFormat(format, Locale.getDefault())


    /**
     * Used both as the size of the read chunk and as the BufferedInputStream buffer size in zip.
     */
    private const val BUFFER_SIZE = 0x1800

    private const val LOG_FILE_PREFIX = "Logfile_"
    private const val LOG_FILE_EXTENSION = "txt"

    // 24h
    private val MAX_LOG_FILE_LIFE_TIME_IN_MS = TimeUnit.HOURS.toMillis(24)
    private const val LOG_FILE_DIR_NAME = "Logs"

    /**
     * Newest log files kept by cleanUpOldLogFilesIfNeeded; with nine parseable log files, the two
     * oldest are deleted.
     */
    private const val MAX_LOG_FILE_COUNT = 7

    /**
     * The date is parsed from the file name, or taken from the moment of creation, and is what
     * rotation and cleanup compare.
     */
    data class FileWithCreationDate(val file: File, val creationDate: Date)

    /**
     * Null until the first write after the object is created; after that it is replaced only when
     * a rotation happens.
     */
    private var currentLogFile: FileWithCreationDate? = null


    private val linesToWrite = PublishRelay.create<String>()

    private val compositeDisposable = CompositeDisposable()

    /**
     * Subscribes before any caller can reach logFile, so no line pushed through logFile is dropped
     * for lack of a subscriber; once the composite is disposed, later lines are discarded by the
     * relay.
     */
    init {
        compositeDisposable += linesToWrite.observeOn(Schedulers.io())
                .subscribe { line -> writeLineToFile(line) }
    }

    fun getCompositeDisposable(): CompositeDisposable {
        return compositeDisposable
    }

    /**
     * Produces names of the form Logfile_yyyy-MM-dd_HH-mm-ss.txt, which getCreationDateOfLogFile
     * parses back into a date.
     */
    private fun getNewLogFileName(date: Date): String {
        return "$LOG_FILE_PREFIX${dateFormat(logDateFormat).format(date)}.$LOG_FILE_EXTENSION"
    }

    /**
     * The server name follows the timestamp, so an empty server leaves a trailing underscore
     * before .zip.
     */
    internal fun getNewZipFileName(date: Date, serverName: String): String {
        return "$ZIP_FILE_PREFIX${dateFormat(logDateFormatForZipFile).format(date)}_$serverName.$ZIP_FILE_EXTENSION"
    }

    /**
     * Reads the flag on every call; while logging is disabled, lines are dropped rather than
     * buffered.
     */
    fun logFile(line: String) {
        val userDataRepository: UserDataRepository = get<UserDataRepository>()
        if (!userDataRepository.isLoggingEnabled) return

        linesToWrite.accept(line)
    }

    /**
     * Opens the file in append mode for each line and closes it again. Any exception is logged and
     * swallowed, because an error reaching the subscribe in init would end the subscription.
     */
    internal fun writeLineToFile(line: String) {
        try {
            FileWriter(getLogFile(), true).use { fw ->
                fw.append(line).append('\n')
                fw.flush()
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to write log file")
        }
    }

    private fun getLogFile(): File? {

        var logFile = currentLogFile

        if (logFile == null) {
            // After a restart this resumes the newest existing file, judged by the date in its
            // name, instead of starting a new one.
            logFile = getLatestLogFileInDir()
            if (logFile == null) {
                logFile = createNewLogFile()
            }
            // Null only when no log folder can be obtained.
            logFile ?: return null

            currentLogFile = logFile
        }

        // start a new log file once the current one is older than the maximum life time
        val dateNow = Calendar.getInstance()
        // A file created 25 hours ago gives 90,000,000 ms, which is above 86,400,000, so a new
        // file is started.
        val diffInMillis = dateNow.timeInMillis - logFile.creationDate.time

        if (diffInMillis > MAX_LOG_FILE_LIFE_TIME_IN_MS) {
            logFile = createNewLogFile()
            currentLogFile = logFile
        }

        return logFile?.file
    }

    /**
     * The body runs on the subscriber's thread each time the Single is subscribed. Old zips are
     * deleted first so they are not packed into the new archive.
     */
    fun zipAllLogFiles(): Single<String> = Single.create<String> { emitter ->
        deleteAllZipFiles()
        val fileList = ArrayList<File>()
        val logFileDir = getLogFileDir()
        if (logFileDir != null) {
            val files = logFileDir.listFiles()
            if (files != null && files.isNotEmpty()){
                for (file in files) {
                    fileList.add(file)
                }
            }
        }

        val errorLogFileDir = getErrorLogFileDir()
        if (errorLogFileDir != null) {
            val files = errorLogFileDir.listFiles()
            if (files != null && files.isNotEmpty()){
                for (file in files) {
                    fileList.add(file)
                }
            }
        }

        val currentDate = Calendar.getInstance().time
        // The zip is placed in the log folder, but the folder was listed above, so the archive
        // does not include itself.
        val path = "${getLogFileDir()?.path}${File.separator}${getNewZipFileName(currentDate, get<UserDataRepository>().server.orEmpty())}"

        if (fileList.isNotEmpty()) {
            try {
                zip(fileList, path)
                emitter.onSuccess(path)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        } else {
            emitter.onError(FileListEmptyException())
        }
    }

    /**
     * Entries use only the bare file name, so the archive is flat; two files with the same name
     * make putNextEntry throw, and zipAllLogFiles reports that through onError.
     */
    internal fun zip(files: List<File>, zipFile: String) {
        ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile))).use { output ->
            val data = ByteArray(BUFFER_SIZE)
            for (file in files) {
                BufferedInputStream(FileInputStream(file), BUFFER_SIZE).use { input ->
                    val entry = ZipEntry(file.name)
                    output.putNextEntry(entry)
                    // read returns -1 at end of stream, so each file is copied in chunks until it
                    // is exhausted.
                    var count = input.read(data, 0, BUFFER_SIZE)
                    while (count != -1) {
                        output.write(data, 0, count)
                        count = input.read(data, 0, BUFFER_SIZE)
                    }
                }
            }
        }
    }

    /**
     * Deletes any file whose name contains the text "zip" anywhere, not only as the extension;
     * errors are printed and not rethrown.
     */
    fun deleteAllZipFiles() {
        try {
            val logFileDir = getLogFileDir()
            if (logFileDir != null) {
                val files = logFileDir.listFiles()
                files?.forEach { file ->
                    if (file.name.contains(ZIP_FILE_EXTENSION)) {
                        file.delete()
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * getExternalFilesDir returns null when external storage is unavailable, and every caller
     * handles that case.
     */
    internal fun getLogFileDir(): File?
        = Main.get().getExternalFilesDir(LOG_FILE_DIR_NAME)

    internal fun getErrorLogFileDir(): File?
            = Main.get().getExternalFilesDir("ErrorLogs")

    /**
     * Files without the prefix return null silently; a name whose date cannot be parsed is logged
     * and also yields null.
     */
    private fun getCreationDateOfLogFile(file: File): FileWithCreationDate? {
        val name = file.nameWithoutExtension
        if (!name.startsWith(LOG_FILE_PREFIX)) return null

        val dateStr = name.substring(LOG_FILE_PREFIX.length)

        return try {
            dateFormat(logDateFormat).parse(dateStr)?.let { FileWithCreationDate(file, it) }
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    private fun getLatestLogFileInDir(): FileWithCreationDate? {
        return getLogFileDir()?.listFiles()?.map { file ->
            getCreationDateOfLogFile(file)
        }?.filterNotNull()?.maxByOrNull { file -> file.creationDate }
    }

    private fun createNewLogFile(): FileWithCreationDate? {
        val dir = getLogFileDir() ?: return null

        if (!dir.exists()) dir.mkdir()

        val date = Calendar.getInstance().time

        val name = getNewLogFileName(date)
        val newFile = File(dir, name)
        // If a file with this name already exists (same second), createNewFile returns false and
        // the existing file is reused.
        newFile.createNewFile()

        // owner may read and write, others may read
        val path = FileSystems.getDefault().getPath(newFile.path)
        Files.setPosixFilePermissions(path, setOf(
                PosixFilePermission.OWNER_READ,
                PosixFilePermission.OWNER_WRITE,
                PosixFilePermission.OTHERS_READ))

        // Runs after the new file exists, so the new file counts among the seven kept.
        cleanUpOldLogFilesIfNeeded()

        // write header
        FileWriter(newFile, true).use { fw ->
            fw.append("Device : ${getDeviceName()}, Version : 7.3.2, Build : 408, Android SDK : ${Build.VERSION.SDK_INT}, Android Version : ${Build.VERSION.RELEASE}")
                    .append('\n')
                    .append('\n')
            fw.flush()
        }


        // Holds the same timestamp that is encoded in the name, so reloading this file after a
        // restart yields the same age.
        return FileWithCreationDate(newFile, date)
    }

    private fun cleanUpOldLogFilesIfNeeded() {
        val dir = getLogFileDir()
        if (dir!=null) {
            if (!dir.exists()) return
        } else return

        // Only regular, prefixed files with parseable names are considered; sorting newest first
        // puts the oldest from index seven onward.
        dir.listFiles()
                ?.filter { file -> file.isFile && file.name.startsWith(LOG_FILE_PREFIX) }
                ?.map { file ->
                    getCreationDateOfLogFile(file)
                }
                ?.filterNotNull()
                ?.sortedByDescending { it.creationDate }
                ?.let { list ->
                    if (list.size > MAX_LOG_FILE_COUNT) {
                        val filesToRemove = list.subList(MAX_LOG_FILE_COUNT, list.size)

                        filesToRemove.forEach {
                            val file = it.file
                            try {
                                file.delete()
                            } catch (e: Exception) {
                                Timber.e("Failed to delete ${file.name}")
                            }
                        }
                    }
                }
    }

    /**
     * For maker "abc" and model "abc one" this gives "Abc One"; for model "x1" it gives "Abc x1".
     */
    private fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.startsWith(manufacturer)) {
            capitalize(model)
        } else {
            "${capitalize(manufacturer)} $model"
        }
    }

    /**
     * Uppercases the first letter after the start or after whitespace; a non-letter keeps the flag
     * set, so "2nd item" becomes "2Nd Item".
     */
    private fun capitalize(str: String): String {
        if (TextUtils.isEmpty(str))
            return str

        val arr = str.toCharArray()
        var capitalizeNext = true

        var phrase = ""
        for (c in arr) {
            if (capitalizeNext && Character.isLetter(c)){
                phrase += Character.toUpperCase(c)
                capitalizeNext = false
                continue
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true
            }
            phrase += c
        }
        return phrase
    }

}
