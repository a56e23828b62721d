/*
 * Defines the on-disk schema of the app's Room database and hands out one DAO instance per DAO
 * type. createOpenHelper wraps a RoomOpenHelper delegate whose methods create, drop and validate
 * seven tables and four views, then passes that delegate to the SQLite open helper factory from
 * the configuration. The four views are read-only projections of JOURNAL_ENTRY_TABLE filtered by
 * its type column, so the invalidation tracker maps each of them to that table. The SQL in
 * createAllTables, the expectations in onValidateSchema and the identity hash must stay in step:
 * changing one without the others makes opening an existing database fail. clearAllTables empties
 * every table in one transaction and then compacts the file.
 */
package de.bravaria.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import de.bravaria.db.dao.CallDao;
import de.bravaria.db.dao.CallDao_Impl;
import de.bravaria.db.dao.ChatListDao;
import de.bravaria.db.dao.ChatListDao_Impl;
import de.bravaria.db.dao.ChatMessageDao;
import de.bravaria.db.dao.ChatMessageDao_Impl;
import de.bravaria.db.dao.ChatStatusDao;
import de.bravaria.db.dao.ChatStatusDao_Impl;
import de.bravaria.db.dao.FaxDao;
import de.bravaria.db.dao.FaxDao_Impl;
import de.bravaria.db.dao.FunctionKeyDao;
import de.bravaria.db.dao.FunctionKeyDao_Impl;
import de.bravaria.db.dao.InternalNumberDao;
import de.bravaria.db.dao.InternalNumberDao_Impl;
import de.bravaria.db.dao.JournalEntryDao;
import de.bravaria.db.dao.JournalEntryDao_Impl;
import de.bravaria.db.dao.NotificationDao;
import de.bravaria.db.dao.NotificationDao_Impl;
import de.bravaria.db.dao.PhonesToIgnoreDao;
import de.bravaria.db.dao.PhonesToIgnoreDao_Impl;
import de.bravaria.db.dao.VoiceMessageDao;
import de.bravaria.db.dao.VoiceMessageDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The abstract BravariaDatabase declares the DAO getters implemented at the end of this class;
 * each getter is backed by one of the fields below.
 */
@SuppressWarnings("unchecked")
public final class BravariaDatabase_Impl extends BravariaDatabase {
  /**
   * Each DAO field stays null until its getter first runs. It is volatile so that a thread reading
   * a non-null value outside the lock also sees the fully constructed object.
   */
  private volatile ChatMessageDao _chatMessageDao;

  private volatile ChatListDao _chatListDao;

  private volatile NotificationDao _notificationDao;

  private volatile CallDao _callDao;

  private volatile FaxDao _faxDao;

  private volatile VoiceMessageDao _voiceMessageDao;

  private volatile FunctionKeyDao _functionKeyDao;

  private volatile JournalEntryDao _journalEntryDao;

  private volatile ChatStatusDao _chatStatusDao;

  private volatile InternalNumberDao _internalNumberDao;

  private volatile PhonesToIgnoreDao _phonesToIgnoreDao;

