/*
 * Creates, checks and serves the app's Room database on SQLite. createOpenHelper hands a
 * RoomOpenHelper delegate to the configured open-helper factory. On a new file the delegate
 * creates seven tables, four views over the journal table and Room's master row; after creation or
 * migration it checks every table and view against the expected shape. Only then does onOpen
 * publish the connection and start invalidation tracking. createInvalidationTracker links each
 * view to JOURNAL_ENTRY_TABLE, the eleven DAO getters build their DAO lazily under one shared
 * lock, and clearAllTables empties all tables in a single transaction.
 */
package de.bravaria.shared.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import de.bravaria.shared.db.dao.CallDao;
import de.bravaria.shared.db.dao.CallDao_Impl;
import de.bravaria.shared.db.dao.ChatListDao;
import de.bravaria.shared.db.dao.ChatListDao_Impl;
import de.bravaria.shared.db.dao.ChatMessageDao;
import de.bravaria.shared.db.dao.ChatMessageDao_Impl;
import de.bravaria.shared.db.dao.ChatStatusDao;
import de.bravaria.shared.db.dao.ChatStatusDao_Impl;
import de.bravaria.shared.db.dao.FaxDao;
import de.bravaria.shared.db.dao.FaxDao_Impl;
import de.bravaria.shared.db.dao.FunctionKeyDao;
import de.bravaria.shared.db.dao.FunctionKeyDao_Impl;
import de.bravaria.shared.db.dao.InternalNumberDao;
import de.bravaria.shared.db.dao.InternalNumberDao_Impl;
import de.bravaria.shared.db.dao.JournalEntryDao;
import de.bravaria.shared.db.dao.JournalEntryDao_Impl;
import de.bravaria.shared.db.dao.NotificationDao;
import de.bravaria.shared.db.dao.NotificationDao_Impl;
import de.bravaria.shared.db.dao.PhonesToIgnoreDao;
import de.bravaria.shared.db.dao.PhonesToIgnoreDao_Impl;
import de.bravaria.shared.db.dao.VoiceMessageDao;
import de.bravaria.shared.db.dao.VoiceMessageDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database behind BravariaDatabase. It creates, validates and clears the schema and hands
 * out one DAO instance of each kind per database object.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BravariaDatabase_Impl extends BravariaDatabase {
  // Cached DAO, null until the first getChatMessageDao call and written only inside the lock on
  // this object; volatile so a thread that reads it outside the lock and sees non-null also sees a
  // fully constructed object.
  private volatile ChatMessageDao _chatMessageDao;

  // Lazy cache filled by getChatListDao, under the same volatile, lock-on-write rule as the chat
  // message DAO.
  private volatile ChatListDao _chatListDao;

  // Lazy cache for getNotificationDao; stays null until the first call needs it.
  private volatile NotificationDao _notificationDao;

  // Lazy cache for getCallDao, built against this database on first use.
  private volatile CallDao _callDao;

  // Lazy cache for getFaxDao; it is only ever assigned inside synchronized(this).
  private volatile FaxDao _faxDao;

  // Lazy cache for getVoiceMessageDao, set at most once per database object.
  private volatile VoiceMessageDao _voiceMessageDao;

  // Lazy cache for getFunctionKeyDao.
  private volatile FunctionKeyDao _functionKeyDao;

  // Lazy cache for getJournalEntryDao, the DAO over the shared journal table.
  private volatile JournalEntryDao _journalEntryDao;

  // Lazy cache for getChatStatusDao.
  private volatile ChatStatusDao _chatStatusDao;

  // Lazy cache for getInternalNumberDao.
  private volatile InternalNumberDao _internalNumberDao;

  // Lazy cache for getPhonesToIgnoreDao.
  private volatile PhonesToIgnoreDao _phonesToIgnoreDao;

  // Room calls this while it sets up the database object. The helper it returns opens the file on
  // first access, and the delegate methods below run at that point.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 15 goes to the delegate; RoomOpenHelper compares it with the version stored
    // in the file to choose between creating, migrating or resetting. The two strings passed after
    // the delegate are the identity hashes it checks against room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(15) {
      // Runs only when the file has no schema yet, or right after dropAllTables during a
      // destructive reset. Tables come before the views that select from them.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Chat messages keyed by a text _id. All six columns are NOT NULL, so every insert must
        // supply each value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CHAT_MESSAGE_TABLE` (`with` TEXT NOT NULL, `sender` TEXT NOT NULL, `date` INTEGER NOT NULL, `text` TEXT NOT NULL, `synced` INTEGER NOT NULL, `_id` TEXT NOT NULL, PRIMARY KEY(`_id`))");
        // Three required INTEGER timestamps per text _id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NOTIFICATION_TABLE` (`lastTimeCalls` INTEGER NOT NULL, `lastTimeFaxes` INTEGER NOT NULL, `lastTimeVoice` INTEGER NOT NULL, `_id` TEXT NOT NULL, PRIMARY KEY(`_id`))");
        // One table holds four kinds of entry, told apart by the integer type. The key is (type,
        // _id), so one _id may occur once per type: a row with type 0 and a row with type 3 can
        // both use the same _id without a conflict.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JOURNAL_ENTRY_TABLE` (`cdr_id` TEXT, `mailbox_id` TEXT, `mailbox_name` TEXT, `called_number` TEXT, `caller_number` TEXT, `call_desc` TEXT NOT NULL, `start_time_ms` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `duration` INTEGER, `direction` INTEGER, `result` INTEGER, `partial` INTEGER, `folder` INTEGER, `type` INTEGER NOT NULL, `names` TEXT, `voicemail_id` TEXT, `group_id` TEXT, `jabber_id` TEXT NOT NULL, `answeredBy` TEXT, `isCalledBack` INTEGER, `calledBackAuthor` TEXT, `calledBackModified` INTEGER, `comment` TEXT, `commentAuthor` TEXT, `commentModified` INTEGER, `_id` TEXT NOT NULL, PRIMARY KEY(`type`, `_id`))");
        // Function keys keyed by fk_id. Only fk_chat_state, fk_telephony_state and
        // fk_last_loaded_image_hash may be NULL; every other column needs a value on insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FUNCTION_KEY_TABLE` (`fk_name` TEXT NOT NULL, `fk_state` INTEGER NOT NULL, `fk_type` INTEGER NOT NULL, `fk_jabber_id` TEXT NOT NULL, `fk_email` TEXT NOT NULL, `fk_phone_one` TEXT NOT NULL, `fk_phone_two` TEXT NOT NULL, `fk_phone_mobile` TEXT NOT NULL, `fk_phone_home` TEXT NOT NULL, `fk_phone_internal` TEXT NOT NULL, `fk_fax` TEXT NOT NULL, `fk_image_hash` TEXT NOT NULL, `fk_position` INTEGER NOT NULL, `fk_chat_state` INTEGER, `fk_telephony_state` INTEGER, `fk_last_loaded_image_hash` TEXT, `fk_do_not_disturb` INTEGER NOT NULL, `fk_id` TEXT NOT NULL, PRIMARY KEY(`fk_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CHAT_STATUS_TABLE` (`_id` TEXT NOT NULL, `label` TEXT NOT NULL, `icon` INTEGER NOT NULL, `custom` INTEGER NOT NULL, `created_by_user_id` TEXT, PRIMARY KEY(`_id`))");
        // INTEGER PRIMARY KEY AUTOINCREMENT makes id the rowid alias: SQLite assigns it increasing
        // values and does not reuse ids of deleted rows. is_federation falls back to 0 when an
        // insert leaves it out.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `INTERNAL_NUMBER_TABLE` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `prefix` TEXT, `firstNumber` TEXT, `lastNumber` TEXT, `is_federation` INTEGER NOT NULL DEFAULT 0)");
        // phone_id is both the key and the only column, so inserting the same id twice is a key
        // conflict. It defaults to 0 when omitted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PHONES_TO_IGNORE_TABLE` (`phone_id` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`phone_id`))");
        // Views have no IF NOT EXISTS, so creating them succeeds only on a file without them;
        // dropAllTables removes them before a rebuild. DbCall shows journal rows with type 0 and
        // the call-related columns, including callback and comment fields.
        _db.execSQL("CREATE VIEW `DbCall` AS SELECT _id, called_number, caller_number, call_desc, start_time, start_time_ms, duration, direction, result, voicemail_id, group_id, jabber_id, answeredBy, isCalledBack, calledBackAuthor, calledBackModified, comment, commentAuthor, commentModified FROM JOURNAL_ENTRY_TABLE WHERE type = 0");
        // Voice message view: rows with type 3, adding the mailbox and folder columns.
        _db.execSQL("CREATE VIEW `DbVoiceMessage` AS SELECT _id, cdr_id, mailbox_id, mailbox_name, folder, called_number, caller_number, call_desc, start_time, start_time_ms, duration, group_id, jabber_id FROM JOURNAL_ENTRY_TABLE WHERE type = 3");
        // Chat list view: rows with type 2, cut down to five columns.
        _db.execSQL("CREATE VIEW `DbChatList` AS SELECT _id, start_time, call_desc, jabber_id, names FROM JOURNAL_ENTRY_TABLE WHERE type = 2");
        // Fax view: rows with type 1, including the partial and folder columns.
        _db.execSQL("CREATE VIEW `DbFax` AS SELECT _id, called_number, caller_number, call_desc, folder, start_time, start_time_ms, partial, group_id, jabber_id FROM JOURNAL_ENTRY_TABLE WHERE type = 1");
        // Room's own bookkeeping table. Its single row holds the schema identity hash that later
        // opens compare with the hash given to RoomOpenHelper.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one row under the fixed id, so re-creating the schema overwrites
        // it instead of adding another. This string must equal the first hash passed after the
        // delegate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '24ca93a29cb911feb20c7058e839804e')");
      }

      // RoomOpenHelper calls this when it rebuilds the file instead of migrating, then calls
      // createAllTables. Every table and view is dropped, and each registered callback is told
      // afterwards.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets the reset finish on a file that is missing some of these objects.
        _db.execSQL("DROP TABLE IF EXISTS `CHAT_MESSAGE_TABLE`");
        _db.execSQL("DROP TABLE IF EXISTS `NOTIFICATION_TABLE`");
        _db.execSQL("DROP TABLE IF EXISTS `JOURNAL_ENTRY_TABLE`");
        _db.execSQL("DROP TABLE IF EXISTS `FUNCTION_KEY_TABLE`");
        _db.execSQL("DROP TABLE IF EXISTS `CHAT_STATUS_TABLE`");
        _db.execSQL("DROP TABLE IF EXISTS `INTERNAL_NUMBER_TABLE`");
        _db.execSQL("DROP TABLE IF EXISTS `PHONES_TO_IGNORE_TABLE`");
        // The views must go as well, because createAllTables creates them without IF NOT EXISTS
        // and would fail if any survived.
        _db.execSQL("DROP VIEW IF EXISTS `DbCall`");
        _db.execSQL("DROP VIEW IF EXISTS `DbVoiceMessage`");
        _db.execSQL("DROP VIEW IF EXISTS `DbChatList`");
        _db.execSQL("DROP VIEW IF EXISTS `DbFax`");
        // mCallbacks holds the builder's callbacks and is null when none were registered. They are
        // notified in list order, after all drops are done.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file. It only forwards to the builder callbacks, which
      // therefore see a complete schema.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration has passed validation.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Publishes the connection to the base class before the tracker and the callbacks run, so
        // both work against an open database.
        mDatabase = _db;
        // Sets up the tracking state the invalidation tracker needs to learn which tables a write
        // touched. It uses the connection stored on the line above.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration. Room removes its full-text-search sync triggers so that
      // migrations can reshape tables without old triggers firing on them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // For each table and view it builds the expected description, reads the live one and stops
      // at the first mismatch, returning false with an Expected/Found text. RoomOpenHelper turns a
      // false result into an IllegalStateException carrying that text, so the database does not
      // open.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity matches the six columns. Each Column gives name, type affinity, NOT NULL flag,
        // primary-key position (0 means not in the key) and default value.
        final HashMap<String, TableInfo.Column> _columnsCHATMESSAGETABLE = new HashMap<String, TableInfo.Column>(6);
        _columnsCHATMESSAGETABLE.put("with", new TableInfo.Column("with", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATMESSAGETABLE.put("sender", new TableInfo.Column("sender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATMESSAGETABLE.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATMESSAGETABLE.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATMESSAGETABLE.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // _id is the only key column, so its position is 1.
        _columnsCHATMESSAGETABLE.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCHATMESSAGETABLE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCHATMESSAGETABLE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCHATMESSAGETABLE = new TableInfo("CHAT_MESSAGE_TABLE", _columnsCHATMESSAGETABLE, _foreignKeysCHATMESSAGETABLE, _indicesCHATMESSAGETABLE);
        // Reads columns, foreign keys and indices from the live file. A missing table yields a
        // description with no columns, which cannot equal the expected one.
        final TableInfo _existingCHATMESSAGETABLE = TableInfo.read(_db, "CHAT_MESSAGE_TABLE");
        // Equality covers the table name, the full column map, foreign keys and indices, so an
        // extra, missing or retyped column in the file fails, and so does a changed NOT NULL flag.
        if (! _infoCHATMESSAGETABLE.equals(_existingCHATMESSAGETABLE)) {
          // The message names the table and its entity class, followed by both descriptions, so a
          // failure shows which side differs.
          return new RoomOpenHelper.ValidationResult(false, "CHAT_MESSAGE_TABLE(de.bravaria.shared.db.entities.DbChatMessage).\n"
                  + " Expected:\n" + _infoCHATMESSAGETABLE + "\n"
                  + " Found:\n" + _existingCHATMESSAGETABLE);
        }
        // Four columns, all NOT NULL, with _id as the single key column.
        final HashMap<String, TableInfo.Column> _columnsNOTIFICATIONTABLE = new HashMap<String, TableInfo.Column>(4);
        _columnsNOTIFICATIONTABLE.put("lastTimeCalls", new TableInfo.Column("lastTimeCalls", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTIFICATIONTABLE.put("lastTimeFaxes", new TableInfo.Column("lastTimeFaxes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTIFICATIONTABLE.put("lastTimeVoice", new TableInfo.Column("lastTimeVoice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTIFICATIONTABLE.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNOTIFICATIONTABLE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNOTIFICATIONTABLE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNOTIFICATIONTABLE = new TableInfo("NOTIFICATION_TABLE", _columnsNOTIFICATIONTABLE, _foreignKeysNOTIFICATIONTABLE, _indicesNOTIFICATIONTABLE);
        final TableInfo _existingNOTIFICATIONTABLE = TableInfo.read(_db, "NOTIFICATION_TABLE");
        if (! _infoNOTIFICATIONTABLE.equals(_existingNOTIFICATIONTABLE)) {
          return new RoomOpenHelper.ValidationResult(false, "NOTIFICATION_TABLE(de.bravaria.shared.db.entities.DbNotification).\n"
                  + " Expected:\n" + _infoNOTIFICATIONTABLE + "\n"
                  + " Found:\n" + _existingNOTIFICATIONTABLE);
        }
        // 26 entries: 6 NOT NULL (call_desc, start_time_ms, start_time, type, jabber_id, _id) and
        // 20 nullable.
        final HashMap<String, TableInfo.Column> _columnsJOURNALENTRYTABLE = new HashMap<String, TableInfo.Column>(26);
        _columnsJOURNALENTRYTABLE.put("cdr_id", new TableInfo.Column("cdr_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJOURNALENTRYTABLE.put("mailbox_id", new TableInfo.Column("mailbox_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJOURNALENTRYTABLE.put("mailbox_name", new TableInfo.Column("mailbox_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJOURNALENTRYTABLE.put("called_number", new TableInfo.Column("called_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJOURNALENTRYTABLE.put("caller_number", new TableInfo.Column("caller_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJOURNALENTRYTABLE.put("call_desc", new TableInfo.Column("call_desc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJOURNALENTRYTABLE.put("start_time_ms", new TableInfo.Column("start_time_ms", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJOURNALENTRYTABLE.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJOURNALENTRYTABLE.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJOURNALENTRYTABLE.put("direction", new TableInfo.Column("direction", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJOURNALENTRYTABLE.put("result", new TableInfo.Column("result", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJOURNALENTRYTABLE.put("partial", new TableInfo.Column("partial", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJOURNALENTRYTABLE.put("folder", new TableInfo.Column("folder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // type is key position 1 and _id key position 2, following the order in PRIMARY
        // KEY(`type`, `_id`).
        _columnsJOURNALENTRYTABLE.put("type", new TableInfo.Column("type", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJOURNALENTRYTABLE.put("names", new TableInfo.Column("names", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJOURNALENTRYTABLE.put("voicemail_id", new TableInfo.Column("voicemail_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJOURNALENTRYTABLE.put("group_id", new TableInfo.Column("group_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJOURNALENTRYTABLE.put("jabber_id", new TableInfo.Column("jabber_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJOURNALENTRYTABLE.put("answeredBy", new TableInfo.Column("answeredBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJOURNALENTRYTABLE.put("isCalledBack", new TableInfo.Column("isCalledBack", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJOURNALENTRYTABLE.put("calledBackAuthor", new TableInfo.Column("calledBackAuthor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJOURNALENTRYTABLE.put("calledBackModified", new TableInfo.Column("calledBackModified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJOURNALENTRYTABLE.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJOURNALENTRYTABLE.put("commentAuthor", new TableInfo.Column("commentAuthor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJOURNALENTRYTABLE.put("commentModified", new TableInfo.Column("commentModified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJOURNALENTRYTABLE.put("_id", new TableInfo.Column("_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJOURNALENTRYTABLE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJOURNALENTRYTABLE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJOURNALENTRYTABLE = new TableInfo("JOURNAL_ENTRY_TABLE", _columnsJOURNALENTRYTABLE, _foreignKeysJOURNALENTRYTABLE, _indicesJOURNALENTRYTABLE);
        final TableInfo _existingJOURNALENTRYTABLE = TableInfo.read(_db, "JOURNAL_ENTRY_TABLE");
        if (! _infoJOURNALENTRYTABLE.equals(_existingJOURNALENTRYTABLE)) {
          return new RoomOpenHelper.ValidationResult(false, "JOURNAL_ENTRY_TABLE(de.bravaria.shared.db.entities.DbJournalEntry).\n"
                  + " Expected:\n" + _infoJOURNALENTRYTABLE + "\n"
                  + " Found:\n" + _existingJOURNALENTRYTABLE);
        }
        // 18 entries; the three nullable ones match the columns created without NOT NULL, and
        // fk_id is the key.
        final HashMap<String, TableInfo.Column> _columnsFUNCTIONKEYTABLE = new HashMap<String, TableInfo.Column>(18);
        _columnsFUNCTIONKEYTABLE.put("fk_name", new TableInfo.Column("fk_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFUNCTIONKEYTABLE.put("fk_state", new TableInfo.Column("fk_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFUNCTIONKEYTABLE.put("fk_type", new TableInfo.Column("fk_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFUNCTIONKEYTABLE.put("fk_jabber_id", new TableInfo.Column("fk_jabber_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFUNCTIONKEYTABLE.put("fk_email", new TableInfo.Column("fk_email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFUNCTIONKEYTABLE.put("fk_phone_one", new TableInfo.Column("fk_phone_one", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFUNCTIONKEYTABLE.put("fk_phone_two", new TableInfo.Column("fk_phone_two", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFUNCTIONKEYTABLE.put("fk_phone_mobile", new TableInfo.Column("fk_phone_mobile", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFUNCTIONKEYTABLE.put("fk_phone_home", new TableInfo.Column("fk_phone_home", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFUNCTIONKEYTABLE.put("fk_phone_internal", new TableInfo.Column("fk_phone_internal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFUNCTIONKEYTABLE.put("fk_fax", new TableInfo.Column("fk_fax", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFUNCTIONKEYTABLE.put("fk_image_hash", new TableInfo.Column("fk_image_hash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFUNCTIONKEYTABLE.put("fk_position", new TableInfo.Column("fk_position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFUNCTIONKEYTABLE.put("fk_chat_state", new TableInfo.Column("fk_chat_state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFUNCTIONKEYTABLE.put("fk_telephony_state", new TableInfo.Column("fk_telephony_state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFUNCTIONKEYTABLE.put("fk_last_loaded_image_hash", new TableInfo.Column("fk_last_loaded_image_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFUNCTIONKEYTABLE.put("fk_do_not_disturb", new TableInfo.Column("fk_do_not_disturb", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFUNCTIONKEYTABLE.put("fk_id", new TableInfo.Column("fk_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFUNCTIONKEYTABLE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFUNCTIONKEYTABLE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFUNCTIONKEYTABLE = new TableInfo("FUNCTION_KEY_TABLE", _columnsFUNCTIONKEYTABLE, _foreignKeysFUNCTIONKEYTABLE, _indicesFUNCTIONKEYTABLE);
        final TableInfo _existingFUNCTIONKEYTABLE = TableInfo.read(_db, "FUNCTION_KEY_TABLE");
        if (! _infoFUNCTIONKEYTABLE.equals(_existingFUNCTIONKEYTABLE)) {
          return new RoomOpenHelper.ValidationResult(false, "FUNCTION_KEY_TABLE(de.bravaria.shared.db.entities.DbFunctionKey).\n"
                  + " Expected:\n" + _infoFUNCTIONKEYTABLE + "\n"
                  + " Found:\n" + _existingFUNCTIONKEYTABLE);
        }
        // Five columns; only created_by_user_id may be NULL.
        final HashMap<String, TableInfo.Column> _columnsCHATSTATUSTABLE = new HashMap<String, TableInfo.Column>(5);
        _columnsCHATSTATUSTABLE.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATSTATUSTABLE.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATSTATUSTABLE.put("icon", new TableInfo.Column("icon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATSTATUSTABLE.put("custom", new TableInfo.Column("custom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATSTATUSTABLE.put("created_by_user_id", new TableInfo.Column("created_by_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCHATSTATUSTABLE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCHATSTATUSTABLE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCHATSTATUSTABLE = new TableInfo("CHAT_STATUS_TABLE", _columnsCHATSTATUSTABLE, _foreignKeysCHATSTATUSTABLE, _indicesCHATSTATUSTABLE);
        final TableInfo _existingCHATSTATUSTABLE = TableInfo.read(_db, "CHAT_STATUS_TABLE");
        if (! _infoCHATSTATUSTABLE.equals(_existingCHATSTATUSTABLE)) {
          return new RoomOpenHelper.ValidationResult(false, "CHAT_STATUS_TABLE(de.bravaria.shared.db.entities.DbChatStatus).\n"
                  + " Expected:\n" + _infoCHATSTATUSTABLE + "\n"
                  + " Found:\n" + _existingCHATSTATUSTABLE);
        }
        final HashMap<String, TableInfo.Column> _columnsINTERNALNUMBERTABLE = new HashMap<String, TableInfo.Column>(5);
        // id is INTEGER with key position 1, matching the rowid alias created above.
        _columnsINTERNALNUMBERTABLE.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsINTERNALNUMBERTABLE.put("prefix", new TableInfo.Column("prefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsINTERNALNUMBERTABLE.put("firstNumber", new TableInfo.Column("firstNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsINTERNALNUMBERTABLE.put("lastNumber", new TableInfo.Column("lastNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The '0' default mirrors DEFAULT 0 in the CREATE statement and is part of what gets
        // compared.
        _columnsINTERNALNUMBERTABLE.put("is_federation", new TableInfo.Column("is_federation", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysINTERNALNUMBERTABLE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesINTERNALNUMBERTABLE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoINTERNALNUMBERTABLE = new TableInfo("INTERNAL_NUMBER_TABLE", _columnsINTERNALNUMBERTABLE, _foreignKeysINTERNALNUMBERTABLE, _indicesINTERNALNUMBERTABLE);
        final TableInfo _existingINTERNALNUMBERTABLE = TableInfo.read(_db, "INTERNAL_NUMBER_TABLE");
        if (! _infoINTERNALNUMBERTABLE.equals(_existingINTERNALNUMBERTABLE)) {
          return new RoomOpenHelper.ValidationResult(false, "INTERNAL_NUMBER_TABLE(de.bravaria.shared.db.entities.DbInternalNumber).\n"
                  + " Expected:\n" + _infoINTERNALNUMBERTABLE + "\n"
                  + " Found:\n" + _existingINTERNALNUMBERTABLE);
        }
        final HashMap<String, TableInfo.Column> _columnsPHONESTOIGNORETABLE = new HashMap<String, TableInfo.Column>(1);
        // phone_id carries both the key position and the '0' default from its CREATE statement.
        _columnsPHONESTOIGNORETABLE.put("phone_id", new TableInfo.Column("phone_id", "INTEGER", true, 1, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPHONESTOIGNORETABLE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPHONESTOIGNORETABLE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPHONESTOIGNORETABLE = new TableInfo("PHONES_TO_IGNORE_TABLE", _columnsPHONESTOIGNORETABLE, _foreignKeysPHONESTOIGNORETABLE, _indicesPHONESTOIGNORETABLE);
        final TableInfo _existingPHONESTOIGNORETABLE = TableInfo.read(_db, "PHONES_TO_IGNORE_TABLE");
        if (! _infoPHONESTOIGNORETABLE.equals(_existingPHONESTOIGNORETABLE)) {
          return new RoomOpenHelper.ValidationResult(false, "PHONES_TO_IGNORE_TABLE(de.bravaria.shared.db.entities.DbPhonesToIgnore).\n"
                  + " Expected:\n" + _infoPHONESTOIGNORETABLE + "\n"
                  + " Found:\n" + _existingPHONESTOIGNORETABLE);
        }
        // Views are compared by name and full SQL text: ViewInfo.read takes the stored statement
        // from sqlite_master. Even a spacing change between this string and the one in
        // createAllTables makes the check fail.
        final ViewInfo _infoDbCall = new ViewInfo("DbCall", "CREATE VIEW `DbCall` AS SELECT _id, called_number, caller_number, call_desc, start_time, start_time_ms, duration, direction, result, voicemail_id, group_id, jabber_id, answeredBy, isCalledBack, calledBackAuthor, calledBackModified, comment, commentAuthor, commentModified FROM JOURNAL_ENTRY_TABLE WHERE type = 0");
        final ViewInfo _existingDbCall = ViewInfo.read(_db, "DbCall");
        if (! _infoDbCall.equals(_existingDbCall)) {
          return new RoomOpenHelper.ValidationResult(false, "DbCall(de.bravaria.shared.db.entities.DbCall).\n"
                  + " Expected:\n" + _infoDbCall + "\n"
                  + " Found:\n" + _existingDbCall);
        }
        // Same text comparison for the type 3 view; the string must stay identical to its CREATE
        // statement.
        final ViewInfo _infoDbVoiceMessage = new ViewInfo("DbVoiceMessage", "CREATE VIEW `DbVoiceMessage` AS SELECT _id, cdr_id, mailbox_id, mailbox_name, folder, called_number, caller_number, call_desc, start_time, start_time_ms, duration, group_id, jabber_id FROM JOURNAL_ENTRY_TABLE WHERE type = 3");
        final ViewInfo _existingDbVoiceMessage = ViewInfo.read(_db, "DbVoiceMessage");
        if (! _infoDbVoiceMessage.equals(_existingDbVoiceMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "DbVoiceMessage(de.bravaria.shared.db.entities.DbVoiceMessage).\n"
                  + " Expected:\n" + _infoDbVoiceMessage + "\n"
                  + " Found:\n" + _existingDbVoiceMessage);
        }
        // Same text comparison for the type 2 view.
        final ViewInfo _infoDbChatList = new ViewInfo("DbChatList", "CREATE VIEW `DbChatList` AS SELECT _id, start_time, call_desc, jabber_id, names FROM JOURNAL_ENTRY_TABLE WHERE type = 2");
        final ViewInfo _existingDbChatList = ViewInfo.read(_db, "DbChatList");
        if (! _infoDbChatList.equals(_existingDbChatList)) {
          return new RoomOpenHelper.ValidationResult(false, "DbChatList(de.bravaria.shared.db.entities.DbChatList).\n"
                  + " Expected:\n" + _infoDbChatList + "\n"
                  + " Found:\n" + _existingDbChatList);
        }
        // Same text comparison for the type 1 view.
        final ViewInfo _infoDbFax = new ViewInfo("DbFax", "CREATE VIEW `DbFax` AS SELECT _id, called_number, caller_number, call_desc, folder, start_time, start_time_ms, partial, group_id, jabber_id FROM JOURNAL_ENTRY_TABLE WHERE type = 1");
        final ViewInfo _existingDbFax = ViewInfo.read(_db, "DbFax");
        if (! _infoDbFax.equals(_existingDbFax)) {
          return new RoomOpenHelper.ValidationResult(false, "DbFax(de.bravaria.shared.db.entities.DbFax).\n"
                  + " Expected:\n" + _infoDbFax + "\n"
                  + " Found:\n" + _existingDbFax);
        }
        // Reached only when all seven tables and all four views matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Empty: nothing is done after migrations finish.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "24ca93a29cb911feb20c7058e839804e", "b87610254270b4afa3b71ae9aeecf950");
    // The file name comes from the Room configuration. With SQLite's open helper a null name gives
    // an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory is the one set on the builder, or Room's framework-backed default, so the SQLite
    // implementation can change without touching this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the tables Room watches, so that observed queries are re-run after writes to them.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No table maps to a shadow table, so this map stays empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Keys are lowercase view names, each mapped to the tables its SELECT reads. An observer of
    // DbFax is notified when JOURNAL_ENTRY_TABLE changes, even when the changed row has another
    // type.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(4);
    _viewTables.put("dbcall", new HashSet<String>(Arrays.asList("JOURNAL_ENTRY_TABLE")));
    _viewTables.put("dbvoicemessage", new HashSet<String>(Arrays.asList("JOURNAL_ENTRY_TABLE")));
    _viewTables.put("dbchatlist", new HashSet<String>(Arrays.asList("JOURNAL_ENTRY_TABLE")));
    _viewTables.put("dbfax", new HashSet<String>(Arrays.asList("JOURNAL_ENTRY_TABLE")));
    // Only these seven tables and the four views above can be observed. A new table must be added
    // here as well as in createAllTables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CHAT_MESSAGE_TABLE","NOTIFICATION_TABLE","JOURNAL_ENTRY_TABLE","FUNCTION_KEY_TABLE","CHAT_STATUS_TABLE","INTERNAL_NUMBER_TABLE","PHONES_TO_IGNORE_TABLE");
  }

  // Removes every row from all seven tables but keeps the schema and room_master_table. The views
  // need no step, since they only read JOURNAL_ENTRY_TABLE.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries; the
    // deletes and VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The seven deletes share one transaction. If one throws, setTransactionSuccessful is
      // skipped and endTransaction rolls all of them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CHAT_MESSAGE_TABLE`");
      _db.execSQL("DELETE FROM `NOTIFICATION_TABLE`");
      _db.execSQL("DELETE FROM `JOURNAL_ENTRY_TABLE`");
      _db.execSQL("DELETE FROM `FUNCTION_KEY_TABLE`");
      _db.execSQL("DELETE FROM `CHAT_STATUS_TABLE`");
      _db.execSQL("DELETE FROM `INTERNAL_NUMBER_TABLE`");
      _db.execSQL("DELETE FROM `PHONES_TO_IGNORE_TABLE`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint copies the logged pages into the main
      // file. The returned cursor is closed at once, since only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If clearAllTables runs inside an outer
      // transaction on this connection, the rows are still deleted but the freed space is not
      // reclaimed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation declares. Room checks
  // these against the converters given to the builder when the database is initialised.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ChatMessageDao.class, ChatMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChatListDao.class, ChatListDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationDao.class, NotificationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CallDao.class, CallDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FaxDao.class, FaxDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VoiceMessageDao.class, VoiceMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FunctionKeyDao.class, FunctionKeyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(JournalEntryDao.class, JournalEntryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChatStatusDao.class, ChatStatusDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InternalNumberDao.class, InternalNumberDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PhonesToIgnoreDao.class, PhonesToIgnoreDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are used, so the set is empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns no auto-migrations. A version change therefore relies on migrations added to the
    // builder or on a destructive fallback.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  // Double-checked lazy creation. Once the field is set, the unlocked read returns it without
  // locking. The second null check inside the lock stops two threads that both passed the first
  // check from each building a DAO, so every caller gets the same instance.
  @Override
  public ChatMessageDao getChatMessageDao() {
    if (_chatMessageDao != null) {
      return _chatMessageDao;
    } else {
      // All eleven getters lock this database object, so the first creation of one DAO briefly
      // waits for another getter's first creation.
      synchronized(this) {
        if(_chatMessageDao == null) {
          _chatMessageDao = new ChatMessageDao_Impl(this);
        }
        return _chatMessageDao;
      }
    }
  }

  // Same lazy pattern; the chat list DAO reads the type 2 view.
  @Override
  public ChatListDao getChatListDao() {
    if (_chatListDao != null) {
      return _chatListDao;
    } else {
      synchronized(this) {
        if(_chatListDao == null) {
          _chatListDao = new ChatListDao_Impl(this);
        }
        return _chatListDao;
      }
    }
  }

  // Same lazy pattern; the DAO is built with this database and reused afterwards.
  @Override
  public NotificationDao getNotificationDao() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  // Same lazy pattern for the DAO over the type 0 call view.
  @Override
  public CallDao getCallDao() {
    if (_callDao != null) {
      return _callDao;
    } else {
      synchronized(this) {
        if(_callDao == null) {
          _callDao = new CallDao_Impl(this);
        }
        return _callDao;
      }
    }
  }

  // Same lazy pattern for the DAO over the type 1 fax view.
  @Override
  public FaxDao getFaxDao() {
    if (_faxDao != null) {
      return _faxDao;
    } else {
      synchronized(this) {
        if(_faxDao == null) {
          _faxDao = new FaxDao_Impl(this);
        }
        return _faxDao;
      }
    }
  }

  // Same lazy pattern for the DAO over the type 3 voice message view.
  @Override
  public VoiceMessageDao getVoiceMessageDao() {
    if (_voiceMessageDao != null) {
      return _voiceMessageDao;
    } else {
      synchronized(this) {
        if(_voiceMessageDao == null) {
          _voiceMessageDao = new VoiceMessageDao_Impl(this);
        }
        return _voiceMessageDao;
      }
    }
  }

  // Same lazy pattern; the instance lives as long as this database object.
  @Override
  public FunctionKeyDao getFunctionKeyDao() {
    if (_functionKeyDao != null) {
      return _functionKeyDao;
    } else {
      synchronized(this) {
        if(_functionKeyDao == null) {
          _functionKeyDao = new FunctionKeyDao_Impl(this);
        }
        return _functionKeyDao;
      }
    }
  }

  // Same lazy pattern for the DAO over the shared journal table. Its writes also notify observers
  // of all four views through the tracker mapping.
  @Override
  public JournalEntryDao getJournalEntryDao() {
    if (_journalEntryDao != null) {
      return _journalEntryDao;
    } else {
      synchronized(this) {
        if(_journalEntryDao == null) {
          _journalEntryDao = new JournalEntryDao_Impl(this);
        }
        return _journalEntryDao;
      }
    }
  }

  // Same lazy pattern for the chat status DAO.
  @Override
  public ChatStatusDao getChatStatusDao() {
    if (_chatStatusDao != null) {
      return _chatStatusDao;
    } else {
      synchronized(this) {
        if(_chatStatusDao == null) {
          _chatStatusDao = new ChatStatusDao_Impl(this);
        }
        return _chatStatusDao;
      }
    }
  }

  // Same lazy pattern for the internal number DAO.
  @Override
  public InternalNumberDao getInternalNumberDao() {
    if (_internalNumberDao != null) {
      return _internalNumberDao;
    } else {
      synchronized(this) {
        if(_internalNumberDao == null) {
          _internalNumberDao = new InternalNumberDao_Impl(this);
        }
        return _internalNumberDao;
      }
    }
  }

  // Same lazy pattern; this is the last of the eleven cached DAOs.
  @Override
  public PhonesToIgnoreDao getPhonesToIgnoreDao() {
    if (_phonesToIgnoreDao != null) {
      return _phonesToIgnoreDao;
    } else {
      synchronized(this) {
        if(_phonesToIgnoreDao == null) {
          _phonesToIgnoreDao = new PhonesToIgnoreDao_Impl(this);
        }
        return _phonesToIgnoreDao;
      }
    }
  }
}
