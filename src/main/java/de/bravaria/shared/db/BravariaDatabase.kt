/*
 * Declares the Room database: seven tables backed by entity classes, four read-only views, one
 * converter class and the schema version. Room generates the concrete class and one implementation
 * per abstract DAO property. The views DbCall, DbFax and DbVoiceMessage are rebuilt by
 * MigrationHelper as selects over JOURNAL_ENTRY_TABLE, so their columns follow that table.
 */
package de.bravaria.shared.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import de.bravaria.shared.db.dao.CallDao
import de.bravaria.shared.db.dao.ChatListDao
import de.bravaria.shared.db.dao.ChatMessageDao
import de.bravaria.shared.db.dao.ChatStatusDao
import de.bravaria.shared.db.dao.FaxDao
import de.bravaria.shared.db.dao.FunctionKeyDao
import de.bravaria.shared.db.dao.InternalNumberDao
import de.bravaria.shared.db.dao.JournalEntryDao
import de.bravaria.shared.db.dao.NotificationDao
import de.bravaria.shared.db.dao.PhonesToIgnoreDao
import de.bravaria.shared.db.dao.VoiceMessageDao
import de.bravaria.shared.db.entities.DbCall
import de.bravaria.shared.db.entities.DbChatList
import de.bravaria.shared.db.entities.DbChatMessage
import de.bravaria.shared.db.entities.DbChatStatus
import de.bravaria.shared.db.entities.DbFax
import de.bravaria.shared.db.entities.DbFunctionKey
import de.bravaria.shared.db.entities.DbInternalNumber
import de.bravaria.shared.db.entities.DbJournalEntry
import de.bravaria.shared.db.entities.DbNotification
import de.bravaria.shared.db.entities.DbPhonesToIgnore
import de.bravaria.shared.db.entities.DbVoiceMessage

/**
 * Entities become tables. Views are stored SELECT statements with no table of their own, so their
 * rows come from the tables listed above.
 */
@Database(
    entities = [
        DbChatMessage::class,
        DbChatStatus::class,
        DbFunctionKey::class,
        DbNotification::class,
        DbJournalEntry::class,
        DbInternalNumber::class,
        DbPhonesToIgnore::class
    ],
    views = [
        DbCall::class,
        DbChatList::class,
        DbFax::class,
        DbVoiceMessage::class
    ],
    version = DATABASE_VERSION
)
/**
 * Registered for the whole database, so Date and enum fields in any entity or view are stored
 * through the paired methods in Converters.
 */
@TypeConverters(Converters::class)
abstract class BravariaDatabase : RoomDatabase() {
    /**
     * Abstract properties are implemented by Room's generated subclass; each DAO works against the
     * same open database.
     */
    abstract val callDao: CallDao
    abstract val chatListDao: ChatListDao
    abstract val chatMessageDao: ChatMessageDao
    abstract val chatStatusDao: ChatStatusDao
    abstract val faxDao: FaxDao
    abstract val functionKeyDao: FunctionKeyDao
    abstract val internalNumberDao: InternalNumberDao
    abstract val notificationDao: NotificationDao
    abstract val journalEntryDao: JournalEntryDao
    abstract val voiceMessageDao: VoiceMessageDao
    abstract val phonesToIgnoreDao: PhonesToIgnoreDao
}

/**
 * Room compares this with the version stored in the database file on open; raising it without a
 * migration path from the stored version makes opening fail unless the builder allows destructive
 * fallback.
 */
const val DATABASE_VERSION = 15
