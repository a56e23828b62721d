/*
 * Stores journal entries in JOURNAL_ENTRY_TABLE through a RoomDatabase and reads them back, either
 * as plain id lists or joined with matching FUNCTION_KEY_TABLE rows. The constructor builds the
 * insert, update and delete adapters and the shared DELETE statements once, and the DAO methods
 * reuse them. Every write opens its own transaction on the database. Blocking methods run it on
 * the calling thread; the rest run it only when the returned RxJava Single or Completable is
 * subscribed. Read methods that return paging factories re-run their query page by page, and a
 * write to either table refreshes them. One Converters instance turns dates and enum values into
 * integer columns and back for all of this code.
 */
package de.bravaria.shared.db.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult;
import de.bravaria.integration.uci.java.v30.values.ChatPresence;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyState;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType;
import de.bravaria.integration.uci.java.v30.values.TelephonyState;
import de.bravaria.shared.db.Converters;
import de.bravaria.shared.db.entities.DbFunctionKey;
import de.bravaria.shared.db.entities.DbJournalEntry;
import de.bravaria.shared.db.entities.DbJournalEntryWithFunctionKey;
import de.bravaria.shared.service.model.JournalEntryType;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the abstract JournalEntryDao. Each override pairs a fixed SQL text with code that
 * binds parameters in the same order as the placeholders, so a change to a column list must be
 * matched by the bind indices. A change in the order the rows are read back must likewise be
 * matched by the constructor argument order further down.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class JournalEntryDao_Impl extends JournalEntryDao {
  // Database that every adapter and statement below is compiled against. beginTransaction and
  // endTransaction on it bracket each write, and the read queries and paging data sources run on
  // it too.
  private final RoomDatabase __db;

  // Insert adapter using INSERT OR IGNORE. A new row that conflicts on the table's key or a unique
  // column is dropped without error and the stored row keeps its values. insert,
  // insertSynchronously, insertIgnoreId, insertAll and insertAllSynchronously all use it.
  private final EntityInsertionAdapter<DbJournalEntry> __insertionAdapterOfDbJournalEntry;

  // Insert adapter using INSERT OR REPLACE, used only by insertOrUpdateEntry. On a conflict SQLite
  // removes the existing row and inserts the new one, so every stored column takes the new
  // object's value, nulls included.
  private final EntityInsertionAdapter<DbJournalEntry> __insertionAdapterOfDbJournalEntry_1;

  // Shared by every bind and read path in this class. dateToTimestamp and fromTimestamp convert
  // between Date and Long, and the *ToInt and intTo* methods convert the enum types to Integer
  // codes and back, so stored codes always pass through the same mapping in both directions.
  private final Converters __converters = new Converters();

  // Delete adapter whose WHERE clause needs both the type code and _id. An entry with the same _id
  // under another type is not touched.
  private final EntityDeletionOrUpdateAdapter<DbJournalEntry> __deletionAdapterOfDbJournalEntry;

  // Update adapter that overwrites all 26 columns of the row found by type and _id. Its bind fills
  // 28 parameters: the 26 new values plus the two WHERE values.
  private final EntityDeletionOrUpdateAdapter<DbJournalEntry> __updateAdapterOfDbJournalEntry;

  // Compiled once and lent out by acquire. Every caller must call release when done, or the next
  // caller gets a freshly compiled statement instead of this one.
  private final SharedSQLiteStatement __preparedStmtOfDeleteEntryWithId;

  // Removes rows by type and jabber_id instead of _id, so one execution can delete several entries
  // that share a jabber id.
  private final SharedSQLiteStatement __preparedStmtOfDeleteEntryWithJabberId;

  // A DELETE with no WHERE clause: executing it empties JOURNAL_ENTRY_TABLE for every entry type
  // at once.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNotifications;

  // Builds every adapter and shared statement up front. None of them runs SQL until a DAO method
  // uses it, and each anonymous subclass is handed the same database as the __db field.
  public JournalEntryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The OR IGNORE adapter. createQuery lists 26 columns and bind fills placeholders 1 to 26 in
    // that same order, e.g. cdr_id is 1, start_time_ms is 7 and _id is 26. Adding a column means
    // extending both.
    this.__insertionAdapterOfDbJournalEntry = new EntityInsertionAdapter<DbJournalEntry>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `JOURNAL_ENTRY_TABLE` (`cdr_id`,`mailbox_id`,`mailbox_name`,`called_number`,`caller_number`,`call_desc`,`start_time_ms`,`start_time`,`duration`,`direction`,`result`,`partial`,`folder`,`type`,`names`,`voicemail_id`,`group_id`,`jabber_id`,`answeredBy`,`isCalledBack`,`calledBackAuthor`,`calledBackModified`,`comment`,`commentAuthor`,`commentModified`,`_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 26 placeholders from one entry. A nullable getter that returns null is bound as
      // SQL NULL, never as an empty string or zero, so a missing value reads back as null. Types
      // SQLite cannot store directly go through __converters first.
      @Override
      public void bind(SupportSQLiteStatement stmt, DbJournalEntry value) {
        // cdr_id is placeholder 1. The string fields that follow use the same null check, which
        // keeps null and empty text apart in the table.
        if (value.getCdrId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCdrId());
        }
        if (value.getMailboxId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMailboxId());
        }
        if (value.getMailboxName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMailboxName());
        }
        if (value.getCalledNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCalledNumber());
        }
        if (value.getCallerNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCallerNumber());
        }
        if (value.getCallDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCallDescription());
        }
        // start_time_ms comes from a primitive getter and is bound with no null branch, so this
        // column always receives a number.
        stmt.bindLong(7, value.getStartTimeMilliseconds());
        final Long _tmp;
        // start_time is stored separately from start_time_ms, as the converter's Long for the
        // Date. A null Date gives a null Long and a NULL column. All ordering in this class sorts
        // on start_time, not on start_time_ms.
        _tmp = __converters.dateToTimestamp(value.getStartTime());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        // duration is a nullable number bound as a long; null is stored as NULL and reads back
        // later as a null Integer.
        if (value.getDuration() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDuration());
        }
        final Integer _tmp_1;
        // Direction, and result just below, are stored as Integer codes from the converter. A null
        // code from the converter becomes a NULL column.
        _tmp_1 = __converters.callListEntryDirectionToInt(value.getDirection());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        final Integer _tmp_2;
        _tmp_2 = __converters.callListEntryResultToInt(value.getResult());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        final Integer _tmp_3;
        // Three-state Boolean encoding: true is stored as 1, false as 0, and null stays NULL, so
        // all three values survive a round trip through the table.
        final Boolean _tmp_4 = value.getPartial();
        if (_tmp_4 == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getPartial() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        // folder is a nullable Integer stored as-is, with no converter in between.
        if (value.getFolder() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getFolder());
        }
        final Integer _tmp_5;
        // The stored type code is half of the key that delete and update match on. A row stored
        // with a NULL type cannot be matched by those adapters, because `type = ?` with NULL bound
        // is never true in SQL.
        _tmp_5 = __converters.journalEntryTypeToInt(value.getType());
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_5);
        }
        if (value.getNames() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getNames());
        }
        if (value.getVoicemailId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVoicemailId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getGroupId());
        }
        // jabber_id is the column that the read queries join to fk_jabber_id and that
        // deleteEntryWithJabberId filters on.
        if (value.getJabberId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getJabberId());
        }
        if (value.getAnsweredBy() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAnsweredBy());
        }
        final Integer _tmp_6;
        // isCalledBack uses the same 1, 0 or NULL encoding as partial.
        final Boolean _tmp_7 = value.isCalledBack();
        if (_tmp_7 == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.isCalledBack() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_6);
        }
        if (value.getCalledBackAuthor() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCalledBackAuthor());
        }
        final Long _tmp_8;
        // The callback and comment modification dates go through the same Date-to-Long converter
        // as start_time, so all three use one timestamp scale.
        _tmp_8 = __converters.dateToTimestamp(value.getCalledBackModified());
        if (_tmp_8 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_8);
        }
        if (value.getComment() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getComment());
        }
        if (value.getCommentAuthor() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCommentAuthor());
        }
        final Long _tmp_9;
        _tmp_9 = __converters.dateToTimestamp(value.getCommentModified());
        if (_tmp_9 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_9);
        }
        // _id is placeholder 26. With OR IGNORE, an existing row with the same key keeps every one
        // of its old values, including a different comment or callback state.
        if (value.get_id() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.get_id());
        }
      }
    };
    // The OR REPLACE adapter binds exactly like the OR IGNORE adapter; only the conflict clause in
    // createQuery differs. A column change must be made in both bind bodies.
    this.__insertionAdapterOfDbJournalEntry_1 = new EntityInsertionAdapter<DbJournalEntry>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `JOURNAL_ENTRY_TABLE` (`cdr_id`,`mailbox_id`,`mailbox_name`,`called_number`,`caller_number`,`call_desc`,`start_time_ms`,`start_time`,`duration`,`direction`,`result`,`partial`,`folder`,`type`,`names`,`voicemail_id`,`group_id`,`jabber_id`,`answeredBy`,`isCalledBack`,`calledBackAuthor`,`calledBackModified`,`comment`,`commentAuthor`,`commentModified`,`_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Every column is written. Because REPLACE removes the old row first, any field left null on
      // the object clears the value that was stored before.
      @Override
      public void bind(SupportSQLiteStatement stmt, DbJournalEntry value) {
        if (value.getCdrId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCdrId());
        }
        if (value.getMailboxId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMailboxId());
        }
        if (value.getMailboxName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMailboxName());
        }
        if (value.getCalledNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCalledNumber());
        }
        if (value.getCallerNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCallerNumber());
        }
        if (value.getCallDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCallDescription());
        }
        // The millisecond start time is again bound without a null branch, so a replaced row
        // always carries the object's value, even when it is zero.
        stmt.bindLong(7, value.getStartTimeMilliseconds());
        final Long _tmp;
        _tmp = __converters.dateToTimestamp(value.getStartTime());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        if (value.getDuration() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDuration());
        }
        final Integer _tmp_1;
        _tmp_1 = __converters.callListEntryDirectionToInt(value.getDirection());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        final Integer _tmp_2;
        _tmp_2 = __converters.callListEntryResultToInt(value.getResult());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        final Integer _tmp_3;
        final Boolean _tmp_4 = value.getPartial();
        if (_tmp_4 == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getPartial() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        // folder and the other nullable numbers keep their NULL-or-value handling on replace, so a
        // null folder on the new object wipes the stored folder.
        if (value.getFolder() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getFolder());
        }
        final Integer _tmp_5;
        _tmp_5 = __converters.journalEntryTypeToInt(value.getType());
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_5);
        }
        if (value.getNames() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getNames());
        }
        if (value.getVoicemailId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVoicemailId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getGroupId());
        }
        // Replacing a row can change its jabber_id, which changes which function key the read
        // queries join to it.
        if (value.getJabberId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getJabberId());
        }
        if (value.getAnsweredBy() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAnsweredBy());
        }
        final Integer _tmp_6;
        final Boolean _tmp_7 = value.isCalledBack();
        if (_tmp_7 == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.isCalledBack() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_6);
        }
        if (value.getCalledBackAuthor() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCalledBackAuthor());
        }
        final Long _tmp_8;
        _tmp_8 = __converters.dateToTimestamp(value.getCalledBackModified());
        if (_tmp_8 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_8);
        }
        if (value.getComment() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getComment());
        }
        if (value.getCommentAuthor() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCommentAuthor());
        }
        final Long _tmp_9;
        _tmp_9 = __converters.dateToTimestamp(value.getCommentModified());
        if (_tmp_9 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_9);
        }
        if (value.get_id() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.get_id());
        }
      }
    };
    // Binds only the type code and then _id, in WHERE order. Every other field of the passed entry
    // is ignored, so an entry carrying just those two values is enough to delete a row.
    this.__deletionAdapterOfDbJournalEntry = new EntityDeletionOrUpdateAdapter<DbJournalEntry>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `JOURNAL_ENTRY_TABLE` WHERE `type` = ? AND `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbJournalEntry value) {
        final Integer _tmp;
        // Uses the same converter as the inserts, so the code matches the one insert stored for
        // that JournalEntryType.
        _tmp = __converters.journalEntryTypeToInt(value.getType());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, _tmp);
        }
        if (value.get_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.get_id());
        }
      }
    };
    // UPDATE OR ABORT: if the new values break a constraint, the statement stops with an error. In
    // update the error escapes before setTransactionSuccessful, so the transaction is rolled back.
    this.__updateAdapterOfDbJournalEntry = new EntityDeletionOrUpdateAdapter<DbJournalEntry>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `JOURNAL_ENTRY_TABLE` SET `cdr_id` = ?,`mailbox_id` = ?,`mailbox_name` = ?,`called_number` = ?,`caller_number` = ?,`call_desc` = ?,`start_time_ms` = ?,`start_time` = ?,`duration` = ?,`direction` = ?,`result` = ?,`partial` = ?,`folder` = ?,`type` = ?,`names` = ?,`voicemail_id` = ?,`group_id` = ?,`jabber_id` = ?,`answeredBy` = ?,`isCalledBack` = ?,`calledBackAuthor` = ?,`calledBackModified` = ?,`comment` = ?,`commentAuthor` = ?,`commentModified` = ?,`_id` = ? WHERE `type` = ? AND `_id` = ?";
      }

      // Parameters 1 to 26 are the SET values in column order; 27 and 28 are the WHERE type and
      // _id. Both pairs come from the same object, so an update cannot move a row to a new type or
      // _id. An entry whose key is not stored changes zero rows and raises no error.
      @Override
      public void bind(SupportSQLiteStatement stmt, DbJournalEntry value) {
        // The SET part is identical to the insert binding, so every stored field is overwritten,
        // including fields that are null on the object.
        if (value.getCdrId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCdrId());
        }
        if (value.getMailboxId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMailboxId());
        }
        if (value.getMailboxName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMailboxName());
        }
        if (value.getCalledNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCalledNumber());
        }
        if (value.getCallerNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCallerNumber());
        }
        if (value.getCallDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCallDescription());
        }
        stmt.bindLong(7, value.getStartTimeMilliseconds());
        final Long _tmp;
        _tmp = __converters.dateToTimestamp(value.getStartTime());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        if (value.getDuration() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDuration());
        }
        final Integer _tmp_1;
        _tmp_1 = __converters.callListEntryDirectionToInt(value.getDirection());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        final Integer _tmp_2;
        _tmp_2 = __converters.callListEntryResultToInt(value.getResult());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        final Integer _tmp_3;
        final Boolean _tmp_4 = value.getPartial();
        if (_tmp_4 == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getPartial() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        if (value.getFolder() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getFolder());
        }
        final Integer _tmp_5;
        // SET type at 14 and WHERE type at 27 are converted from the same getter, so the written
        // code always equals the one matched.
        _tmp_5 = __converters.journalEntryTypeToInt(value.getType());
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_5);
        }
        if (value.getNames() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getNames());
        }
        if (value.getVoicemailId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVoicemailId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getGroupId());
        }
        if (value.getJabberId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getJabberId());
        }
        if (value.getAnsweredBy() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAnsweredBy());
        }
        final Integer _tmp_6;
        final Boolean _tmp_7 = value.isCalledBack();
        if (_tmp_7 == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.isCalledBack() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_6);
        }
        if (value.getCalledBackAuthor() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCalledBackAuthor());
        }
        final Long _tmp_8;
        _tmp_8 = __converters.dateToTimestamp(value.getCalledBackModified());
        if (_tmp_8 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_8);
        }
        if (value.getComment() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getComment());
        }
        if (value.getCommentAuthor() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCommentAuthor());
        }
        final Long _tmp_9;
        _tmp_9 = __converters.dateToTimestamp(value.getCommentModified());
        if (_tmp_9 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_9);
        }
        if (value.get_id() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.get_id());
        }
        // Placeholder 27 repeats the type conversion done for 14, this time for the WHERE clause.
        final Integer _tmp_10;
        _tmp_10 = __converters.journalEntryTypeToInt(value.getType());
        if (_tmp_10 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_10);
        }
        // Placeholder 28 is the WHERE _id. Together with 27 it selects the one row to change.
        if (value.get_id() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.get_id());
        }
      }
    };
    // Text for deleteEntryWithId. SharedSQLiteStatement compiles it on first acquire and hands the
    // same compiled statement out again after release.
    this.__preparedStmtOfDeleteEntryWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM JOURNAL_ENTRY_TABLE WHERE type = ? AND _id = ?";
        return _query;
      }
    };
    // Placeholder 1 is the type code and 2 the jabber id, the order in which
    // deleteEntryWithJabberId binds them.
    this.__preparedStmtOfDeleteEntryWithJabberId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM JOURNAL_ENTRY_TABLE WHERE type = ? AND jabber_id = ?";
        return _query;
      }
    };
    // Takes no parameters, so deleteAllNotifications binds nothing before executing it.
    this.__preparedStmtOfDeleteAllNotifications = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM JOURNAL_ENTRY_TABLE";
        return _query;
      }
    };
  }

  // Deferred OR IGNORE insert that emits the row id. Nothing runs until subscription, and each new
  // subscription inserts again. When the row is ignored because of a conflict, insertAndReturnId
  // gives -1 rather than the id of the stored row.
  @Override
  public Single<Long> insert(final DbJournalEntry item) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The insert commits only once setTransactionSuccessful has run. If insertAndReturnId
        // throws, endTransaction in finally rolls the transaction back and the Single reports the
        // error.
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfDbJournalEntry.insertAndReturnId(item);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Blocking version of the OR IGNORE insert. assertNotSuspendingTransaction throws if the thread
  // is inside a Room suspending transaction, where this kind of blocking access is not allowed.
  @Override
  public void insertSynchronously(final DbJournalEntry item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert(item) discards the row id, and a conflicting row is skipped with no error, so the
      // caller cannot tell whether anything was written.
      __insertionAdapterOfDbJournalEntry.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same OR IGNORE insert as insert, but returns a Completable and drops the row id.
  // Completable.fromCallable ignores what the callable returns, so returning null is fine here; a
  // Single would reject null.
  @Override
  public Completable insertIgnoreId(final DbJournalEntry item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDbJournalEntry.insert(item);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Inserts every item in one transaction. If a bind or insert throws partway through, the whole
  // batch rolls back. A conflicting item is skipped on its own without failing the rest, and an
  // empty list commits an empty transaction.
  @Override
  public Completable insertAll(final List<? extends DbJournalEntry> items) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The list is read when the Completable runs, not when insertAll is called, so items
          // added to it in between are inserted as well.
          __insertionAdapterOfDbJournalEntry.insert(items);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Blocking counterpart of insertAll, with the same single all-or-nothing transaction around the
  // batch.
  @Override
  public void insertAllSynchronously(final List<? extends DbJournalEntry> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbJournalEntry.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Upserts through INSERT OR REPLACE and emits the rowid of the row written. A replaced row is a
  // new row, so its rowid can differ from the old one, and no stored column outlives the replace.
  @Override
  public Single<Long> insertOrUpdateEntry(final DbJournalEntry fax) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Uses the REPLACE adapter, not the IGNORE one used by the plain inserts. The id
          // returned is therefore that of the newly written row.
          long _result = __insertionAdapterOfDbJournalEntry_1.insertAndReturnId(fax);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Deletes the row matching the item's type and _id. The count returned by handle is not checked,
  // so the Completable completes normally even when no row matched.
  @Override
  public Completable delete(final DbJournalEntry item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfDbJournalEntry.handle(item);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Rewrites the row that has the item's type and _id. A missing row is not inserted instead: zero
  // rows change and the Completable still completes.
  @Override
  public Completable update(final DbJournalEntry item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfDbJournalEntry.handle(item);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Runs the base class's insertAndSyncEntries inside one transaction on the calling thread. Every
  // write that method makes through this database then commits together, or all of them roll back
  // if it throws.
  @Override
  public void insertAndSyncEntries(final List<DbJournalEntry> entries) {
    __db.beginTransaction();
    try {
      super.insertAndSyncEntries(entries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Blocking delete of one row by type and id. The parameters are bound before the transaction
  // opens. The shared statement is released in finally even when the delete throws, so it stays
  // available to later callers.
  @Override
  public void deleteEntryWithId(final JournalEntryType type, final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEntryWithId.acquire();
    int _argIndex = 1;
    final Integer _tmp;
    _tmp = __converters.journalEntryTypeToInt(type);
    // A null type code binds NULL, and `type = NULL` is never true in SQL, so the delete then
    // removes nothing. The same holds when id is null.
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so deleting an id that is not stored goes unnoticed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEntryWithId.release(_stmt);
    }
  }

  // Same flow as deleteEntryWithId, matched on jabber_id. Every entry of that type that shares the
  // jabber id is removed by the one statement.
  @Override
  public void deleteEntryWithJabberId(final JournalEntryType type, final String jabberId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEntryWithJabberId.acquire();
    int _argIndex = 1;
    final Integer _tmp;
    _tmp = __converters.journalEntryTypeToInt(type);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    // A null jabberId binds NULL, which matches no row. Entries stored without a jabber id cannot
    // be removed through this method.
    if (jabberId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jabberId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEntryWithJabberId.release(_stmt);
    }
  }

  // Deferred removal of every row in JOURNAL_ENTRY_TABLE, whatever the type. The statement is
  // acquired inside the callable, so nothing is held until subscription; each subscription
  // acquires and releases it again.
  @Override
  public Completable deleteAllNotifications() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNotifications.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllNotifications.release(_stmt);
        }
      }
    });
  }

  // Paging factory over all entries, latest start_time first, each paired with a matching function
  // key or null. The query object is built once here and shared by every data source the factory
  // creates. Each data source loads pages by limit and offset, and a write to either table
  // invalidates it so the pager builds a new one.
  @Override
  public DataSource.Factory<Integer, DbJournalEntryWithFunctionKey> observeEntriesWithFunctionKeys(
      ) {
    // LEFT JOIN keeps entries that have no function key and fills every fk_ column of those rows
    // with NULL. An entry whose jabber_id matches several keys appears once per match. The fk_
    // prefix keeps the key table's column names apart from the entry table's, which the by-name
    // lookups below rely on.
    final String _sql = "SELECT * FROM JOURNAL_ENTRY_TABLE LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) ORDER BY start_time DESC";
    // Zero arguments, so this statement needs no binding and can be shared as-is by every data
    // source.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, DbJournalEntryWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbJournalEntryWithFunctionKey> create() {
        // The two table names are the ones watched for changes. Because the join reads
        // FUNCTION_KEY_TABLE too, a change to a function key refreshes the journal list as well.
        return new LimitOffsetDataSource<DbJournalEntryWithFunctionKey>(__db, _statement, false, true, "JOURNAL_ENTRY_TABLE","FUNCTION_KEY_TABLE") {
          // Turns one page's cursor into objects. Column positions are looked up by name once per
          // page. getColumnIndexOrThrow throws if a column such as cdr_id is missing from the
          // result, rather than letting a wrong column be read.
          @Override
          protected List<DbJournalEntryWithFunctionKey> convertRows(Cursor _cursor) {
            final int _cursorIndexOfCdrId = CursorUtil.getColumnIndexOrThrow(_cursor, "cdr_id");
            final int _cursorIndexOfMailboxId = CursorUtil.getColumnIndexOrThrow(_cursor, "mailbox_id");
            final int _cursorIndexOfMailboxName = CursorUtil.getColumnIndexOrThrow(_cursor, "mailbox_name");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "caller_number");
            final int _cursorIndexOfCallDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "call_desc");
            final int _cursorIndexOfStartTimeMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time_ms");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
            final int _cursorIndexOfPartial = CursorUtil.getColumnIndexOrThrow(_cursor, "partial");
            final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(_cursor, "names");
            final int _cursorIndexOfVoicemailId = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(_cursor, "jabber_id");
            final int _cursorIndexOfAnsweredBy = CursorUtil.getColumnIndexOrThrow(_cursor, "answeredBy");
            final int _cursorIndexOfCalledBack = CursorUtil.getColumnIndexOrThrow(_cursor, "isCalledBack");
            final int _cursorIndexOfCalledBackAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "calledBackAuthor");
            final int _cursorIndexOfCalledBackModified = CursorUtil.getColumnIndexOrThrow(_cursor, "calledBackModified");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
            final int _cursorIndexOfCommentAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "commentAuthor");
            final int _cursorIndexOfCommentModified = CursorUtil.getColumnIndexOrThrow(_cursor, "commentModified");
            // _id and fk_id are separate columns of the joined row, one from each table. Looking
            // them up by name keeps the entry id from being mixed up with the key id.
            final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfFkName = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_name");
            final int _cursorIndexOfFkState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_state");
            final int _cursorIndexOfFkType = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_type");
            final int _cursorIndexOfFkJabberId = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_jabber_id");
            final int _cursorIndexOfFkEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_email");
            final int _cursorIndexOfFkPhoneOne = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_one");
            final int _cursorIndexOfFkPhoneTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_two");
            final int _cursorIndexOfFkPhoneMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_mobile");
            final int _cursorIndexOfFkPhoneHome = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_home");
            final int _cursorIndexOfFkPhoneInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_internal");
            final int _cursorIndexOfFkFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_fax");
            final int _cursorIndexOfFkImageHash = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_image_hash");
            final int _cursorIndexOfFkPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_position");
            final int _cursorIndexOfFkChatState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_chat_state");
            final int _cursorIndexOfFkTelephonyState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_telephony_state");
            final int _cursorIndexOfFkLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfFkDoNotDisturb = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_do_not_disturb");
            final int _cursorIndexOfFkId = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_id");
            // Capacity comes from the page cursor's row count, so the list does not grow while it
            // fills. This method does not close the cursor; its caller owns it.
            final List<DbJournalEntryWithFunctionKey> _result = new ArrayList<DbJournalEntryWithFunctionKey>(_cursor.getCount());
            // Each cursor row becomes exactly one DbJournalEntryWithFunctionKey. An entry joined
            // to two keys therefore yields two items.
            while(_cursor.moveToNext()) {
              final DbJournalEntryWithFunctionKey _item;
              final DbJournalEntry _tmpJournalEntry;
              final String _tmpCdrId;
              // Text columns keep SQL NULL as a Java null and are never turned into empty strings,
              // matching how the inserts stored them.
              if (_cursor.isNull(_cursorIndexOfCdrId)) {
                _tmpCdrId = null;
              } else {
                _tmpCdrId = _cursor.getString(_cursorIndexOfCdrId);
              }
              final String _tmpMailboxId;
              if (_cursor.isNull(_cursorIndexOfMailboxId)) {
                _tmpMailboxId = null;
              } else {
                _tmpMailboxId = _cursor.getString(_cursorIndexOfMailboxId);
              }
              final String _tmpMailboxName;
              if (_cursor.isNull(_cursorIndexOfMailboxName)) {
                _tmpMailboxName = null;
              } else {
                _tmpMailboxName = _cursor.getString(_cursorIndexOfMailboxName);
              }
              final String _tmpCalledNumber;
              if (_cursor.isNull(_cursorIndexOfCalledNumber)) {
                _tmpCalledNumber = null;
              } else {
                _tmpCalledNumber = _cursor.getString(_cursorIndexOfCalledNumber);
              }
              final String _tmpCallerNumber;
              if (_cursor.isNull(_cursorIndexOfCallerNumber)) {
                _tmpCallerNumber = null;
              } else {
                _tmpCallerNumber = _cursor.getString(_cursorIndexOfCallerNumber);
              }
              final String _tmpCallDescription;
              if (_cursor.isNull(_cursorIndexOfCallDescription)) {
                _tmpCallDescription = null;
              } else {
                _tmpCallDescription = _cursor.getString(_cursorIndexOfCallDescription);
              }
              final long _tmpStartTimeMilliseconds;
              // start_time_ms has no null branch because the DbJournalEntry constructor takes a
              // primitive long for it.
              _tmpStartTimeMilliseconds = _cursor.getLong(_cursorIndexOfStartTimeMilliseconds);
              final Date _tmpStartTime;
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfStartTime)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfStartTime);
              }
              // The stored Long, or null for a NULL column, goes back through the converter to
              // rebuild the Date.
              _tmpStartTime = __converters.fromTimestamp(_tmp);
              final Integer _tmpDuration;
              if (_cursor.isNull(_cursorIndexOfDuration)) {
                _tmpDuration = null;
              } else {
                // A NULL duration reads back as a null Integer, never as zero.
                _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
              }
              final CallListEntryDirection _tmpDirection;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfDirection)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfDirection);
              }
              // Enum codes are turned back by the converter's inverse of the mapping used at
              // insert. A NULL column reaches it as null.
              _tmpDirection = __converters.intToCallListEntryDirection(_tmp_1);
              final CallListEntryResult _tmpResult;
              final Integer _tmp_2;
              if (_cursor.isNull(_cursorIndexOfResult)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getInt(_cursorIndexOfResult);
              }
              _tmpResult = __converters.intToCallListEntryResult(_tmp_2);
              final Boolean _tmpPartial;
              final Integer _tmp_3;
              if (_cursor.isNull(_cursorIndexOfPartial)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getInt(_cursorIndexOfPartial);
              }
              // Inverse of the 1, 0 or NULL Boolean encoding. Any non-zero integer reads as true,
              // e.g. 2 gives true and 0 gives false, and NULL gives null.
              if (_tmp_3 == null) {
                _tmpPartial = null;
              } else {
                _tmpPartial = _tmp_3 != 0;
              }
              final Integer _tmpFolder;
              if (_cursor.isNull(_cursorIndexOfFolder)) {
                _tmpFolder = null;
              } else {
                _tmpFolder = _cursor.getInt(_cursorIndexOfFolder);
              }
              final JournalEntryType _tmpType;
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfType);
              }
              // The type read here is what delete and update later bind back as their key, so a
              // round-tripped entry can be deleted by passing it to delete.
              _tmpType = __converters.intToJournalEntryType(_tmp_4);
              final String _tmpNames;
              if (_cursor.isNull(_cursorIndexOfNames)) {
                _tmpNames = null;
              } else {
                _tmpNames = _cursor.getString(_cursorIndexOfNames);
              }
              final String _tmpVoicemailId;
              if (_cursor.isNull(_cursorIndexOfVoicemailId)) {
                _tmpVoicemailId = null;
              } else {
                _tmpVoicemailId = _cursor.getString(_cursorIndexOfVoicemailId);
              }
              final String _tmpGroupId;
              if (_cursor.isNull(_cursorIndexOfGroupId)) {
                _tmpGroupId = null;
              } else {
                _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
              }
              final String _tmpJabberId;
              if (_cursor.isNull(_cursorIndexOfJabberId)) {
                _tmpJabberId = null;
              } else {
                _tmpJabberId = _cursor.getString(_cursorIndexOfJabberId);
              }
              final String _tmpAnsweredBy;
              if (_cursor.isNull(_cursorIndexOfAnsweredBy)) {
                _tmpAnsweredBy = null;
              } else {
                _tmpAnsweredBy = _cursor.getString(_cursorIndexOfAnsweredBy);
              }
              final Boolean _tmpCalledBack;
              final Integer _tmp_5;
              if (_cursor.isNull(_cursorIndexOfCalledBack)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfCalledBack);
              }
              if (_tmp_5 == null) {
                _tmpCalledBack = null;
              } else {
                _tmpCalledBack = _tmp_5 != 0;
              }
              final String _tmpCalledBackAuthor;
              if (_cursor.isNull(_cursorIndexOfCalledBackAuthor)) {
                _tmpCalledBackAuthor = null;
              } else {
                _tmpCalledBackAuthor = _cursor.getString(_cursorIndexOfCalledBackAuthor);
              }
              final Date _tmpCalledBackModified;
              final Long _tmp_6;
              if (_cursor.isNull(_cursorIndexOfCalledBackModified)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getLong(_cursorIndexOfCalledBackModified);
              }
              _tmpCalledBackModified = __converters.fromTimestamp(_tmp_6);
              final String _tmpComment;
              if (_cursor.isNull(_cursorIndexOfComment)) {
                _tmpComment = null;
              } else {
                _tmpComment = _cursor.getString(_cursorIndexOfComment);
              }
              final String _tmpCommentAuthor;
              if (_cursor.isNull(_cursorIndexOfCommentAuthor)) {
                _tmpCommentAuthor = null;
              } else {
                _tmpCommentAuthor = _cursor.getString(_cursorIndexOfCommentAuthor);
              }
              final Date _tmpCommentModified;
              final Long _tmp_7;
              if (_cursor.isNull(_cursorIndexOfCommentModified)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getLong(_cursorIndexOfCommentModified);
              }
              _tmpCommentModified = __converters.fromTimestamp(_tmp_7);
              final String _tmp_8;
              if (_cursor.isNull(_cursorIndexOf_id)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getString(_cursorIndexOf_id);
              }
              // Passes the 26 values by position in the table's column order. Reordering
              // DbJournalEntry's constructor parameters would silently swap fields of the same
              // type, for example two String fields.
              _tmpJournalEntry = new DbJournalEntry(_tmpCdrId,_tmpMailboxId,_tmpMailboxName,_tmpCalledNumber,_tmpCallerNumber,_tmpCallDescription,_tmpStartTimeMilliseconds,_tmpStartTime,_tmpDuration,_tmpDirection,_tmpResult,_tmpPartial,_tmpFolder,_tmpType,_tmpNames,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpAnsweredBy,_tmpCalledBack,_tmpCalledBackAuthor,_tmpCalledBackModified,_tmpComment,_tmpCommentAuthor,_tmpCommentModified,_tmp_8);
              final DbFunctionKey _tmpFunctionKey;
              // The function key is null only when every fk_ column is NULL, which is what the
              // LEFT JOIN gives an entry with no matching key. If any single fk_ column holds a
              // value, a DbFunctionKey is built.
              if (_cursor.isNull(_cursorIndexOfFkName)
                  && _cursor.isNull(_cursorIndexOfFkState)
                  && _cursor.isNull(_cursorIndexOfFkType)
                  && _cursor.isNull(_cursorIndexOfFkJabberId)
                  && _cursor.isNull(_cursorIndexOfFkEmail)
                  && _cursor.isNull(_cursorIndexOfFkPhoneOne)
                  && _cursor.isNull(_cursorIndexOfFkPhoneTwo)
                  && _cursor.isNull(_cursorIndexOfFkPhoneMobile)
                  && _cursor.isNull(_cursorIndexOfFkPhoneHome)
                  && _cursor.isNull(_cursorIndexOfFkPhoneInternal)
                  && _cursor.isNull(_cursorIndexOfFkFax)
                  && _cursor.isNull(_cursorIndexOfFkImageHash)
                  && _cursor.isNull(_cursorIndexOfFkPosition)
                  && _cursor.isNull(_cursorIndexOfFkChatState)
                  && _cursor.isNull(_cursorIndexOfFkTelephonyState)
                  && _cursor.isNull(_cursorIndexOfFkLastLoadedImageHash)
                  && _cursor.isNull(_cursorIndexOfFkDoNotDisturb)
                  && _cursor.isNull(_cursorIndexOfFkId)) {
                _tmpFunctionKey = null;
              } else {
                final String _tmpFkName;
                if (_cursor.isNull(_cursorIndexOfFkName)) {
                  _tmpFkName = null;
                } else {
                  _tmpFkName = _cursor.getString(_cursorIndexOfFkName);
                }
                final FunctionKeyState _tmpFkState;
                final Integer _tmp_9;
                if (_cursor.isNull(_cursorIndexOfFkState)) {
                  _tmp_9 = null;
                } else {
                  _tmp_9 = _cursor.getInt(_cursorIndexOfFkState);
                }
                // State and type codes from the key table go through their own converters, the
                // inverse of how those columns were written.
                _tmpFkState = __converters.intToFunctionKeyState(_tmp_9);
                final FunctionKeyType _tmpFkType;
                final Integer _tmp_10;
                if (_cursor.isNull(_cursorIndexOfFkType)) {
                  _tmp_10 = null;
                } else {
                  _tmp_10 = _cursor.getInt(_cursorIndexOfFkType);
                }
                _tmpFkType = __converters.intToFunctionKeyType(_tmp_10);
                final String _tmpFkJabberId;
                if (_cursor.isNull(_cursorIndexOfFkJabberId)) {
                  _tmpFkJabberId = null;
                } else {
                  // For a joined row this value equals the entry's jabber_id, because the join
                  // condition requires the two to be equal.
                  _tmpFkJabberId = _cursor.getString(_cursorIndexOfFkJabberId);
                }
                final String _tmpFkEmail;
                if (_cursor.isNull(_cursorIndexOfFkEmail)) {
                  _tmpFkEmail = null;
                } else {
                  _tmpFkEmail = _cursor.getString(_cursorIndexOfFkEmail);
                }
                final String _tmpFkPhoneOne;
                if (_cursor.isNull(_cursorIndexOfFkPhoneOne)) {
                  _tmpFkPhoneOne = null;
                } else {
                  _tmpFkPhoneOne = _cursor.getString(_cursorIndexOfFkPhoneOne);
                }
                final String _tmpFkPhoneTwo;
                if (_cursor.isNull(_cursorIndexOfFkPhoneTwo)) {
                  _tmpFkPhoneTwo = null;
                } else {
                  _tmpFkPhoneTwo = _cursor.getString(_cursorIndexOfFkPhoneTwo);
                }
                final String _tmpFkPhoneMobile;
                if (_cursor.isNull(_cursorIndexOfFkPhoneMobile)) {
                  _tmpFkPhoneMobile = null;
                } else {
                  _tmpFkPhoneMobile = _cursor.getString(_cursorIndexOfFkPhoneMobile);
                }
                final String _tmpFkPhoneHome;
                if (_cursor.isNull(_cursorIndexOfFkPhoneHome)) {
                  _tmpFkPhoneHome = null;
                } else {
                  _tmpFkPhoneHome = _cursor.getString(_cursorIndexOfFkPhoneHome);
                }
                final String _tmpFkPhoneInternal;
                if (_cursor.isNull(_cursorIndexOfFkPhoneInternal)) {
                  _tmpFkPhoneInternal = null;
                } else {
                  _tmpFkPhoneInternal = _cursor.getString(_cursorIndexOfFkPhoneInternal);
                }
                final String _tmpFkFax;
                if (_cursor.isNull(_cursorIndexOfFkFax)) {
                  _tmpFkFax = null;
                } else {
                  _tmpFkFax = _cursor.getString(_cursorIndexOfFkFax);
                }
                final String _tmpFkImageHash;
                if (_cursor.isNull(_cursorIndexOfFkImageHash)) {
                  _tmpFkImageHash = null;
                } else {
                  _tmpFkImageHash = _cursor.getString(_cursorIndexOfFkImageHash);
                }
                final int _tmpFkPosition;
                // fk_position and fk_do_not_disturb are read without a null check because
                // DbFunctionKey takes primitives for them. This branch is reached only when at
                // least one fk_ column is non-null.
                _tmpFkPosition = _cursor.getInt(_cursorIndexOfFkPosition);
                final ChatPresence _tmpFkChatState;
                final Integer _tmp_11;
                if (_cursor.isNull(_cursorIndexOfFkChatState)) {
                  _tmp_11 = null;
                } else {
                  _tmp_11 = _cursor.getInt(_cursorIndexOfFkChatState);
                }
                // Chat presence and telephony state are rebuilt from their stored integer codes by
                // the matching intTo* converters.
                _tmpFkChatState = __converters.intToChatPresence(_tmp_11);
                final TelephonyState _tmpFkTelephonyState;
                final Integer _tmp_12;
                if (_cursor.isNull(_cursorIndexOfFkTelephonyState)) {
                  _tmp_12 = null;
                } else {
                  _tmp_12 = _cursor.getInt(_cursorIndexOfFkTelephonyState);
                }
                _tmpFkTelephonyState = __converters.intToTelephonyState(_tmp_12);
                final String _tmpFkLastLoadedImageHash;
                if (_cursor.isNull(_cursorIndexOfFkLastLoadedImageHash)) {
                  _tmpFkLastLoadedImageHash = null;
                } else {
                  _tmpFkLastLoadedImageHash = _cursor.getString(_cursorIndexOfFkLastLoadedImageHash);
                }
                final boolean _tmpFkDoNotDisturb;
                final int _tmp_13;
                _tmp_13 = _cursor.getInt(_cursorIndexOfFkDoNotDisturb);
                // The do-not-disturb flag is stored as an integer; non-zero reads as true and zero
                // as false.
                _tmpFkDoNotDisturb = _tmp_13 != 0;
                final String _tmp_14;
                if (_cursor.isNull(_cursorIndexOfFkId)) {
                  _tmp_14 = null;
                } else {
                  _tmp_14 = _cursor.getString(_cursorIndexOfFkId);
                }
                // fk_id is passed last to the constructor, just as _id is last for the entry, and
                // it stays separate from the entry's own id.
                _tmpFunctionKey = new DbFunctionKey(_tmpFkName,_tmpFkState,_tmpFkType,_tmpFkJabberId,_tmpFkEmail,_tmpFkPhoneOne,_tmpFkPhoneTwo,_tmpFkPhoneMobile,_tmpFkPhoneHome,_tmpFkPhoneInternal,_tmpFkFax,_tmpFkImageHash,_tmpFkPosition,_tmpFkChatState,_tmpFkTelephonyState,_tmpFkLastLoadedImageHash,_tmpFkDoNotDisturb,_tmp_14);
              }
              // Pairs the entry with its key, or with null when no key matched.
              _item = new DbJournalEntryWithFunctionKey(_tmpJournalEntry,_tmpFunctionKey);
              _result.add(_item);
            }
            // The list is returned in cursor order, which is the query's start_time DESC order
            // within this page.
            return _result;
          }
        };
      }
    };
  }

  // Same paging and row mapping as observeEntriesWithFunctionKeys, limited to entries whose
  // group_id is in groupIds. The SQL text depends on the list size, so it is built on each call.
  // The ids are bound now, when the factory is created, so later changes to the list do not affect
  // this factory.
  @Override
  public DataSource.Factory<Integer, DbJournalEntryWithFunctionKey> observeEntriesWithFunctionKeysForGroup(
      final List<String> groupIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM JOURNAL_ENTRY_TABLE LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE group_id IN (");
    // groupIds must not be null, because size() is called on it directly.
    final int _inputSize = groupIds.size();
    // Writes one placeholder per id, separated by commas: three ids give IN (?,?,?) and an
    // argument count of 3. An empty list gives IN (), which SQLite accepts and which matches no
    // row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY start_time DESC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound at positions 1 to n in list order. A null id binds NULL, and no group_id
    // matches NULL through IN.
    for (String _item : groupIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    return new DataSource.Factory<Integer, DbJournalEntryWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbJournalEntryWithFunctionKey> create() {
        // Every data source from this factory reuses the one pre-bound query, so each page and
        // each refresh after invalidation filters by the same group ids.
        return new LimitOffsetDataSource<DbJournalEntryWithFunctionKey>(__db, _statement, false, true, "JOURNAL_ENTRY_TABLE","FUNCTION_KEY_TABLE") {
          @Override
          protected List<DbJournalEntryWithFunctionKey> convertRows(Cursor _cursor) {
            // The lookups by name do not depend on the WHERE clause, so the filtered query yields
            // the same columns as the unfiltered one.
            final int _cursorIndexOfCdrId = CursorUtil.getColumnIndexOrThrow(_cursor, "cdr_id");
            final int _cursorIndexOfMailboxId = CursorUtil.getColumnIndexOrThrow(_cursor, "mailbox_id");
            final int _cursorIndexOfMailboxName = CursorUtil.getColumnIndexOrThrow(_cursor, "mailbox_name");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "caller_number");
            final int _cursorIndexOfCallDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "call_desc");
            final int _cursorIndexOfStartTimeMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time_ms");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
            final int _cursorIndexOfPartial = CursorUtil.getColumnIndexOrThrow(_cursor, "partial");
            final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(_cursor, "names");
            final int _cursorIndexOfVoicemailId = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(_cursor, "jabber_id");
            final int _cursorIndexOfAnsweredBy = CursorUtil.getColumnIndexOrThrow(_cursor, "answeredBy");
            final int _cursorIndexOfCalledBack = CursorUtil.getColumnIndexOrThrow(_cursor, "isCalledBack");
            final int _cursorIndexOfCalledBackAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "calledBackAuthor");
            final int _cursorIndexOfCalledBackModified = CursorUtil.getColumnIndexOrThrow(_cursor, "calledBackModified");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
            final int _cursorIndexOfCommentAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "commentAuthor");
            final int _cursorIndexOfCommentModified = CursorUtil.getColumnIndexOrThrow(_cursor, "commentModified");
            final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfFkName = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_name");
            final int _cursorIndexOfFkState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_state");
            final int _cursorIndexOfFkType = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_type");
            final int _cursorIndexOfFkJabberId = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_jabber_id");
            final int _cursorIndexOfFkEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_email");
            final int _cursorIndexOfFkPhoneOne = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_one");
            final int _cursorIndexOfFkPhoneTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_two");
            final int _cursorIndexOfFkPhoneMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_mobile");
            final int _cursorIndexOfFkPhoneHome = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_home");
            final int _cursorIndexOfFkPhoneInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_internal");
            final int _cursorIndexOfFkFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_fax");
            final int _cursorIndexOfFkImageHash = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_image_hash");
            final int _cursorIndexOfFkPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_position");
            final int _cursorIndexOfFkChatState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_chat_state");
            final int _cursorIndexOfFkTelephonyState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_telephony_state");
            final int _cursorIndexOfFkLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfFkDoNotDisturb = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_do_not_disturb");
            final int _cursorIndexOfFkId = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_id");
            // Sized to the rows of this page only, not the total number of matching entries.
            final List<DbJournalEntryWithFunctionKey> _result = new ArrayList<DbJournalEntryWithFunctionKey>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final DbJournalEntryWithFunctionKey _item_1;
              final DbJournalEntry _tmpJournalEntry;
              final String _tmpCdrId;
              if (_cursor.isNull(_cursorIndexOfCdrId)) {
                _tmpCdrId = null;
              } else {
                _tmpCdrId = _cursor.getString(_cursorIndexOfCdrId);
              }
              final String _tmpMailboxId;
              if (_cursor.isNull(_cursorIndexOfMailboxId)) {
                _tmpMailboxId = null;
              } else {
                _tmpMailboxId = _cursor.getString(_cursorIndexOfMailboxId);
              }
              final String _tmpMailboxName;
              if (_cursor.isNull(_cursorIndexOfMailboxName)) {
                _tmpMailboxName = null;
              } else {
                _tmpMailboxName = _cursor.getString(_cursorIndexOfMailboxName);
              }
              final String _tmpCalledNumber;
              if (_cursor.isNull(_cursorIndexOfCalledNumber)) {
                _tmpCalledNumber = null;
              } else {
                _tmpCalledNumber = _cursor.getString(_cursorIndexOfCalledNumber);
              }
              final String _tmpCallerNumber;
              if (_cursor.isNull(_cursorIndexOfCallerNumber)) {
                _tmpCallerNumber = null;
              } else {
                _tmpCallerNumber = _cursor.getString(_cursorIndexOfCallerNumber);
              }
              final String _tmpCallDescription;
              if (_cursor.isNull(_cursorIndexOfCallDescription)) {
                _tmpCallDescription = null;
              } else {
                _tmpCallDescription = _cursor.getString(_cursorIndexOfCallDescription);
              }
              final long _tmpStartTimeMilliseconds;
              // Read as a primitive long, matching the always-bound value written by the insert
              // adapters.
              _tmpStartTimeMilliseconds = _cursor.getLong(_cursorIndexOfStartTimeMilliseconds);
              final Date _tmpStartTime;
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfStartTime)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfStartTime);
              }
              // The converter receives null for a NULL start_time; what it returns for null is its
              // own rule.
              _tmpStartTime = __converters.fromTimestamp(_tmp);
              final Integer _tmpDuration;
              if (_cursor.isNull(_cursorIndexOfDuration)) {
                _tmpDuration = null;
              } else {
                _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
              }
              final CallListEntryDirection _tmpDirection;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfDirection)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfDirection);
              }
              _tmpDirection = __converters.intToCallListEntryDirection(_tmp_1);
              final CallListEntryResult _tmpResult;
              final Integer _tmp_2;
              if (_cursor.isNull(_cursorIndexOfResult)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getInt(_cursorIndexOfResult);
              }
              // The result code goes through the converter's inverse mapping, so a code unknown to
              // the converter is handled there, not here.
              _tmpResult = __converters.intToCallListEntryResult(_tmp_2);
              final Boolean _tmpPartial;
              final Integer _tmp_3;
              if (_cursor.isNull(_cursorIndexOfPartial)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getInt(_cursorIndexOfPartial);
              }
              if (_tmp_3 == null) {
                _tmpPartial = null;
              } else {
                // A stored partial flag of 1 reads as true, 0 as false, and NULL as null.
                _tmpPartial = _tmp_3 != 0;
              }
              final Integer _tmpFolder;
              if (_cursor.isNull(_cursorIndexOfFolder)) {
                _tmpFolder = null;
              } else {
                _tmpFolder = _cursor.getInt(_cursorIndexOfFolder);
              }
              final JournalEntryType _tmpType;
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfType);
              }
              _tmpType = __converters.intToJournalEntryType(_tmp_4);
              final String _tmpNames;
              if (_cursor.isNull(_cursorIndexOfNames)) {
                _tmpNames = null;
              } else {
                _tmpNames = _cursor.getString(_cursorIndexOfNames);
              }
              final String _tmpVoicemailId;
              if (_cursor.isNull(_cursorIndexOfVoicemailId)) {
                _tmpVoicemailId = null;
              } else {
                _tmpVoicemailId = _cursor.getString(_cursorIndexOfVoicemailId);
              }
              // For rows of this query, group_id is one of the requested ids, since the IN filter
              // lets no other value through, NULL included.
              final String _tmpGroupId;
              if (_cursor.isNull(_cursorIndexOfGroupId)) {
                _tmpGroupId = null;
              } else {
                _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
              }
              final String _tmpJabberId;
              if (_cursor.isNull(_cursorIndexOfJabberId)) {
                _tmpJabberId = null;
              } else {
                _tmpJabberId = _cursor.getString(_cursorIndexOfJabberId);
              }
              final String _tmpAnsweredBy;
              if (_cursor.isNull(_cursorIndexOfAnsweredBy)) {
                _tmpAnsweredBy = null;
              } else {
                _tmpAnsweredBy = _cursor.getString(_cursorIndexOfAnsweredBy);
              }
              final Boolean _tmpCalledBack;
              final Integer _tmp_5;
              if (_cursor.isNull(_cursorIndexOfCalledBack)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfCalledBack);
              }
              if (_tmp_5 == null) {
                _tmpCalledBack = null;
              } else {
                // isCalledBack reads with the same non-zero-is-true rule; a NULL column keeps the
                // callback state unknown as null.
                _tmpCalledBack = _tmp_5 != 0;
              }
              final String _tmpCalledBackAuthor;
              if (_cursor.isNull(_cursorIndexOfCalledBackAuthor)) {
                _tmpCalledBackAuthor = null;
              } else {
                _tmpCalledBackAuthor = _cursor.getString(_cursorIndexOfCalledBackAuthor);
              }
              final Date _tmpCalledBackModified;
              final Long _tmp_6;
              if (_cursor.isNull(_cursorIndexOfCalledBackModified)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getLong(_cursorIndexOfCalledBackModified);
              }
              _tmpCalledBackModified = __converters.fromTimestamp(_tmp_6);
              final String _tmpComment;
              if (_cursor.isNull(_cursorIndexOfComment)) {
                _tmpComment = null;
              } else {
                _tmpComment = _cursor.getString(_cursorIndexOfComment);
              }
              final String _tmpCommentAuthor;
              if (_cursor.isNull(_cursorIndexOfCommentAuthor)) {
                _tmpCommentAuthor = null;
              } else {
                _tmpCommentAuthor = _cursor.getString(_cursorIndexOfCommentAuthor);
              }
              final Date _tmpCommentModified;
              final Long _tmp_7;
              if (_cursor.isNull(_cursorIndexOfCommentModified)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getLong(_cursorIndexOfCommentModified);
              }
              _tmpCommentModified = __converters.fromTimestamp(_tmp_7);
              final String _tmp_8;
              if (_cursor.isNull(_cursorIndexOf_id)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getString(_cursorIndexOf_id);
              }
              // The entry is built before the function key branch, so it is complete even for rows
              // with no key.
              _tmpJournalEntry = new DbJournalEntry(_tmpCdrId,_tmpMailboxId,_tmpMailboxName,_tmpCalledNumber,_tmpCallerNumber,_tmpCallDescription,_tmpStartTimeMilliseconds,_tmpStartTime,_tmpDuration,_tmpDirection,_tmpResult,_tmpPartial,_tmpFolder,_tmpType,_tmpNames,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpAnsweredBy,_tmpCalledBack,_tmpCalledBackAuthor,_tmpCalledBackModified,_tmpComment,_tmpCommentAuthor,_tmpCommentModified,_tmp_8);
              final DbFunctionKey _tmpFunctionKey;
              // Entries in the requested groups that have no function key still appear, paired
              // with null, because every fk_ column of their row is NULL.
              if (_cursor.isNull(_cursorIndexOfFkName)
                  && _cursor.isNull(_cursorIndexOfFkState)
                  && _cursor.isNull(_cursorIndexOfFkType)
                  && _cursor.isNull(_cursorIndexOfFkJabberId)
                  && _cursor.isNull(_cursorIndexOfFkEmail)
                  && _cursor.isNull(_cursorIndexOfFkPhoneOne)
                  && _cursor.isNull(_cursorIndexOfFkPhoneTwo)
                  && _cursor.isNull(_cursorIndexOfFkPhoneMobile)
                  && _cursor.isNull(_cursorIndexOfFkPhoneHome)
                  && _cursor.isNull(_cursorIndexOfFkPhoneInternal)
                  && _cursor.isNull(_cursorIndexOfFkFax)
                  && _cursor.isNull(_cursorIndexOfFkImageHash)
                  && _cursor.isNull(_cursorIndexOfFkPosition)
                  && _cursor.isNull(_cursorIndexOfFkChatState)
                  && _cursor.isNull(_cursorIndexOfFkTelephonyState)
                  && _cursor.isNull(_cursorIndexOfFkLastLoadedImageHash)
                  && _cursor.isNull(_cursorIndexOfFkDoNotDisturb)
                  && _cursor.isNull(_cursorIndexOfFkId)) {
                _tmpFunctionKey = null;
              } else {
                final String _tmpFkName;
                if (_cursor.isNull(_cursorIndexOfFkName)) {
                  _tmpFkName = null;
                } else {
                  _tmpFkName = _cursor.getString(_cursorIndexOfFkName);
                }
                final FunctionKeyState _tmpFkState;
                final Integer _tmp_9;
                if (_cursor.isNull(_cursorIndexOfFkState)) {
                  _tmp_9 = null;
                } else {
                  _tmp_9 = _cursor.getInt(_cursorIndexOfFkState);
                }
                // A NULL fk_state reaches the converter as null while the other fk_ columns may
                // still hold values.
                _tmpFkState = __converters.intToFunctionKeyState(_tmp_9);
                final FunctionKeyType _tmpFkType;
                final Integer _tmp_10;
                if (_cursor.isNull(_cursorIndexOfFkType)) {
                  _tmp_10 = null;
                } else {
                  _tmp_10 = _cursor.getInt(_cursorIndexOfFkType);
                }
                _tmpFkType = __converters.intToFunctionKeyType(_tmp_10);
                final String _tmpFkJabberId;
                if (_cursor.isNull(_cursorIndexOfFkJabberId)) {
                  _tmpFkJabberId = null;
                } else {
                  _tmpFkJabberId = _cursor.getString(_cursorIndexOfFkJabberId);
                }
                final String _tmpFkEmail;
                if (_cursor.isNull(_cursorIndexOfFkEmail)) {
                  _tmpFkEmail = null;
                } else {
                  _tmpFkEmail = _cursor.getString(_cursorIndexOfFkEmail);
                }
                final String _tmpFkPhoneOne;
                if (_cursor.isNull(_cursorIndexOfFkPhoneOne)) {
                  _tmpFkPhoneOne = null;
                } else {
                  _tmpFkPhoneOne = _cursor.getString(_cursorIndexOfFkPhoneOne);
                }
                final String _tmpFkPhoneTwo;
                if (_cursor.isNull(_cursorIndexOfFkPhoneTwo)) {
                  _tmpFkPhoneTwo = null;
                } else {
                  _tmpFkPhoneTwo = _cursor.getString(_cursorIndexOfFkPhoneTwo);
                }
                final String _tmpFkPhoneMobile;
                if (_cursor.isNull(_cursorIndexOfFkPhoneMobile)) {
                  _tmpFkPhoneMobile = null;
                } else {
                  _tmpFkPhoneMobile = _cursor.getString(_cursorIndexOfFkPhoneMobile);
                }
                final String _tmpFkPhoneHome;
                if (_cursor.isNull(_cursorIndexOfFkPhoneHome)) {
                  _tmpFkPhoneHome = null;
                } else {
                  _tmpFkPhoneHome = _cursor.getString(_cursorIndexOfFkPhoneHome);
                }
                final String _tmpFkPhoneInternal;
                if (_cursor.isNull(_cursorIndexOfFkPhoneInternal)) {
                  _tmpFkPhoneInternal = null;
                } else {
                  _tmpFkPhoneInternal = _cursor.getString(_cursorIndexOfFkPhoneInternal);
                }
                final String _tmpFkFax;
                if (_cursor.isNull(_cursorIndexOfFkFax)) {
                  _tmpFkFax = null;
                } else {
                  _tmpFkFax = _cursor.getString(_cursorIndexOfFkFax);
                }
                final String _tmpFkImageHash;
                if (_cursor.isNull(_cursorIndexOfFkImageHash)) {
                  _tmpFkImageHash = null;
                } else {
                  _tmpFkImageHash = _cursor.getString(_cursorIndexOfFkImageHash);
                }
                final int _tmpFkPosition;
                // A key row always supplies fk_position; it is read as a plain int and passed
                // straight to the constructor.
                _tmpFkPosition = _cursor.getInt(_cursorIndexOfFkPosition);
                final ChatPresence _tmpFkChatState;
                final Integer _tmp_11;
                if (_cursor.isNull(_cursorIndexOfFkChatState)) {
                  _tmp_11 = null;
                } else {
                  _tmp_11 = _cursor.getInt(_cursorIndexOfFkChatState);
                }
                _tmpFkChatState = __converters.intToChatPresence(_tmp_11);
                final TelephonyState _tmpFkTelephonyState;
                final Integer _tmp_12;
                if (_cursor.isNull(_cursorIndexOfFkTelephonyState)) {
                  _tmp_12 = null;
                } else {
                  _tmp_12 = _cursor.getInt(_cursorIndexOfFkTelephonyState);
                }
                _tmpFkTelephonyState = __converters.intToTelephonyState(_tmp_12);
                final String _tmpFkLastLoadedImageHash;
                if (_cursor.isNull(_cursorIndexOfFkLastLoadedImageHash)) {
                  _tmpFkLastLoadedImageHash = null;
                } else {
                  _tmpFkLastLoadedImageHash = _cursor.getString(_cursorIndexOfFkLastLoadedImageHash);
                }
                final boolean _tmpFkDoNotDisturb;
                final int _tmp_13;
                _tmp_13 = _cursor.getInt(_cursorIndexOfFkDoNotDisturb);
                // Same integer-to-boolean rule as for the entry flags, but the result is a
                // primitive, so there is no null state.
                _tmpFkDoNotDisturb = _tmp_13 != 0;
                final String _tmp_14;
                if (_cursor.isNull(_cursorIndexOfFkId)) {
                  _tmp_14 = null;
                } else {
                  _tmp_14 = _cursor.getString(_cursorIndexOfFkId);
                }
                _tmpFunctionKey = new DbFunctionKey(_tmpFkName,_tmpFkState,_tmpFkType,_tmpFkJabberId,_tmpFkEmail,_tmpFkPhoneOne,_tmpFkPhoneTwo,_tmpFkPhoneMobile,_tmpFkPhoneHome,_tmpFkPhoneInternal,_tmpFkFax,_tmpFkImageHash,_tmpFkPosition,_tmpFkChatState,_tmpFkTelephonyState,_tmpFkLastLoadedImageHash,_tmpFkDoNotDisturb,_tmp_14);
              }
              // Each row yields one pair, even when the same entry was already emitted joined to
              // another key.
              _item_1 = new DbJournalEntryWithFunctionKey(_tmpJournalEntry,_tmpFunctionKey);
              _result.add(_item_1);
            }
            // Handed back to the data source as this page's items.
            return _result;
          }
        };
      }
    };
  }

  // Pages entries whose group_id equals '' or whose type column holds 2, latest first, with their
  // function keys. An entry with a NULL group_id and another type is left out, because `NULL = ''`
  // is not true in SQL.
  @Override
  public DataSource.Factory<Integer, DbJournalEntryWithFunctionKey> observeEntriesWithFunctionKeysForOwn(
      ) {
    // The type filter uses a literal number in the SQL instead of a value from the converter. It
    // stays aligned only as long as the converter maps the intended JournalEntryType to that
    // number.
    final String _sql = "SELECT * FROM JOURNAL_ENTRY_TABLE LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE group_id = '' OR TYPE = 2 ORDER BY start_time DESC";
    // Zero arguments, so every data source can share this query without binding anything.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, DbJournalEntryWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbJournalEntryWithFunctionKey> create() {
        // Writes to either joined table invalidate this list as well, so a change to an entry's
        // type or group moves it into or out of this view on the next load.
        return new LimitOffsetDataSource<DbJournalEntryWithFunctionKey>(__db, _statement, false, true, "JOURNAL_ENTRY_TABLE","FUNCTION_KEY_TABLE") {
          @Override
          protected List<DbJournalEntryWithFunctionKey> convertRows(Cursor _cursor) {
            // Lookups by name again. getColumnIndexOrThrow throws on a missing column instead of
            // giving -1, which would make every later read fail.
            final int _cursorIndexOfCdrId = CursorUtil.getColumnIndexOrThrow(_cursor, "cdr_id");
            final int _cursorIndexOfMailboxId = CursorUtil.getColumnIndexOrThrow(_cursor, "mailbox_id");
            final int _cursorIndexOfMailboxName = CursorUtil.getColumnIndexOrThrow(_cursor, "mailbox_name");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "caller_number");
            final int _cursorIndexOfCallDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "call_desc");
            final int _cursorIndexOfStartTimeMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time_ms");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
            final int _cursorIndexOfPartial = CursorUtil.getColumnIndexOrThrow(_cursor, "partial");
            final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(_cursor, "names");
            final int _cursorIndexOfVoicemailId = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(_cursor, "jabber_id");
            final int _cursorIndexOfAnsweredBy = CursorUtil.getColumnIndexOrThrow(_cursor, "answeredBy");
            final int _cursorIndexOfCalledBack = CursorUtil.getColumnIndexOrThrow(_cursor, "isCalledBack");
            final int _cursorIndexOfCalledBackAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "calledBackAuthor");
            final int _cursorIndexOfCalledBackModified = CursorUtil.getColumnIndexOrThrow(_cursor, "calledBackModified");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
            final int _cursorIndexOfCommentAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "commentAuthor");
            final int _cursorIndexOfCommentModified = CursorUtil.getColumnIndexOrThrow(_cursor, "commentModified");
            final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfFkName = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_name");
            final int _cursorIndexOfFkState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_state");
            final int _cursorIndexOfFkType = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_type");
            final int _cursorIndexOfFkJabberId = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_jabber_id");
            final int _cursorIndexOfFkEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_email");
            final int _cursorIndexOfFkPhoneOne = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_one");
            final int _cursorIndexOfFkPhoneTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_two");
            final int _cursorIndexOfFkPhoneMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_mobile");
            final int _cursorIndexOfFkPhoneHome = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_home");
            final int _cursorIndexOfFkPhoneInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_internal");
            final int _cursorIndexOfFkFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_fax");
            final int _cursorIndexOfFkImageHash = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_image_hash");
            final int _cursorIndexOfFkPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_position");
            final int _cursorIndexOfFkChatState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_chat_state");
            final int _cursorIndexOfFkTelephonyState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_telephony_state");
            final int _cursorIndexOfFkLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfFkDoNotDisturb = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_do_not_disturb");
            final int _cursorIndexOfFkId = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_id");
            // Built fresh for each page, so items from an earlier page are never reused here.
            final List<DbJournalEntryWithFunctionKey> _result = new ArrayList<DbJournalEntryWithFunctionKey>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final DbJournalEntryWithFunctionKey _item;
              final DbJournalEntry _tmpJournalEntry;
              final String _tmpCdrId;
              if (_cursor.isNull(_cursorIndexOfCdrId)) {
                _tmpCdrId = null;
              } else {
                _tmpCdrId = _cursor.getString(_cursorIndexOfCdrId);
              }
              final String _tmpMailboxId;
              if (_cursor.isNull(_cursorIndexOfMailboxId)) {
                _tmpMailboxId = null;
              } else {
                _tmpMailboxId = _cursor.getString(_cursorIndexOfMailboxId);
              }
              final String _tmpMailboxName;
              if (_cursor.isNull(_cursorIndexOfMailboxName)) {
                _tmpMailboxName = null;
              } else {
                _tmpMailboxName = _cursor.getString(_cursorIndexOfMailboxName);
              }
              final String _tmpCalledNumber;
              if (_cursor.isNull(_cursorIndexOfCalledNumber)) {
                _tmpCalledNumber = null;
              } else {
                _tmpCalledNumber = _cursor.getString(_cursorIndexOfCalledNumber);
              }
              final String _tmpCallerNumber;
              if (_cursor.isNull(_cursorIndexOfCallerNumber)) {
                _tmpCallerNumber = null;
              } else {
                _tmpCallerNumber = _cursor.getString(_cursorIndexOfCallerNumber);
              }
              final String _tmpCallDescription;
              if (_cursor.isNull(_cursorIndexOfCallDescription)) {
                _tmpCallDescription = null;
              } else {
                _tmpCallDescription = _cursor.getString(_cursorIndexOfCallDescription);
              }
              final long _tmpStartTimeMilliseconds;
              // Unlike start_time, this millisecond column has no nullable path, so a page row
              // always carries a number for it.
              _tmpStartTimeMilliseconds = _cursor.getLong(_cursorIndexOfStartTimeMilliseconds);
              final Date _tmpStartTime;
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfStartTime)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfStartTime);
              }
              _tmpStartTime = __converters.fromTimestamp(_tmp);
              final Integer _tmpDuration;
              if (_cursor.isNull(_cursorIndexOfDuration)) {
                _tmpDuration = null;
              } else {
                _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
              }
              final CallListEntryDirection _tmpDirection;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfDirection)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfDirection);
              }
              // Direction and result codes decoded here were written by the same __converters
              // instance, which keeps insert and read symmetric.
              _tmpDirection = __converters.intToCallListEntryDirection(_tmp_1);
              final CallListEntryResult _tmpResult;
              final Integer _tmp_2;
              if (_cursor.isNull(_cursorIndexOfResult)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getInt(_cursorIndexOfResult);
              }
              _tmpResult = __converters.intToCallListEntryResult(_tmp_2);
              final Boolean _tmpPartial;
              final Integer _tmp_3;
              if (_cursor.isNull(_cursorIndexOfPartial)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getInt(_cursorIndexOfPartial);
              }
              if (_tmp_3 == null) {
                _tmpPartial = null;
              } else {
                _tmpPartial = _tmp_3 != 0;
              }
              final Integer _tmpFolder;
              if (_cursor.isNull(_cursorIndexOfFolder)) {
                _tmpFolder = null;
              } else {
                _tmpFolder = _cursor.getInt(_cursorIndexOfFolder);
              }
              final JournalEntryType _tmpType;
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfType);
              }
              // Rows admitted by the `TYPE = 2` branch come through this converter like any other
              // row; their group_id may hold any value.
              _tmpType = __converters.intToJournalEntryType(_tmp_4);
              final String _tmpNames;
              if (_cursor.isNull(_cursorIndexOfNames)) {
                _tmpNames = null;
              } else {
                _tmpNames = _cursor.getString(_cursorIndexOfNames);
              }
              final String _tmpVoicemailId;
              if (_cursor.isNull(_cursorIndexOfVoicemailId)) {
                _tmpVoicemailId = null;
              } else {
                _tmpVoicemailId = _cursor.getString(_cursorIndexOfVoicemailId);
              }
              // group_id may be '' or any other value here, since the type branch of the WHERE
              // clause admits rows from every group.
              final String _tmpGroupId;
              if (_cursor.isNull(_cursorIndexOfGroupId)) {
                _tmpGroupId = null;
              } else {
                _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
              }
              final String _tmpJabberId;
              if (_cursor.isNull(_cursorIndexOfJabberId)) {
                _tmpJabberId = null;
              } else {
                _tmpJabberId = _cursor.getString(_cursorIndexOfJabberId);
              }
              final String _tmpAnsweredBy;
              if (_cursor.isNull(_cursorIndexOfAnsweredBy)) {
                _tmpAnsweredBy = null;
              } else {
                _tmpAnsweredBy = _cursor.getString(_cursorIndexOfAnsweredBy);
              }
              final Boolean _tmpCalledBack;
              final Integer _tmp_5;
              if (_cursor.isNull(_cursorIndexOfCalledBack)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfCalledBack);
              }
              if (_tmp_5 == null) {
                _tmpCalledBack = null;
              } else {
                _tmpCalledBack = _tmp_5 != 0;
              }
              final String _tmpCalledBackAuthor;
              if (_cursor.isNull(_cursorIndexOfCalledBackAuthor)) {
                _tmpCalledBackAuthor = null;
              } else {
                _tmpCalledBackAuthor = _cursor.getString(_cursorIndexOfCalledBackAuthor);
              }
              final Date _tmpCalledBackModified;
              final Long _tmp_6;
              if (_cursor.isNull(_cursorIndexOfCalledBackModified)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getLong(_cursorIndexOfCalledBackModified);
              }
              _tmpCalledBackModified = __converters.fromTimestamp(_tmp_6);
              final String _tmpComment;
              if (_cursor.isNull(_cursorIndexOfComment)) {
                _tmpComment = null;
              } else {
                _tmpComment = _cursor.getString(_cursorIndexOfComment);
              }
              final String _tmpCommentAuthor;
              if (_cursor.isNull(_cursorIndexOfCommentAuthor)) {
                _tmpCommentAuthor = null;
              } else {
                _tmpCommentAuthor = _cursor.getString(_cursorIndexOfCommentAuthor);
              }
              final Date _tmpCommentModified;
              final Long _tmp_7;
              if (_cursor.isNull(_cursorIndexOfCommentModified)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getLong(_cursorIndexOfCommentModified);
              }
              _tmpCommentModified = __converters.fromTimestamp(_tmp_7);
              final String _tmp_8;
              if (_cursor.isNull(_cursorIndexOf_id)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getString(_cursorIndexOf_id);
              }
              // The same 26-value constructor call as in the other queries. All four row mappings
              // must change together if the entry's fields change.
              _tmpJournalEntry = new DbJournalEntry(_tmpCdrId,_tmpMailboxId,_tmpMailboxName,_tmpCalledNumber,_tmpCallerNumber,_tmpCallDescription,_tmpStartTimeMilliseconds,_tmpStartTime,_tmpDuration,_tmpDirection,_tmpResult,_tmpPartial,_tmpFolder,_tmpType,_tmpNames,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpAnsweredBy,_tmpCalledBack,_tmpCalledBackAuthor,_tmpCalledBackModified,_tmpComment,_tmpCommentAuthor,_tmpCommentModified,_tmp_8);
              final DbFunctionKey _tmpFunctionKey;
              // Checking all 18 fk_ columns for NULL separates a row with no join match from a
              // matched key whose own fields are partly empty. Such a partial key is still built.
              if (_cursor.isNull(_cursorIndexOfFkName)
                  && _cursor.isNull(_cursorIndexOfFkState)
                  && _cursor.isNull(_cursorIndexOfFkType)
                  && _cursor.isNull(_cursorIndexOfFkJabberId)
                  && _cursor.isNull(_cursorIndexOfFkEmail)
                  && _cursor.isNull(_cursorIndexOfFkPhoneOne)
                  && _cursor.isNull(_cursorIndexOfFkPhoneTwo)
                  && _cursor.isNull(_cursorIndexOfFkPhoneMobile)
                  && _cursor.isNull(_cursorIndexOfFkPhoneHome)
                  && _cursor.isNull(_cursorIndexOfFkPhoneInternal)
                  && _cursor.isNull(_cursorIndexOfFkFax)
                  && _cursor.isNull(_cursorIndexOfFkImageHash)
                  && _cursor.isNull(_cursorIndexOfFkPosition)
                  && _cursor.isNull(_cursorIndexOfFkChatState)
                  && _cursor.isNull(_cursorIndexOfFkTelephonyState)
                  && _cursor.isNull(_cursorIndexOfFkLastLoadedImageHash)
                  && _cursor.isNull(_cursorIndexOfFkDoNotDisturb)
                  && _cursor.isNull(_cursorIndexOfFkId)) {
                _tmpFunctionKey = null;
              } else {
                final String _tmpFkName;
                if (_cursor.isNull(_cursorIndexOfFkName)) {
                  _tmpFkName = null;
                } else {
                  _tmpFkName = _cursor.getString(_cursorIndexOfFkName);
                }
                final FunctionKeyState _tmpFkState;
                final Integer _tmp_9;
                if (_cursor.isNull(_cursorIndexOfFkState)) {
                  _tmp_9 = null;
                } else {
                  _tmp_9 = _cursor.getInt(_cursorIndexOfFkState);
                }
                _tmpFkState = __converters.intToFunctionKeyState(_tmp_9);
                final FunctionKeyType _tmpFkType;
                final Integer _tmp_10;
                if (_cursor.isNull(_cursorIndexOfFkType)) {
                  _tmp_10 = null;
                } else {
                  _tmp_10 = _cursor.getInt(_cursorIndexOfFkType);
                }
                _tmpFkType = __converters.intToFunctionKeyType(_tmp_10);
                final String _tmpFkJabberId;
                if (_cursor.isNull(_cursorIndexOfFkJabberId)) {
                  _tmpFkJabberId = null;
                } else {
                  _tmpFkJabberId = _cursor.getString(_cursorIndexOfFkJabberId);
                }
                final String _tmpFkEmail;
                if (_cursor.isNull(_cursorIndexOfFkEmail)) {
                  _tmpFkEmail = null;
                } else {
                  _tmpFkEmail = _cursor.getString(_cursorIndexOfFkEmail);
                }
                final String _tmpFkPhoneOne;
                if (_cursor.isNull(_cursorIndexOfFkPhoneOne)) {
                  _tmpFkPhoneOne = null;
                } else {
                  _tmpFkPhoneOne = _cursor.getString(_cursorIndexOfFkPhoneOne);
                }
                final String _tmpFkPhoneTwo;
                if (_cursor.isNull(_cursorIndexOfFkPhoneTwo)) {
                  _tmpFkPhoneTwo = null;
                } else {
                  _tmpFkPhoneTwo = _cursor.getString(_cursorIndexOfFkPhoneTwo);
                }
                final String _tmpFkPhoneMobile;
                if (_cursor.isNull(_cursorIndexOfFkPhoneMobile)) {
                  _tmpFkPhoneMobile = null;
                } else {
                  _tmpFkPhoneMobile = _cursor.getString(_cursorIndexOfFkPhoneMobile);
                }
                final String _tmpFkPhoneHome;
                if (_cursor.isNull(_cursorIndexOfFkPhoneHome)) {
                  _tmpFkPhoneHome = null;
                } else {
                  _tmpFkPhoneHome = _cursor.getString(_cursorIndexOfFkPhoneHome);
                }
                final String _tmpFkPhoneInternal;
                if (_cursor.isNull(_cursorIndexOfFkPhoneInternal)) {
                  _tmpFkPhoneInternal = null;
                } else {
                  _tmpFkPhoneInternal = _cursor.getString(_cursorIndexOfFkPhoneInternal);
                }
                final String _tmpFkFax;
                if (_cursor.isNull(_cursorIndexOfFkFax)) {
                  _tmpFkFax = null;
                } else {
                  _tmpFkFax = _cursor.getString(_cursorIndexOfFkFax);
                }
                final String _tmpFkImageHash;
                if (_cursor.isNull(_cursorIndexOfFkImageHash)) {
                  _tmpFkImageHash = null;
                } else {
                  _tmpFkImageHash = _cursor.getString(_cursorIndexOfFkImageHash);
                }
                final int _tmpFkPosition;
                // fk_position is read only inside the non-null branch, so rows without a key never
                // reach this primitive read.
                _tmpFkPosition = _cursor.getInt(_cursorIndexOfFkPosition);
                final ChatPresence _tmpFkChatState;
                final Integer _tmp_11;
                if (_cursor.isNull(_cursorIndexOfFkChatState)) {
                  _tmp_11 = null;
                } else {
                  _tmp_11 = _cursor.getInt(_cursorIndexOfFkChatState);
                }
                _tmpFkChatState = __converters.intToChatPresence(_tmp_11);
                final TelephonyState _tmpFkTelephonyState;
                final Integer _tmp_12;
                if (_cursor.isNull(_cursorIndexOfFkTelephonyState)) {
                  _tmp_12 = null;
                } else {
                  _tmp_12 = _cursor.getInt(_cursorIndexOfFkTelephonyState);
                }
                _tmpFkTelephonyState = __converters.intToTelephonyState(_tmp_12);
                final String _tmpFkLastLoadedImageHash;
                if (_cursor.isNull(_cursorIndexOfFkLastLoadedImageHash)) {
                  _tmpFkLastLoadedImageHash = null;
                } else {
                  _tmpFkLastLoadedImageHash = _cursor.getString(_cursorIndexOfFkLastLoadedImageHash);
                }
                final boolean _tmpFkDoNotDisturb;
                final int _tmp_13;
                _tmp_13 = _cursor.getInt(_cursorIndexOfFkDoNotDisturb);
                // Non-zero gives true; this flag has no nullable form in DbFunctionKey.
                _tmpFkDoNotDisturb = _tmp_13 != 0;
                final String _tmp_14;
                if (_cursor.isNull(_cursorIndexOfFkId)) {
                  _tmp_14 = null;
                } else {
                  _tmp_14 = _cursor.getString(_cursorIndexOfFkId);
                }
                _tmpFunctionKey = new DbFunctionKey(_tmpFkName,_tmpFkState,_tmpFkType,_tmpFkJabberId,_tmpFkEmail,_tmpFkPhoneOne,_tmpFkPhoneTwo,_tmpFkPhoneMobile,_tmpFkPhoneHome,_tmpFkPhoneInternal,_tmpFkFax,_tmpFkImageHash,_tmpFkPosition,_tmpFkChatState,_tmpFkTelephonyState,_tmpFkLastLoadedImageHash,_tmpFkDoNotDisturb,_tmp_14);
              }
              // Entries of the own view are paired with their key in the same way as in the
              // unfiltered view.
              _item = new DbJournalEntryWithFunctionKey(_tmpJournalEntry,_tmpFunctionKey);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Pages entries where the term matches the called number, caller number, description, start_time
  // or the joined key's name, ignoring case. The same term is bound to all five placeholders, and
  // the results keep the latest-first order.
  @Override
  public DataSource.Factory<Integer, DbJournalEntryWithFunctionKey> searchEntriesWithFunctionKeys(
      final String searchTerm) {
    // LIKE uses the term exactly as given; no wildcards are added. "123" matches only a whole
    // value of 123, while "%123%" matches any value containing it. start_time holds the stored
    // timestamp number, which LIKE compares as text. For entries without a key, fk_name is NULL
    // and that branch never matches, but the other four still can.
    final String _sql = "SELECT * FROM JOURNAL_ENTRY_TABLE LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE (called_number LIKE ? COLLATE NOCASE OR caller_number LIKE ? COLLATE NOCASE OR call_desc LIKE ? COLLATE NOCASE OR start_time LIKE ? COLLATE NOCASE OR fk_name LIKE ? COLLATE NOCASE) ORDER BY start_time DESC";
    // Five arguments, one for each LIKE, all taken from searchTerm.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // A null term binds NULL at every position. LIKE NULL is never true, so the search then
    // returns no rows.
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 2;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 3;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 4;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 5;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    return new DataSource.Factory<Integer, DbJournalEntryWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbJournalEntryWithFunctionKey> create() {
        // A change to a key's fk_name can change which entries match, which is why
        // FUNCTION_KEY_TABLE is watched here as well.
        return new LimitOffsetDataSource<DbJournalEntryWithFunctionKey>(__db, _statement, false, true, "JOURNAL_ENTRY_TABLE","FUNCTION_KEY_TABLE") {
          @Override
          protected List<DbJournalEntryWithFunctionKey> convertRows(Cursor _cursor) {
            // The WHERE clause filters on called_number, caller_number, call_desc, start_time and
            // fk_name; the same names are read back by the lookups below.
            final int _cursorIndexOfCdrId = CursorUtil.getColumnIndexOrThrow(_cursor, "cdr_id");
            final int _cursorIndexOfMailboxId = CursorUtil.getColumnIndexOrThrow(_cursor, "mailbox_id");
            final int _cursorIndexOfMailboxName = CursorUtil.getColumnIndexOrThrow(_cursor, "mailbox_name");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "caller_number");
            final int _cursorIndexOfCallDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "call_desc");
            final int _cursorIndexOfStartTimeMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time_ms");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
            final int _cursorIndexOfPartial = CursorUtil.getColumnIndexOrThrow(_cursor, "partial");
            final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(_cursor, "names");
            final int _cursorIndexOfVoicemailId = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(_cursor, "jabber_id");
            final int _cursorIndexOfAnsweredBy = CursorUtil.getColumnIndexOrThrow(_cursor, "answeredBy");
            final int _cursorIndexOfCalledBack = CursorUtil.getColumnIndexOrThrow(_cursor, "isCalledBack");
            final int _cursorIndexOfCalledBackAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "calledBackAuthor");
            final int _cursorIndexOfCalledBackModified = CursorUtil.getColumnIndexOrThrow(_cursor, "calledBackModified");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
            final int _cursorIndexOfCommentAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "commentAuthor");
            final int _cursorIndexOfCommentModified = CursorUtil.getColumnIndexOrThrow(_cursor, "commentModified");
            final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfFkName = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_name");
            final int _cursorIndexOfFkState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_state");
            final int _cursorIndexOfFkType = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_type");
            final int _cursorIndexOfFkJabberId = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_jabber_id");
            final int _cursorIndexOfFkEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_email");
            final int _cursorIndexOfFkPhoneOne = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_one");
            final int _cursorIndexOfFkPhoneTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_two");
            final int _cursorIndexOfFkPhoneMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_mobile");
            final int _cursorIndexOfFkPhoneHome = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_home");
            final int _cursorIndexOfFkPhoneInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_internal");
            final int _cursorIndexOfFkFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_fax");
            final int _cursorIndexOfFkImageHash = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_image_hash");
            final int _cursorIndexOfFkPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_position");
            final int _cursorIndexOfFkChatState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_chat_state");
            final int _cursorIndexOfFkTelephonyState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_telephony_state");
            final int _cursorIndexOfFkLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfFkDoNotDisturb = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_do_not_disturb");
            final int _cursorIndexOfFkId = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_id");
            // Holds only the rows of this page that passed the search filter.
            final List<DbJournalEntryWithFunctionKey> _result = new ArrayList<DbJournalEntryWithFunctionKey>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final DbJournalEntryWithFunctionKey _item;
              final DbJournalEntry _tmpJournalEntry;
              final String _tmpCdrId;
              if (_cursor.isNull(_cursorIndexOfCdrId)) {
                _tmpCdrId = null;
              } else {
                _tmpCdrId = _cursor.getString(_cursorIndexOfCdrId);
              }
              final String _tmpMailboxId;
              if (_cursor.isNull(_cursorIndexOfMailboxId)) {
                _tmpMailboxId = null;
              } else {
                _tmpMailboxId = _cursor.getString(_cursorIndexOfMailboxId);
              }
              final String _tmpMailboxName;
              if (_cursor.isNull(_cursorIndexOfMailboxName)) {
                _tmpMailboxName = null;
              } else {
                _tmpMailboxName = _cursor.getString(_cursorIndexOfMailboxName);
              }
              final String _tmpCalledNumber;
              if (_cursor.isNull(_cursorIndexOfCalledNumber)) {
                _tmpCalledNumber = null;
              } else {
                _tmpCalledNumber = _cursor.getString(_cursorIndexOfCalledNumber);
              }
              final String _tmpCallerNumber;
              if (_cursor.isNull(_cursorIndexOfCallerNumber)) {
                _tmpCallerNumber = null;
              } else {
                _tmpCallerNumber = _cursor.getString(_cursorIndexOfCallerNumber);
              }
              final String _tmpCallDescription;
              if (_cursor.isNull(_cursorIndexOfCallDescription)) {
                _tmpCallDescription = null;
              } else {
                _tmpCallDescription = _cursor.getString(_cursorIndexOfCallDescription);
              }
              final long _tmpStartTimeMilliseconds;
              _tmpStartTimeMilliseconds = _cursor.getLong(_cursorIndexOfStartTimeMilliseconds);
              final Date _tmpStartTime;
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfStartTime)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfStartTime);
              }
              // The matched start_time text is turned back into a Date here, so callers see a
              // Date, not the text LIKE compared.
              _tmpStartTime = __converters.fromTimestamp(_tmp);
              final Integer _tmpDuration;
              if (_cursor.isNull(_cursorIndexOfDuration)) {
                _tmpDuration = null;
              } else {
                _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
              }
              final CallListEntryDirection _tmpDirection;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfDirection)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfDirection);
              }
              _tmpDirection = __converters.intToCallListEntryDirection(_tmp_1);
              final CallListEntryResult _tmpResult;
              final Integer _tmp_2;
              if (_cursor.isNull(_cursorIndexOfResult)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getInt(_cursorIndexOfResult);
              }
              _tmpResult = __converters.intToCallListEntryResult(_tmp_2);
              final Boolean _tmpPartial;
              final Integer _tmp_3;
              if (_cursor.isNull(_cursorIndexOfPartial)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getInt(_cursorIndexOfPartial);
              }
              if (_tmp_3 == null) {
                _tmpPartial = null;
              } else {
                _tmpPartial = _tmp_3 != 0;
              }
              final Integer _tmpFolder;
              if (_cursor.isNull(_cursorIndexOfFolder)) {
                _tmpFolder = null;
              } else {
                _tmpFolder = _cursor.getInt(_cursorIndexOfFolder);
              }
              final JournalEntryType _tmpType;
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfType);
              }
              // The type is decoded for every result, even though the search itself does not
              // filter by type.
              _tmpType = __converters.intToJournalEntryType(_tmp_4);
              final String _tmpNames;
              if (_cursor.isNull(_cursorIndexOfNames)) {
                _tmpNames = null;
              } else {
                _tmpNames = _cursor.getString(_cursorIndexOfNames);
              }
              final String _tmpVoicemailId;
              if (_cursor.isNull(_cursorIndexOfVoicemailId)) {
                _tmpVoicemailId = null;
              } else {
                _tmpVoicemailId = _cursor.getString(_cursorIndexOfVoicemailId);
              }
              final String _tmpGroupId;
              if (_cursor.isNull(_cursorIndexOfGroupId)) {
                _tmpGroupId = null;
              } else {
                _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
              }
              final String _tmpJabberId;
              if (_cursor.isNull(_cursorIndexOfJabberId)) {
                _tmpJabberId = null;
              } else {
                _tmpJabberId = _cursor.getString(_cursorIndexOfJabberId);
              }
              final String _tmpAnsweredBy;
              if (_cursor.isNull(_cursorIndexOfAnsweredBy)) {
                _tmpAnsweredBy = null;
              } else {
                _tmpAnsweredBy = _cursor.getString(_cursorIndexOfAnsweredBy);
              }
              final Boolean _tmpCalledBack;
              final Integer _tmp_5;
              if (_cursor.isNull(_cursorIndexOfCalledBack)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfCalledBack);
              }
              if (_tmp_5 == null) {
                _tmpCalledBack = null;
              } else {
                _tmpCalledBack = _tmp_5 != 0;
              }
              final String _tmpCalledBackAuthor;
              if (_cursor.isNull(_cursorIndexOfCalledBackAuthor)) {
                _tmpCalledBackAuthor = null;
              } else {
                _tmpCalledBackAuthor = _cursor.getString(_cursorIndexOfCalledBackAuthor);
              }
              final Date _tmpCalledBackModified;
              final Long _tmp_6;
              if (_cursor.isNull(_cursorIndexOfCalledBackModified)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getLong(_cursorIndexOfCalledBackModified);
              }
              _tmpCalledBackModified = __converters.fromTimestamp(_tmp_6);
              final String _tmpComment;
              if (_cursor.isNull(_cursorIndexOfComment)) {
                _tmpComment = null;
              } else {
                _tmpComment = _cursor.getString(_cursorIndexOfComment);
              }
              final String _tmpCommentAuthor;
              if (_cursor.isNull(_cursorIndexOfCommentAuthor)) {
                _tmpCommentAuthor = null;
              } else {
                _tmpCommentAuthor = _cursor.getString(_cursorIndexOfCommentAuthor);
              }
              final Date _tmpCommentModified;
              final Long _tmp_7;
              if (_cursor.isNull(_cursorIndexOfCommentModified)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getLong(_cursorIndexOfCommentModified);
              }
              _tmpCommentModified = __converters.fromTimestamp(_tmp_7);
              final String _tmp_8;
              if (_cursor.isNull(_cursorIndexOf_id)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getString(_cursorIndexOf_id);
              }
              // The entry is built the same way whichever of the five columns matched the term.
              _tmpJournalEntry = new DbJournalEntry(_tmpCdrId,_tmpMailboxId,_tmpMailboxName,_tmpCalledNumber,_tmpCallerNumber,_tmpCallDescription,_tmpStartTimeMilliseconds,_tmpStartTime,_tmpDuration,_tmpDirection,_tmpResult,_tmpPartial,_tmpFolder,_tmpType,_tmpNames,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpAnsweredBy,_tmpCalledBack,_tmpCalledBackAuthor,_tmpCalledBackModified,_tmpComment,_tmpCommentAuthor,_tmpCommentModified,_tmp_8);
              final DbFunctionKey _tmpFunctionKey;
              // An entry can match through its own fields while having no key, in which case all
              // fk_ columns are NULL and the key stays null.
              if (_cursor.isNull(_cursorIndexOfFkName)
                  && _cursor.isNull(_cursorIndexOfFkState)
                  && _cursor.isNull(_cursorIndexOfFkType)
                  && _cursor.isNull(_cursorIndexOfFkJabberId)
                  && _cursor.isNull(_cursorIndexOfFkEmail)
                  && _cursor.isNull(_cursorIndexOfFkPhoneOne)
                  && _cursor.isNull(_cursorIndexOfFkPhoneTwo)
                  && _cursor.isNull(_cursorIndexOfFkPhoneMobile)
                  && _cursor.isNull(_cursorIndexOfFkPhoneHome)
                  && _cursor.isNull(_cursorIndexOfFkPhoneInternal)
                  && _cursor.isNull(_cursorIndexOfFkFax)
                  && _cursor.isNull(_cursorIndexOfFkImageHash)
                  && _cursor.isNull(_cursorIndexOfFkPosition)
                  && _cursor.isNull(_cursorIndexOfFkChatState)
                  && _cursor.isNull(_cursorIndexOfFkTelephonyState)
                  && _cursor.isNull(_cursorIndexOfFkLastLoadedImageHash)
                  && _cursor.isNull(_cursorIndexOfFkDoNotDisturb)
                  && _cursor.isNull(_cursorIndexOfFkId)) {
                _tmpFunctionKey = null;
              } else {
                final String _tmpFkName;
                if (_cursor.isNull(_cursorIndexOfFkName)) {
                  _tmpFkName = null;
                } else {
                  // fk_name here is the same value the fk_name LIKE tested, so a row matched only
                  // by the key name always has a non-null key.
                  _tmpFkName = _cursor.getString(_cursorIndexOfFkName);
                }
                final FunctionKeyState _tmpFkState;
                final Integer _tmp_9;
                if (_cursor.isNull(_cursorIndexOfFkState)) {
                  _tmp_9 = null;
                } else {
                  _tmp_9 = _cursor.getInt(_cursorIndexOfFkState);
                }
                _tmpFkState = __converters.intToFunctionKeyState(_tmp_9);
                final FunctionKeyType _tmpFkType;
                final Integer _tmp_10;
                if (_cursor.isNull(_cursorIndexOfFkType)) {
                  _tmp_10 = null;
                } else {
                  _tmp_10 = _cursor.getInt(_cursorIndexOfFkType);
                }
                _tmpFkType = __converters.intToFunctionKeyType(_tmp_10);
                final String _tmpFkJabberId;
                if (_cursor.isNull(_cursorIndexOfFkJabberId)) {
                  _tmpFkJabberId = null;
                } else {
                  _tmpFkJabberId = _cursor.getString(_cursorIndexOfFkJabberId);
                }
                final String _tmpFkEmail;
                if (_cursor.isNull(_cursorIndexOfFkEmail)) {
                  _tmpFkEmail = null;
                } else {
                  _tmpFkEmail = _cursor.getString(_cursorIndexOfFkEmail);
                }
                final String _tmpFkPhoneOne;
                if (_cursor.isNull(_cursorIndexOfFkPhoneOne)) {
                  _tmpFkPhoneOne = null;
                } else {
                  _tmpFkPhoneOne = _cursor.getString(_cursorIndexOfFkPhoneOne);
                }
                final String _tmpFkPhoneTwo;
                if (_cursor.isNull(_cursorIndexOfFkPhoneTwo)) {
                  _tmpFkPhoneTwo = null;
                } else {
                  _tmpFkPhoneTwo = _cursor.getString(_cursorIndexOfFkPhoneTwo);
                }
                final String _tmpFkPhoneMobile;
                if (_cursor.isNull(_cursorIndexOfFkPhoneMobile)) {
                  _tmpFkPhoneMobile = null;
                } else {
                  _tmpFkPhoneMobile = _cursor.getString(_cursorIndexOfFkPhoneMobile);
                }
                final String _tmpFkPhoneHome;
                if (_cursor.isNull(_cursorIndexOfFkPhoneHome)) {
                  _tmpFkPhoneHome = null;
                } else {
                  _tmpFkPhoneHome = _cursor.getString(_cursorIndexOfFkPhoneHome);
                }
                final String _tmpFkPhoneInternal;
                if (_cursor.isNull(_cursorIndexOfFkPhoneInternal)) {
                  _tmpFkPhoneInternal = null;
                } else {
                  _tmpFkPhoneInternal = _cursor.getString(_cursorIndexOfFkPhoneInternal);
                }
                final String _tmpFkFax;
                if (_cursor.isNull(_cursorIndexOfFkFax)) {
                  _tmpFkFax = null;
                } else {
                  _tmpFkFax = _cursor.getString(_cursorIndexOfFkFax);
                }
                final String _tmpFkImageHash;
                if (_cursor.isNull(_cursorIndexOfFkImageHash)) {
                  _tmpFkImageHash = null;
                } else {
                  _tmpFkImageHash = _cursor.getString(_cursorIndexOfFkImageHash);
                }
                final int _tmpFkPosition;
                _tmpFkPosition = _cursor.getInt(_cursorIndexOfFkPosition);
                final ChatPresence _tmpFkChatState;
                final Integer _tmp_11;
                if (_cursor.isNull(_cursorIndexOfFkChatState)) {
                  _tmp_11 = null;
                } else {
                  _tmp_11 = _cursor.getInt(_cursorIndexOfFkChatState);
                }
                _tmpFkChatState = __converters.intToChatPresence(_tmp_11);
                final TelephonyState _tmpFkTelephonyState;
                final Integer _tmp_12;
                if (_cursor.isNull(_cursorIndexOfFkTelephonyState)) {
                  _tmp_12 = null;
                } else {
                  _tmp_12 = _cursor.getInt(_cursorIndexOfFkTelephonyState);
                }
                _tmpFkTelephonyState = __converters.intToTelephonyState(_tmp_12);
                final String _tmpFkLastLoadedImageHash;
                if (_cursor.isNull(_cursorIndexOfFkLastLoadedImageHash)) {
                  _tmpFkLastLoadedImageHash = null;
                } else {
                  _tmpFkLastLoadedImageHash = _cursor.getString(_cursorIndexOfFkLastLoadedImageHash);
                }
                final boolean _tmpFkDoNotDisturb;
                final int _tmp_13;
                _tmp_13 = _cursor.getInt(_cursorIndexOfFkDoNotDisturb);
                _tmpFkDoNotDisturb = _tmp_13 != 0;
                final String _tmp_14;
                if (_cursor.isNull(_cursorIndexOfFkId)) {
                  _tmp_14 = null;
                } else {
                  _tmp_14 = _cursor.getString(_cursorIndexOfFkId);
                }
                _tmpFunctionKey = new DbFunctionKey(_tmpFkName,_tmpFkState,_tmpFkType,_tmpFkJabberId,_tmpFkEmail,_tmpFkPhoneOne,_tmpFkPhoneTwo,_tmpFkPhoneMobile,_tmpFkPhoneHome,_tmpFkPhoneInternal,_tmpFkFax,_tmpFkImageHash,_tmpFkPosition,_tmpFkChatState,_tmpFkTelephonyState,_tmpFkLastLoadedImageHash,_tmpFkDoNotDisturb,_tmp_14);
              }
              // Entries whose number matched and whose key name also matched appear once per
              // joined key, not once per matching column.
              _item = new DbJournalEntryWithFunctionKey(_tmpJournalEntry,_tmpFunctionKey);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Combines the group filter with the five-way search. A row must match one of the group ids and
  // at least one LIKE, and the bracketed OR group keeps the AND from binding to only the first
  // LIKE.
  @Override
  public DataSource.Factory<Integer, DbJournalEntryWithFunctionKey> searchEntriesWithFunctionKeysForGroup(
      final String searchTerm, final List<String> groupIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM JOURNAL_ENTRY_TABLE LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE group_id IN (");
    // groupIds must not be null; its size fixes both the placeholder count and where the term
    // positions start.
    final int _inputSize = groupIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND (called_number LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" COLLATE NOCASE OR caller_number LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" COLLATE NOCASE OR call_desc LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" COLLATE NOCASE OR start_time LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" COLLATE NOCASE OR fk_name LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" COLLATE NOCASE) ORDER BY start_time DESC");
    final String _sql = _stringBuilder.toString();
    // Argument layout: group ids first, then five copies of the term. With two ids, the ids take 1
    // and 2, the term takes 3 to 7, and the count is 7.
    final int _argCount = 0 + _inputSize + 5;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound from position 1 in list order; a null id binds NULL and matches nothing
    // through IN.
    for (String _item : groupIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Numbering restarts after the ids, so the first LIKE is 1 + n. Setting each index explicitly
    // keeps it right even if the loop above changes.
    _argIndex = 1 + _inputSize;
    // A null term makes all five LIKEs false, so no rows come back even for ids that match.
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 2 + _inputSize;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 3 + _inputSize;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 4 + _inputSize;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 5 + _inputSize;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    return new DataSource.Factory<Integer, DbJournalEntryWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbJournalEntryWithFunctionKey> create() {
        // The factory shares the statement, already bound with ids and term, with every data
        // source it creates.
        return new LimitOffsetDataSource<DbJournalEntryWithFunctionKey>(__db, _statement, false, true, "JOURNAL_ENTRY_TABLE","FUNCTION_KEY_TABLE") {
          @Override
          protected List<DbJournalEntryWithFunctionKey> convertRows(Cursor _cursor) {
            // This variant has the same result columns as the other four, so the by-name lookups
            // match theirs.
            final int _cursorIndexOfCdrId = CursorUtil.getColumnIndexOrThrow(_cursor, "cdr_id");
            final int _cursorIndexOfMailboxId = CursorUtil.getColumnIndexOrThrow(_cursor, "mailbox_id");
            final int _cursorIndexOfMailboxName = CursorUtil.getColumnIndexOrThrow(_cursor, "mailbox_name");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "caller_number");
            final int _cursorIndexOfCallDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "call_desc");
            final int _cursorIndexOfStartTimeMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time_ms");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
            final int _cursorIndexOfPartial = CursorUtil.getColumnIndexOrThrow(_cursor, "partial");
            final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(_cursor, "names");
            final int _cursorIndexOfVoicemailId = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(_cursor, "jabber_id");
            final int _cursorIndexOfAnsweredBy = CursorUtil.getColumnIndexOrThrow(_cursor, "answeredBy");
            final int _cursorIndexOfCalledBack = CursorUtil.getColumnIndexOrThrow(_cursor, "isCalledBack");
            final int _cursorIndexOfCalledBackAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "calledBackAuthor");
            final int _cursorIndexOfCalledBackModified = CursorUtil.getColumnIndexOrThrow(_cursor, "calledBackModified");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
            final int _cursorIndexOfCommentAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "commentAuthor");
            final int _cursorIndexOfCommentModified = CursorUtil.getColumnIndexOrThrow(_cursor, "commentModified");
            final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfFkName = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_name");
            final int _cursorIndexOfFkState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_state");
            final int _cursorIndexOfFkType = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_type");
            final int _cursorIndexOfFkJabberId = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_jabber_id");
            final int _cursorIndexOfFkEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_email");
            final int _cursorIndexOfFkPhoneOne = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_one");
            final int _cursorIndexOfFkPhoneTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_two");
            final int _cursorIndexOfFkPhoneMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_mobile");
            final int _cursorIndexOfFkPhoneHome = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_home");
            final int _cursorIndexOfFkPhoneInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_internal");
            final int _cursorIndexOfFkFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_fax");
            final int _cursorIndexOfFkImageHash = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_image_hash");
            final int _cursorIndexOfFkPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_position");
            final int _cursorIndexOfFkChatState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_chat_state");
            final int _cursorIndexOfFkTelephonyState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_telephony_state");
            final int _cursorIndexOfFkLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfFkDoNotDisturb = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_do_not_disturb");
            final int _cursorIndexOfFkId = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_id");
            // Holds only this page's rows, each from an allowed group that also matched the term.
            final List<DbJournalEntryWithFunctionKey> _result = new ArrayList<DbJournalEntryWithFunctionKey>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final DbJournalEntryWithFunctionKey _item_1;
              final DbJournalEntry _tmpJournalEntry;
              final String _tmpCdrId;
              if (_cursor.isNull(_cursorIndexOfCdrId)) {
                _tmpCdrId = null;
              } else {
                _tmpCdrId = _cursor.getString(_cursorIndexOfCdrId);
              }
              final String _tmpMailboxId;
              if (_cursor.isNull(_cursorIndexOfMailboxId)) {
                _tmpMailboxId = null;
              } else {
                _tmpMailboxId = _cursor.getString(_cursorIndexOfMailboxId);
              }
              final String _tmpMailboxName;
              if (_cursor.isNull(_cursorIndexOfMailboxName)) {
                _tmpMailboxName = null;
              } else {
                _tmpMailboxName = _cursor.getString(_cursorIndexOfMailboxName);
              }
              final String _tmpCalledNumber;
              if (_cursor.isNull(_cursorIndexOfCalledNumber)) {
                _tmpCalledNumber = null;
              } else {
                _tmpCalledNumber = _cursor.getString(_cursorIndexOfCalledNumber);
              }
              final String _tmpCallerNumber;
              if (_cursor.isNull(_cursorIndexOfCallerNumber)) {
                _tmpCallerNumber = null;
              } else {
                _tmpCallerNumber = _cursor.getString(_cursorIndexOfCallerNumber);
              }
              final String _tmpCallDescription;
              if (_cursor.isNull(_cursorIndexOfCallDescription)) {
                _tmpCallDescription = null;
              } else {
                _tmpCallDescription = _cursor.getString(_cursorIndexOfCallDescription);
              }
              final long _tmpStartTimeMilliseconds;
              _tmpStartTimeMilliseconds = _cursor.getLong(_cursorIndexOfStartTimeMilliseconds);
              final Date _tmpStartTime;
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfStartTime)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfStartTime);
              }
              _tmpStartTime = __converters.fromTimestamp(_tmp);
              final Integer _tmpDuration;
              if (_cursor.isNull(_cursorIndexOfDuration)) {
                _tmpDuration = null;
              } else {
                _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
              }
              final CallListEntryDirection _tmpDirection;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfDirection)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfDirection);
              }
              _tmpDirection = __converters.intToCallListEntryDirection(_tmp_1);
              final CallListEntryResult _tmpResult;
              final Integer _tmp_2;
              if (_cursor.isNull(_cursorIndexOfResult)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getInt(_cursorIndexOfResult);
              }
              _tmpResult = __converters.intToCallListEntryResult(_tmp_2);
              final Boolean _tmpPartial;
              final Integer _tmp_3;
              if (_cursor.isNull(_cursorIndexOfPartial)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getInt(_cursorIndexOfPartial);
              }
              if (_tmp_3 == null) {
                _tmpPartial = null;
              } else {
                _tmpPartial = _tmp_3 != 0;
              }
              final Integer _tmpFolder;
              if (_cursor.isNull(_cursorIndexOfFolder)) {
                _tmpFolder = null;
              } else {
                _tmpFolder = _cursor.getInt(_cursorIndexOfFolder);
              }
              final JournalEntryType _tmpType;
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfType);
              }
              _tmpType = __converters.intToJournalEntryType(_tmp_4);
              final String _tmpNames;
              if (_cursor.isNull(_cursorIndexOfNames)) {
                _tmpNames = null;
              } else {
                _tmpNames = _cursor.getString(_cursorIndexOfNames);
              }
              final String _tmpVoicemailId;
              if (_cursor.isNull(_cursorIndexOfVoicemailId)) {
                _tmpVoicemailId = null;
              } else {
                _tmpVoicemailId = _cursor.getString(_cursorIndexOfVoicemailId);
              }
              // For these rows group_id is one of the requested ids, as the IN filter demands.
              final String _tmpGroupId;
              if (_cursor.isNull(_cursorIndexOfGroupId)) {
                _tmpGroupId = null;
              } else {
                _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
              }
              final String _tmpJabberId;
              if (_cursor.isNull(_cursorIndexOfJabberId)) {
                _tmpJabberId = null;
              } else {
                _tmpJabberId = _cursor.getString(_cursorIndexOfJabberId);
              }
              final String _tmpAnsweredBy;
              if (_cursor.isNull(_cursorIndexOfAnsweredBy)) {
                _tmpAnsweredBy = null;
              } else {
                _tmpAnsweredBy = _cursor.getString(_cursorIndexOfAnsweredBy);
              }
              final Boolean _tmpCalledBack;
              final Integer _tmp_5;
              if (_cursor.isNull(_cursorIndexOfCalledBack)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfCalledBack);
              }
              if (_tmp_5 == null) {
                _tmpCalledBack = null;
              } else {
                _tmpCalledBack = _tmp_5 != 0;
              }
              final String _tmpCalledBackAuthor;
              if (_cursor.isNull(_cursorIndexOfCalledBackAuthor)) {
                _tmpCalledBackAuthor = null;
              } else {
                _tmpCalledBackAuthor = _cursor.getString(_cursorIndexOfCalledBackAuthor);
              }
              final Date _tmpCalledBackModified;
              final Long _tmp_6;
              if (_cursor.isNull(_cursorIndexOfCalledBackModified)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getLong(_cursorIndexOfCalledBackModified);
              }
              _tmpCalledBackModified = __converters.fromTimestamp(_tmp_6);
              final String _tmpComment;
              if (_cursor.isNull(_cursorIndexOfComment)) {
                _tmpComment = null;
              } else {
                _tmpComment = _cursor.getString(_cursorIndexOfComment);
              }
              final String _tmpCommentAuthor;
              if (_cursor.isNull(_cursorIndexOfCommentAuthor)) {
                _tmpCommentAuthor = null;
              } else {
                _tmpCommentAuthor = _cursor.getString(_cursorIndexOfCommentAuthor);
              }
              final Date _tmpCommentModified;
              final Long _tmp_7;
              if (_cursor.isNull(_cursorIndexOfCommentModified)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getLong(_cursorIndexOfCommentModified);
              }
              _tmpCommentModified = __converters.fromTimestamp(_tmp_7);
              final String _tmp_8;
              if (_cursor.isNull(_cursorIndexOf_id)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getString(_cursorIndexOf_id);
              }
              // The entry is complete here whether or not a function key follows.
              _tmpJournalEntry = new DbJournalEntry(_tmpCdrId,_tmpMailboxId,_tmpMailboxName,_tmpCalledNumber,_tmpCallerNumber,_tmpCallDescription,_tmpStartTimeMilliseconds,_tmpStartTime,_tmpDuration,_tmpDirection,_tmpResult,_tmpPartial,_tmpFolder,_tmpType,_tmpNames,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpAnsweredBy,_tmpCalledBack,_tmpCalledBackAuthor,_tmpCalledBackModified,_tmpComment,_tmpCommentAuthor,_tmpCommentModified,_tmp_8);
              final DbFunctionKey _tmpFunctionKey;
              // Entries matched through their own fields still appear when they have no key,
              // paired with null.
              if (_cursor.isNull(_cursorIndexOfFkName)
                  && _cursor.isNull(_cursorIndexOfFkState)
                  && _cursor.isNull(_cursorIndexOfFkType)
                  && _cursor.isNull(_cursorIndexOfFkJabberId)
                  && _cursor.isNull(_cursorIndexOfFkEmail)
                  && _cursor.isNull(_cursorIndexOfFkPhoneOne)
                  && _cursor.isNull(_cursorIndexOfFkPhoneTwo)
                  && _cursor.isNull(_cursorIndexOfFkPhoneMobile)
                  && _cursor.isNull(_cursorIndexOfFkPhoneHome)
                  && _cursor.isNull(_cursorIndexOfFkPhoneInternal)
                  && _cursor.isNull(_cursorIndexOfFkFax)
                  && _cursor.isNull(_cursorIndexOfFkImageHash)
                  && _cursor.isNull(_cursorIndexOfFkPosition)
                  && _cursor.isNull(_cursorIndexOfFkChatState)
                  && _cursor.isNull(_cursorIndexOfFkTelephonyState)
                  && _cursor.isNull(_cursorIndexOfFkLastLoadedImageHash)
                  && _cursor.isNull(_cursorIndexOfFkDoNotDisturb)
                  && _cursor.isNull(_cursorIndexOfFkId)) {
                _tmpFunctionKey = null;
              } else {
                final String _tmpFkName;
                if (_cursor.isNull(_cursorIndexOfFkName)) {
                  _tmpFkName = null;
                } else {
                  _tmpFkName = _cursor.getString(_cursorIndexOfFkName);
                }
                final FunctionKeyState _tmpFkState;
                final Integer _tmp_9;
                if (_cursor.isNull(_cursorIndexOfFkState)) {
                  _tmp_9 = null;
                } else {
                  _tmp_9 = _cursor.getInt(_cursorIndexOfFkState);
                }
                _tmpFkState = __converters.intToFunctionKeyState(_tmp_9);
                final FunctionKeyType _tmpFkType;
                final Integer _tmp_10;
                if (_cursor.isNull(_cursorIndexOfFkType)) {
                  _tmp_10 = null;
                } else {
                  _tmp_10 = _cursor.getInt(_cursorIndexOfFkType);
                }
                _tmpFkType = __converters.intToFunctionKeyType(_tmp_10);
                final String _tmpFkJabberId;
                if (_cursor.isNull(_cursorIndexOfFkJabberId)) {
                  _tmpFkJabberId = null;
                } else {
                  _tmpFkJabberId = _cursor.getString(_cursorIndexOfFkJabberId);
                }
                final String _tmpFkEmail;
                if (_cursor.isNull(_cursorIndexOfFkEmail)) {
                  _tmpFkEmail = null;
                } else {
                  _tmpFkEmail = _cursor.getString(_cursorIndexOfFkEmail);
                }
                final String _tmpFkPhoneOne;
                if (_cursor.isNull(_cursorIndexOfFkPhoneOne)) {
                  _tmpFkPhoneOne = null;
                } else {
                  _tmpFkPhoneOne = _cursor.getString(_cursorIndexOfFkPhoneOne);
                }
                final String _tmpFkPhoneTwo;
                if (_cursor.isNull(_cursorIndexOfFkPhoneTwo)) {
                  _tmpFkPhoneTwo = null;
                } else {
                  _tmpFkPhoneTwo = _cursor.getString(_cursorIndexOfFkPhoneTwo);
                }
                final String _tmpFkPhoneMobile;
                if (_cursor.isNull(_cursorIndexOfFkPhoneMobile)) {
                  _tmpFkPhoneMobile = null;
                } else {
                  _tmpFkPhoneMobile = _cursor.getString(_cursorIndexOfFkPhoneMobile);
                }
                final String _tmpFkPhoneHome;
                if (_cursor.isNull(_cursorIndexOfFkPhoneHome)) {
                  _tmpFkPhoneHome = null;
                } else {
                  _tmpFkPhoneHome = _cursor.getString(_cursorIndexOfFkPhoneHome);
                }
                final String _tmpFkPhoneInternal;
                if (_cursor.isNull(_cursorIndexOfFkPhoneInternal)) {
                  _tmpFkPhoneInternal = null;
                } else {
                  _tmpFkPhoneInternal = _cursor.getString(_cursorIndexOfFkPhoneInternal);
                }
                final String _tmpFkFax;
                if (_cursor.isNull(_cursorIndexOfFkFax)) {
                  _tmpFkFax = null;
                } else {
                  _tmpFkFax = _cursor.getString(_cursorIndexOfFkFax);
                }
                final String _tmpFkImageHash;
                if (_cursor.isNull(_cursorIndexOfFkImageHash)) {
                  _tmpFkImageHash = null;
                } else {
                  _tmpFkImageHash = _cursor.getString(_cursorIndexOfFkImageHash);
                }
                final int _tmpFkPosition;
                _tmpFkPosition = _cursor.getInt(_cursorIndexOfFkPosition);
                final ChatPresence _tmpFkChatState;
                final Integer _tmp_11;
                if (_cursor.isNull(_cursorIndexOfFkChatState)) {
                  _tmp_11 = null;
                } else {
                  _tmp_11 = _cursor.getInt(_cursorIndexOfFkChatState);
                }
                _tmpFkChatState = __converters.intToChatPresence(_tmp_11);
                final TelephonyState _tmpFkTelephonyState;
                final Integer _tmp_12;
                if (_cursor.isNull(_cursorIndexOfFkTelephonyState)) {
                  _tmp_12 = null;
                } else {
                  _tmp_12 = _cursor.getInt(_cursorIndexOfFkTelephonyState);
                }
                _tmpFkTelephonyState = __converters.intToTelephonyState(_tmp_12);
                final String _tmpFkLastLoadedImageHash;
                if (_cursor.isNull(_cursorIndexOfFkLastLoadedImageHash)) {
                  _tmpFkLastLoadedImageHash = null;
                } else {
                  _tmpFkLastLoadedImageHash = _cursor.getString(_cursorIndexOfFkLastLoadedImageHash);
                }
                final boolean _tmpFkDoNotDisturb;
                final int _tmp_13;
                _tmp_13 = _cursor.getInt(_cursorIndexOfFkDoNotDisturb);
                _tmpFkDoNotDisturb = _tmp_13 != 0;
                final String _tmp_14;
                if (_cursor.isNull(_cursorIndexOfFkId)) {
                  _tmp_14 = null;
                } else {
                  _tmp_14 = _cursor.getString(_cursorIndexOfFkId);
                }
                // The key is built only when at least one fk_ column held a value, and it carries
                // the row's fk_id as its id.
                _tmpFunctionKey = new DbFunctionKey(_tmpFkName,_tmpFkState,_tmpFkType,_tmpFkJabberId,_tmpFkEmail,_tmpFkPhoneOne,_tmpFkPhoneTwo,_tmpFkPhoneMobile,_tmpFkPhoneHome,_tmpFkPhoneInternal,_tmpFkFax,_tmpFkImageHash,_tmpFkPosition,_tmpFkChatState,_tmpFkTelephonyState,_tmpFkLastLoadedImageHash,_tmpFkDoNotDisturb,_tmp_14);
              }
              _item_1 = new DbJournalEntryWithFunctionKey(_tmpJournalEntry,_tmpFunctionKey);
              _result.add(_item_1);
            }
            // Returned in the query's start_time DESC order within the page.
            return _result;
          }
        };
      }
    };
  }

  // Blocking read of the _id of every entry of the given type, latest first. The cursor is closed
  // and the pooled query released in finally, whether the loop finishes or throws.
  @Override
  public List<String> getIds(final JournalEntryType type) {
    final String _sql = "SELECT _id FROM JOURNAL_ENTRY_TABLE WHERE type = ? ORDER BY start_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Integer _tmp;
    // The type goes through the same converter used at insert. A null code binds NULL and returns
    // an empty list, since `type = NULL` matches nothing.
    _tmp = __converters.journalEntryTypeToInt(type);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used directly and not copied into memory first; rows are read from
    // it below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Only one column is selected, so index 0 is read. A NULL _id becomes a null list element
        // instead of being skipped.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same as getIds but returns jabber_id. Elements may be null for entries without one, and a
  // value can repeat when several entries share a jabber id, because there is no DISTINCT.
  @Override
  public List<String> getJabberIds(final JournalEntryType type) {
    final String _sql = "SELECT jabber_id FROM JOURNAL_ENTRY_TABLE WHERE type = ? ORDER BY start_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Integer _tmp;
    _tmp = __converters.journalEntryTypeToInt(type);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // One list slot per matching row, including rows whose jabber_id is NULL.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deferred delete of the entries whose _id is in ids, across every type, since this filter
  // ignores type. The SQL depends on the list's size, so a fresh statement is compiled on each run
  // instead of using a shared one. The list is read only when the Completable runs.
  @Override
  public Completable deleteItemByIds(final List<String> ids) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM JOURNAL_ENTRY_TABLE WHERE _id IN (");
        // ids must not be null when the Completable runs; size() is called on it directly.
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Prepares the text built above. With an empty list the clause is IN (), which deletes
        // nothing.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Ids are bound from position 1 in list order. A null id binds NULL, which IN never
        // matches.
        for (String _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        // Binding happens before the transaction starts and only the execution is inside it. A
        // failing delete rolls back and reaches the subscriber as an error.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Returns an empty list. The Converters this class needs are created in its own field, so none
  // have to be supplied to the database from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
