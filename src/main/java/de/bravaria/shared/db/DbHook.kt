package de.bravaria.shared.db

import com.jalnotia.logging.LoggerFactory

import de.bravaria.shared.utils.log.DefaultLogCategory

import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteDatabaseHook

class DbHook : SQLiteDatabaseHook {

    /**
     * Created on first use, so no logger is built unless postKey returns rows.
     */
    val log by lazy {
        LoggerFactory.defaultLogger.getLoggerKt(javaClass, DefaultLogCategory.CORE)
    }

    override fun preKey(database: SQLiteDatabase?) {
        // Result rows are read but not logged
        database?.rawQuery("PRAGMA cipher_memory_security = OFF;", null)?.let { cursor ->
            while (cursor.moveToNext()) {
                val sb = StringBuilder()
                val colCount = cursor.columnCount
                for (colIndex in 0 until colCount) {
                    sb.append("\n\tColumnName = ").append(
                        cursor.getColumnName(
                            colIndex
                        )
                    ).append(" Value=").append(cursor.getString(colIndex))
                }
            }
            // Closed after all rows are read.
            cursor.close()
        }
    }

    override fun postKey(database: SQLiteDatabase?) {
        // 30000 ms lets SQLite keep retrying a locked database for up to 30 seconds before
        // reporting it busy.
        database?.rawQuery("PRAGMA busy_timeout = 30000;", null)?.let { cursor ->
            while (cursor.moveToNext()) {
                val sb = StringBuilder()
                val colCount = cursor.columnCount
                for (colIndex in 0 until colCount) {
                    sb.append("\n\tColumnName = ").append(
                        cursor.getColumnName(
                            colIndex
                        )
                    ).append(" Value=").append(cursor.getString(colIndex))
                }
                // One line per returned row, each column appended as a tab-indented "ColumnName =
                // … Value=…" entry.
                log.debug { "Db pragma timeout: $sb" }
            }
            cursor.close()
        }
    }

}