  /**
   * RoomDatabase calls this during initialisation with the builder's configuration. The returned
   * helper routes create, open and upgrade events to the delegate built here.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 13 given to the Delegate is the schema version RoomOpenHelper compares with the file's
    // version. The first hash argument is the identity hash checked against room_master_table on
    // open, and the second is a fallback hash RoomOpenHelper also accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
      // Runs on a brand-new database and again after dropAllTables during a destructive rebuild.
      // The table statements use IF NOT EXISTS but the view statements do not, so the views must
      // be absent when this runs.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Backtick quoting lets with, an SQL keyword, serve as a column name. _id is the only key
        // column, so a second message with the same _id conflicts instead of adding a row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CHAT_MESSAGE_TABLE` (`with` TEXT NOT NULL, `sender` TEXT NOT NULL, `date` INTEGER NOT NULL, `text` TEXT NOT NULL, `synced` INTEGER NOT NULL, `_id` TEXT NOT NULL, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NOTIFICATION_TABLE` (`lastTimeCalls` INTEGER NOT NULL, `lastTimeFaxes` INTEGER NOT NULL, `lastTimeVoice` INTEGER NOT NULL, `_id` TEXT NOT NULL, PRIMARY KEY(`_id`))");
        // The composite key (type, _id) lets one _id exist once per type. For example, _id "x"
        // with type 0 and _id "x" with type 1 are two separate rows: the first shows in DbCall and
        // the second in DbFax. Each view exposes a different subset of the nullable columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JOURNAL_ENTRY_TABLE` (`cdr_id` TEXT, `mailbox_id` TEXT, `mailbox_name` TEXT, `called_number` TEXT, `caller_number` TEXT, `call_desc` TEXT NOT NULL, `start_time_ms` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `duration` INTEGER, `direction` INTEGER, `result` INTEGER, `partial` INTEGER, `folder` INTEGER, `type` INTEGER NOT NULL, `names` TEXT, `voicemail_id` TEXT, `group_id` TEXT, `jabber_id` TEXT NOT NULL, `_id` TEXT NOT NULL, PRIMARY KEY(`type`, `_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FUNCTION_KEY_TABLE` (`fk_name` TEXT NOT NULL, `fk_state` INTEGER NOT NULL, `fk_type` INTEGER NOT NULL, `fk_jabber_id` TEXT NOT NULL, `fk_email` TEXT NOT NULL, `fk_phone_one` TEXT NOT NULL, `fk_phone_two` TEXT NOT NULL, `fk_phone_mobile` TEXT NOT NULL, `fk_phone_home` TEXT NOT NULL, `fk_phone_internal` TEXT NOT NULL, `fk_fax` TEXT NOT NULL, `fk_image_hash` TEXT NOT NULL, `fk_position` INTEGER NOT NULL, `fk_chat_state` INTEGER, `fk_telephony_state` INTEGER, `fk_last_loaded_image_hash` TEXT, `fk_do_not_disturb` INTEGER NOT NULL, `fk_id` TEXT NOT NULL, PRIMARY KEY(`fk_id`))");
        // created_by_user_id is the only column here that may hold NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CHAT_STATUS_TABLE` (`_id` TEXT NOT NULL, `label` TEXT NOT NULL, `icon` INTEGER NOT NULL, `custom` INTEGER NOT NULL, `created_by_user_id` TEXT, PRIMARY KEY(`_id`))");
        // AUTOINCREMENT makes SQLite record the highest id used in sqlite_sequence, so an id is
        // never handed out twice, even after its row is deleted. DEFAULT 0 fills is_federation
        // when an insert omits that column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `INTERNAL_NUMBER_TABLE` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `prefix` TEXT, `firstNumber` TEXT, `lastNumber` TEXT, `is_federation` INTEGER NOT NULL DEFAULT 0)");
        // phone_id is the whole key, so each id is stored at most once. An insert that omits it
        // gets 0.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PHONES_TO_IGNORE_TABLE` (`phone_id` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`phone_id`))");
        // Each view keeps only the JOURNAL_ENTRY_TABLE rows with one type value: 0 for DbCall, 3
        // for DbVoiceMessage, 2 for DbChatList and 1 for DbFax. A view holds no rows of its own,
        // so every write goes to the table.
        _db.execSQL("CREATE VIEW `DbCall` AS SELECT _id, called_number, caller_number, call_desc, start_time, start_time_ms, duration, direction, result, voicemail_id, group_id, jabber_id FROM JOURNAL_ENTRY_TABLE WHERE type = 0");
        _db.execSQL("CREATE VIEW `DbVoiceMessage` AS SELECT _id, cdr_id, mailbox_id, mailbox_name, folder, called_number, caller_number, call_desc, start_time, start_time_ms, duration, group_id, jabber_id FROM JOURNAL_ENTRY_TABLE WHERE type = 3");
        _db.execSQL("CREATE VIEW `DbChatList` AS SELECT _id, start_time, call_desc, jabber_id, names FROM JOURNAL_ENTRY_TABLE WHERE type = 2");
        _db.execSQL("CREATE VIEW `DbFax` AS SELECT _id, called_number, caller_number, call_desc, folder, start_time, start_time_ms, partial, group_id, jabber_id FROM JOURNAL_ENTRY_TABLE WHERE type = 1");
        // RoomOpenHelper reads the stored hash from room_master_table on every open and compares
        // it with the identity hash given to its constructor.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This literal must equal the identity hash argument at the end of the delegate. If the
        // versions match but the hashes differ, RoomOpenHelper refuses to open the file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8163d07a32bc1a26e9e563699dabdb00')");
      }

      // Used when Room falls back to destructive migration. Every table and view is dropped and
      // registered callbacks are notified, then createAllTables rebuilds an empty schema, so all
      // stored rows are lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `CHAT_MESSAGE_TABLE`");
        _db.execSQL("DROP TABLE IF EXISTS `NOTIFICATION_TABLE`");
        _db.execSQL("DROP TABLE IF EXISTS `JOURNAL_ENTRY_TABLE`");
        _db.execSQL("DROP TABLE IF EXISTS `FUNCTION_KEY_TABLE`");
        _db.execSQL("DROP TABLE IF EXISTS `CHAT_STATUS_TABLE`");
        _db.execSQL("DROP TABLE IF EXISTS `INTERNAL_NUMBER_TABLE`");
        _db.execSQL("DROP TABLE IF EXISTS `PHONES_TO_IGNORE_TABLE`");
        // The views are dropped as well, because createAllTables recreates them without IF NOT
        // EXISTS and would otherwise fail.
        _db.execSQL("DROP VIEW IF EXISTS `DbCall`");
        _db.execSQL("DROP VIEW IF EXISTS `DbVoiceMessage`");
        _db.execSQL("DROP VIEW IF EXISTS `DbChatList`");
        _db.execSQL("DROP VIEW IF EXISTS `DbFax`");
        // mCallbacks holds the callbacks registered on the database builder and is null when none
        // were added. Each callback receives the same connection, in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file, so callbacks can already insert seed rows into
      // the finished tables.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker is initialised and before callbacks run.
        // That way the tracker setup and any callback that queries through this database object
        // already find an open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step and removes Room's FTS synchronization triggers from the
      // file.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Runs after migrations to check that the file now matches the expected schema. Tables are
      // checked in a fixed order, and the first mismatch returns a failed result whose message
      // shows the expected and the found definition; Room reports that failure instead of opening
      // the database.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each TableInfo.Column gives the name, the type affinity, the not-null flag, the position
        // in the primary key (0 when the column is not part of it), the default value and the
        // origin. These must mirror the CREATE TABLE statement for the same table.
        final HashMap<String, TableInfo.Column> _columnsChatMessageTable = new HashMap<String, TableInfo.Column>(6);
        _columnsChatMessageTable.put("with", new TableInfo.Column("with", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMessageTable.put("sender", new TableInfo.Column("sender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMessageTable.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMessageTable.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMessageTable.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMessageTable.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign-key and index sets require the live table to have none. Adding an index in
        // createAllTables without also listing it here makes the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatMessageTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatMessageTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatMessageTable = new TableInfo("CHAT_MESSAGE_TABLE", _columnsChatMessageTable, _foreignKeysChatMessageTable, _indicesChatMessageTable);
        final TableInfo _existingChatMessageTable = TableInfo.read(_db, "CHAT_MESSAGE_TABLE");
        if (!_infoChatMessageTable.equals(_existingChatMessageTable)) {
          return new RoomOpenHelper.ValidationResult(false, "CHAT_MESSAGE_TABLE(de.bravaria.db.entities.DbChatMessage).\n"
                  + " Expected:\n" + _infoChatMessageTable + "\n"
                  + " Found:\n" + _existingChatMessageTable);
        }
        final HashMap<String, TableInfo.Column> _columnsNotificationTable = new HashMap<String, TableInfo.Column>(4);
        _columnsNotificationTable.put("lastTimeCalls", new TableInfo.Column("lastTimeCalls", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("lastTimeFaxes", new TableInfo.Column("lastTimeFaxes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("lastTimeVoice", new TableInfo.Column("lastTimeVoice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationTable = new TableInfo("NOTIFICATION_TABLE", _columnsNotificationTable, _foreignKeysNotificationTable, _indicesNotificationTable);
        final TableInfo _existingNotificationTable = TableInfo.read(_db, "NOTIFICATION_TABLE");
        if (!_infoNotificationTable.equals(_existingNotificationTable)) {
          return new RoomOpenHelper.ValidationResult(false, "NOTIFICATION_TABLE(de.bravaria.db.entities.DbNotification).\n"
                  + " Expected:\n" + _infoNotificationTable + "\n"
                  + " Found:\n" + _existingNotificationTable);
        }
        // In this table, type carries key position 1 and _id carries key position 2, the same
        // order as PRIMARY KEY(`type`, `_id`). The not-null flags are true only for call_desc,
        // start_time_ms, start_time, type, jabber_id and _id, matching the NOT NULL clauses.
        final HashMap<String, TableInfo.Column> _columnsJournalEntryTable = new HashMap<String, TableInfo.Column>(19);
        _columnsJournalEntryTable.put("cdr_id", new TableInfo.Column("cdr_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntryTable.put("mailbox_id", new TableInfo.Column("mailbox_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntryTable.put("mailbox_name", new TableInfo.Column("mailbox_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntryTable.put("called_number", new TableInfo.Column("called_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntryTable.put("caller_number", new TableInfo.Column("caller_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntryTable.put("call_desc", new TableInfo.Column("call_desc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntryTable.put("start_time_ms", new TableInfo.Column("start_time_ms", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntryTable.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntryTable.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntryTable.put("direction", new TableInfo.Column("direction", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntryTable.put("result", new TableInfo.Column("result", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntryTable.put("partial", new TableInfo.Column("partial", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntryTable.put("folder", new TableInfo.Column("folder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Because type is part of the key, a journal row changes its identity and not just its
        // content when its type changes.
        _columnsJournalEntryTable.put("type", new TableInfo.Column("type", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntryTable.put("names", new TableInfo.Column("names", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntryTable.put("voicemail_id", new TableInfo.Column("voicemail_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntryTable.put("group_id", new TableInfo.Column("group_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntryTable.put("jabber_id", new TableInfo.Column("jabber_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntryTable.put("_id", new TableInfo.Column("_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJournalEntryTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJournalEntryTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJournalEntryTable = new TableInfo("JOURNAL_ENTRY_TABLE", _columnsJournalEntryTable, _foreignKeysJournalEntryTable, _indicesJournalEntryTable);
        final TableInfo _existingJournalEntryTable = TableInfo.read(_db, "JOURNAL_ENTRY_TABLE");
        if (!_infoJournalEntryTable.equals(_existingJournalEntryTable)) {
          return new RoomOpenHelper.ValidationResult(false, "JOURNAL_ENTRY_TABLE(de.bravaria.db.entities.DbJournalEntry).\n"
                  + " Expected:\n" + _infoJournalEntryTable + "\n"
                  + " Found:\n" + _existingJournalEntryTable);
        }
        // Only fk_chat_state, fk_telephony_state and fk_last_loaded_image_hash are flagged
        // nullable here, exactly as in the CREATE statement. Flipping any other flag without
        // changing the SQL fails validation.
        final HashMap<String, TableInfo.Column> _columnsFunctionKeyTable = new HashMap<String, TableInfo.Column>(18);
        _columnsFunctionKeyTable.put("fk_name", new TableInfo.Column("fk_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKeyTable.put("fk_state", new TableInfo.Column("fk_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKeyTable.put("fk_type", new TableInfo.Column("fk_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKeyTable.put("fk_jabber_id", new TableInfo.Column("fk_jabber_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKeyTable.put("fk_email", new TableInfo.Column("fk_email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKeyTable.put("fk_phone_one", new TableInfo.Column("fk_phone_one", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKeyTable.put("fk_phone_two", new TableInfo.Column("fk_phone_two", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKeyTable.put("fk_phone_mobile", new TableInfo.Column("fk_phone_mobile", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKeyTable.put("fk_phone_home", new TableInfo.Column("fk_phone_home", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKeyTable.put("fk_phone_internal", new TableInfo.Column("fk_phone_internal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKeyTable.put("fk_fax", new TableInfo.Column("fk_fax", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKeyTable.put("fk_image_hash", new TableInfo.Column("fk_image_hash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKeyTable.put("fk_position", new TableInfo.Column("fk_position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKeyTable.put("fk_chat_state", new TableInfo.Column("fk_chat_state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKeyTable.put("fk_telephony_state", new TableInfo.Column("fk_telephony_state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKeyTable.put("fk_last_loaded_image_hash", new TableInfo.Column("fk_last_loaded_image_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKeyTable.put("fk_do_not_disturb", new TableInfo.Column("fk_do_not_disturb", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKeyTable.put("fk_id", new TableInfo.Column("fk_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFunctionKeyTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFunctionKeyTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFunctionKeyTable = new TableInfo("FUNCTION_KEY_TABLE", _columnsFunctionKeyTable, _foreignKeysFunctionKeyTable, _indicesFunctionKeyTable);
        final TableInfo _existingFunctionKeyTable = TableInfo.read(_db, "FUNCTION_KEY_TABLE");
        if (!_infoFunctionKeyTable.equals(_existingFunctionKeyTable)) {
          return new RoomOpenHelper.ValidationResult(false, "FUNCTION_KEY_TABLE(de.bravaria.db.entities.DbFunctionKey).\n"
                  + " Expected:\n" + _infoFunctionKeyTable + "\n"
                  + " Found:\n" + _existingFunctionKeyTable);
        }
        // _id is declared first in this table, but the map is keyed by name, so the order of puts
        // does not affect the comparison.
        final HashMap<String, TableInfo.Column> _columnsChatStatusTable = new HashMap<String, TableInfo.Column>(5);
        _columnsChatStatusTable.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatStatusTable.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatStatusTable.put("icon", new TableInfo.Column("icon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatStatusTable.put("custom", new TableInfo.Column("custom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatStatusTable.put("created_by_user_id", new TableInfo.Column("created_by_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatStatusTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatStatusTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatStatusTable = new TableInfo("CHAT_STATUS_TABLE", _columnsChatStatusTable, _foreignKeysChatStatusTable, _indicesChatStatusTable);
        final TableInfo _existingChatStatusTable = TableInfo.read(_db, "CHAT_STATUS_TABLE");
        if (!_infoChatStatusTable.equals(_existingChatStatusTable)) {
          return new RoomOpenHelper.ValidationResult(false, "CHAT_STATUS_TABLE(de.bravaria.db.entities.DbChatStatus).\n"
                  + " Expected:\n" + _infoChatStatusTable + "\n"
                  + " Found:\n" + _existingChatStatusTable);
        }
        // id has key position 1, matching the inline INTEGER PRIMARY KEY. The AUTOINCREMENT
        // keyword is not part of what this check compares.
        final HashMap<String, TableInfo.Column> _columnsInternalNumberTable = new HashMap<String, TableInfo.Column>(5);
        _columnsInternalNumberTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInternalNumberTable.put("prefix", new TableInfo.Column("prefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInternalNumberTable.put("firstNumber", new TableInfo.Column("firstNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInternalNumberTable.put("lastNumber", new TableInfo.Column("lastNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default "0" is compared with the DEFAULT text SQLite reports for the live column, so
        // it must match DEFAULT 0 in createAllTables.
        _columnsInternalNumberTable.put("is_federation", new TableInfo.Column("is_federation", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInternalNumberTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInternalNumberTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInternalNumberTable = new TableInfo("INTERNAL_NUMBER_TABLE", _columnsInternalNumberTable, _foreignKeysInternalNumberTable, _indicesInternalNumberTable);
        final TableInfo _existingInternalNumberTable = TableInfo.read(_db, "INTERNAL_NUMBER_TABLE");
        if (!_infoInternalNumberTable.equals(_existingInternalNumberTable)) {
          return new RoomOpenHelper.ValidationResult(false, "INTERNAL_NUMBER_TABLE(de.bravaria.db.entities.DbInternalNumber).\n"
                  + " Expected:\n" + _infoInternalNumberTable + "\n"
                  + " Found:\n" + _existingInternalNumberTable);
        }
        final HashMap<String, TableInfo.Column> _columnsPhonesToIgnoreTable = new HashMap<String, TableInfo.Column>(1);
        // phone_id is both the key column and given a default, mirroring DEFAULT 0 in its CREATE
        // statement.
        _columnsPhonesToIgnoreTable.put("phone_id", new TableInfo.Column("phone_id", "INTEGER", true, 1, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhonesToIgnoreTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhonesToIgnoreTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhonesToIgnoreTable = new TableInfo("PHONES_TO_IGNORE_TABLE", _columnsPhonesToIgnoreTable, _foreignKeysPhonesToIgnoreTable, _indicesPhonesToIgnoreTable);
        final TableInfo _existingPhonesToIgnoreTable = TableInfo.read(_db, "PHONES_TO_IGNORE_TABLE");
        if (!_infoPhonesToIgnoreTable.equals(_existingPhonesToIgnoreTable)) {
          return new RoomOpenHelper.ValidationResult(false, "PHONES_TO_IGNORE_TABLE(de.bravaria.db.entities.DbPhonesToIgnore).\n"
                  + " Expected:\n" + _infoPhonesToIgnoreTable + "\n"
                  + " Found:\n" + _existingPhonesToIgnoreTable);
        }
        // ViewInfo compares the view name and the full CREATE VIEW text as SQLite stored it. This
        // string must therefore match the one in createAllTables character for character: a change
        // to either, even in spacing, fails validation.
        final ViewInfo _infoDbCall = new ViewInfo("DbCall", "CREATE VIEW `DbCall` AS SELECT _id, called_number, caller_number, call_desc, start_time, start_time_ms, duration, direction, result, voicemail_id, group_id, jabber_id FROM JOURNAL_ENTRY_TABLE WHERE type = 0");
        final ViewInfo _existingDbCall = ViewInfo.read(_db, "DbCall");
        if (!_infoDbCall.equals(_existingDbCall)) {
          return new RoomOpenHelper.ValidationResult(false, "DbCall(de.bravaria.db.entities.DbCall).\n"
                  + " Expected:\n" + _infoDbCall + "\n"
                  + " Found:\n" + _existingDbCall);
        }
        final ViewInfo _infoDbVoiceMessage = new ViewInfo("DbVoiceMessage", "CREATE VIEW `DbVoiceMessage` AS SELECT _id, cdr_id, mailbox_id, mailbox_name, folder, called_number, caller_number, call_desc, start_time, start_time_ms, duration, group_id, jabber_id FROM JOURNAL_ENTRY_TABLE WHERE type = 3");
        final ViewInfo _existingDbVoiceMessage = ViewInfo.read(_db, "DbVoiceMessage");
        if (!_infoDbVoiceMessage.equals(_existingDbVoiceMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "DbVoiceMessage(de.bravaria.db.entities.DbVoiceMessage).\n"
                  + " Expected:\n" + _infoDbVoiceMessage + "\n"
                  + " Found:\n" + _existingDbVoiceMessage);
        }
        final ViewInfo _infoDbChatList = new ViewInfo("DbChatList", "CREATE VIEW `DbChatList` AS SELECT _id, start_time, call_desc, jabber_id, names FROM JOURNAL_ENTRY_TABLE WHERE type = 2");
        final ViewInfo _existingDbChatList = ViewInfo.read(_db, "DbChatList");
        if (!_infoDbChatList.equals(_existingDbChatList)) {
          return new RoomOpenHelper.ValidationResult(false, "DbChatList(de.bravaria.db.entities.DbChatList).\n"
                  + " Expected:\n" + _infoDbChatList + "\n"
                  + " Found:\n" + _existingDbChatList);
        }
        final ViewInfo _infoDbFax = new ViewInfo("DbFax", "CREATE VIEW `DbFax` AS SELECT _id, called_number, caller_number, call_desc, folder, start_time, start_time_ms, partial, group_id, jabber_id FROM JOURNAL_ENTRY_TABLE WHERE type = 1");
        final ViewInfo _existingDbFax = ViewInfo.read(_db, "DbFax");
        if (!_infoDbFax.equals(_existingDbFax)) {
          return new RoomOpenHelper.ValidationResult(false, "DbFax(de.bravaria.db.entities.DbFax).\n"
                  + " Expected:\n" + _infoDbFax + "\n"
                  + " Found:\n" + _existingDbFax);
        }
        // Reached only when all seven tables and all four views have matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Left empty: no step follows a successful migration and validation.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "8163d07a32bc1a26e9e563699dabdb00", "ef7e13ccc15f5c322d7d45fd74b8f8f6");
    // configuration.name names the database file. The callback hands lifecycle events from the
    // SQLite helper to the RoomOpenHelper built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory chosen on the database builder creates the concrete helper that is returned.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists every table whose writes Room watches, so that observed queries re-run after a change,
   * and maps each view to the tables it reads.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No table is mapped to a shadow table, so the map stays empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Keys are lower-case view names. A query on DbFax is tracked through JOURNAL_ENTRY_TABLE, so
    // inserting a journal row of any type, for example one with type 0, also notifies observers of
    // DbFax, DbCall, DbChatList and DbVoiceMessage.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(4);
    _viewTables.put("dbcall", new HashSet<String>(Arrays.asList("JOURNAL_ENTRY_TABLE")));
    _viewTables.put("dbvoicemessage", new HashSet<String>(Arrays.asList("JOURNAL_ENTRY_TABLE")));
    _viewTables.put("dbchatlist", new HashSet<String>(Arrays.asList("JOURNAL_ENTRY_TABLE")));
    _viewTables.put("dbfax", new HashSet<String>(Arrays.asList("JOURNAL_ENTRY_TABLE")));
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CHAT_MESSAGE_TABLE","NOTIFICATION_TABLE","JOURNAL_ENTRY_TABLE","FUNCTION_KEY_TABLE","CHAT_STATUS_TABLE","INTERNAL_NUMBER_TABLE","PHONES_TO_IGNORE_TABLE");
  }

  /**
   * Deletes every row from every table but keeps the schema, the views and the stored identity
   * hash.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    // Obtaining the writable database opens the file first if it is not yet open, which can run
    // creation or migration.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven DELETEs share one transaction, so if any of them fails no table is emptied. The
      // views need no statement because they hold no rows.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CHAT_MESSAGE_TABLE`");
      _db.execSQL("DELETE FROM `NOTIFICATION_TABLE`");
      _db.execSQL("DELETE FROM `JOURNAL_ENTRY_TABLE`");
      _db.execSQL("DELETE FROM `FUNCTION_KEY_TABLE`");
      _db.execSQL("DELETE FROM `CHAT_STATUS_TABLE`");
      // DELETE leaves sqlite_sequence untouched, so after clearing, the next inserted id continues
      // from the previous maximum instead of starting again at 1.
      _db.execSQL("DELETE FROM `INTERNAL_NUMBER_TABLE`");
      _db.execSQL("DELETE FROM `PHONES_TO_IGNORE_TABLE`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When clearAllTables is called within an outer
      // transaction, inTransaction is still true here, so compaction is skipped and the freed
      // pages stay in the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports needing. Room uses
   * this map to check that those converters were supplied to the builder.
   */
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

  /**
   * Double-checked locking: the unlocked read serves every call after the first, and the second
   * null check inside synchronized(this) makes two racing threads build only one
   * ChatMessageDao_Impl. Each getter below follows the same pattern with its own field, and all of
   * them lock on this database object.
   */
  @Override
  public ChatMessageDao getChatMessageDao() {
    if (_chatMessageDao != null) {
      return _chatMessageDao;
    } else {
      synchronized(this) {
        if(_chatMessageDao == null) {
          // The DAO is built with this database, so all DAOs work against the same open helper.
          _chatMessageDao = new ChatMessageDao_Impl(this);
        }
        return _chatMessageDao;
      }
    }
  }

  /**
   * Once set, the field is never reassigned, so each caller receives the same ChatListDao for the
   * life of this database object.
   */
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

  /**
   * The lock is shared with the other getters, so a first call here can briefly wait on another
   * DAO's first creation.
   */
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

  /**
   * Like every getter, this returns only an instance of the matching _Impl class created in this
   * class.
   */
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

  /**
   * Same single-instance creation as getChatMessageDao, for PhonesToIgnoreDao.
   */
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
