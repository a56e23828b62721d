/*
 * Room migrations for the steps 6→7, 7→8, 9→10, 10→11 and 11→12. Each migrate method issues its
 * SQL one statement at a time through executeSqlInTransaction, so each statement gets its own
 * transaction. The user data repository is injected from Koin and is needed only by the 6→7 step,
 * which copies the current user id into existing chat status rows.
 */
package de.bravaria.shared.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import de.bravaria.shared.service.repository.UserDataRepository

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object MigrationHelper : KoinComponent {

    /**
     * Resolved lazily by Koin on first access, so Koin must be started before MIGRATION_6_7 runs.
     */
    private val userDataRepository: UserDataRepository by inject()

    val MIGRATION_6_7 = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Quotes are doubled so the id stays a single SQL string literal
            val uniqueUserId = userDataRepository.uniqueUserId?.replace("'", "''")
            val sqlAddColumn = "ALTER TABLE CHAT_STATUS_TABLE ADD COLUMN created_by_user_id TEXT"
            // The column is added before the update, so the UPDATE can reference it; existing rows
            // start with NULL there.
            executeSqlInTransaction(database, sqlAddColumn)

            // Example: an id a'b is written as 'a''b'. A null id is interpolated as the text null
            // inside the quotes.
            val sqlUpdateRows = "UPDATE CHAT_STATUS_TABLE SET created_by_user_id = '$uniqueUserId' WHERE created_by_user_id IS NULL"
            executeSqlInTransaction(database, sqlUpdateRows)
        }
    }

    val MIGRATION_7_8 = object : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The views are dropped before the table changes and recreated afterward, so their
            // definitions can list start_time_ms.
            val sqlDropViewDbCall = "DROP VIEW DbCall"
            val sqlDropViewDbFax = "DROP VIEW DbFax"
            val sqlDropViewDbVoiceMessage = "DROP VIEW DbVoiceMessage"
            executeSqlInTransaction(database, sqlDropViewDbCall)
            executeSqlInTransaction(database, sqlDropViewDbFax)
            executeSqlInTransaction(database, sqlDropViewDbVoiceMessage)

            // A NOT NULL column needs a default when added; existing rows get 0 before they are
            // deleted below.
            val sqlAddColumn = "ALTER TABLE JOURNAL_ENTRY_TABLE ADD COLUMN start_time_ms INTEGER NOT NULL default 0"
            executeSqlInTransaction(database, sqlAddColumn)

            // Delete all journal entries
            executeSqlInTransaction(database, "DELETE FROM JOURNAL_ENTRY_TABLE")

            // Recreate the views including the new column
            val sqlCreateViewDbCall = "CREATE VIEW `DbCall` AS SELECT _id, called_number, caller_number, call_desc, start_time, start_time_ms, duration, direction, result, voicemail_id, group_id, jabber_id FROM JOURNAL_ENTRY_TABLE WHERE type = 0"
            val sqlCreateViewDbFax = "CREATE VIEW `DbFax` AS SELECT _id, called_number, caller_number, call_desc, folder, start_time, start_time_ms, partial, group_id, jabber_id FROM JOURNAL_ENTRY_TABLE WHERE type = 1"
            val sqlCreateViewDbVoiceMessage = "CREATE VIEW `DbVoiceMessage` AS SELECT _id, cdr_id, mailbox_id, mailbox_name, folder, called_number, caller_number, call_desc, start_time, start_time_ms, duration, group_id, jabber_id FROM JOURNAL_ENTRY_TABLE WHERE type = 3"

            // Created only after the column exists, since each view selects start_time_ms.
            executeSqlInTransaction(database, sqlCreateViewDbCall)
            executeSqlInTransaction(database, sqlCreateViewDbFax)
            executeSqlInTransaction(database, sqlCreateViewDbVoiceMessage)
        }
    }

    val MIGRATION_9_10 = object : Migration(9, 10) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // IF NOT EXISTS makes the statement a no-op when the table is already present.
            val sql = "CREATE TABLE IF NOT EXISTS INTERNAL_NUMBER_TABLE (`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, `prefix` TEXT, `firstNumber` TEXT, `lastNumber` TEXT, `is_federation` INTEGER NOT NULL default 0)"
            executeSqlInTransaction(database, sql)
        }
    }

    val MIGRATION_10_11 = object : Migration(10, 11) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // New rows and existing rows alike get 0 in this column.
            val sqlAddColumnTELS_D = "ALTER TABLE FUNCTION_KEY_TABLE ADD COLUMN fk_do_not_disturb INTEGER NOT NULL default 0"
            executeSqlInTransaction(database, sqlAddColumnTELS_D)
        }
    }

    val MIGRATION_11_12 = object : Migration(11, 12) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // phone_id is the primary key, so each phone id can appear at most once.
            val sql = "CREATE TABLE IF NOT EXISTS PHONES_TO_IGNORE_TABLE (`phone_id` INTEGER NOT NULL PRIMARY KEY default 0)"
            executeSqlInTransaction(database, sql)
        }
    }

    /**
     * setTransactionSuccessful is reached only if execSQL returns; endTransaction in finally runs
     * either way, so a failing statement is rolled back and its exception propagates out of the
     * migration.
     */
    private fun executeSqlInTransaction(
        database: SupportSQLiteDatabase,
        sql: String
    ) {
        database.beginTransaction()
        try {
            database.execSQL(sql)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
