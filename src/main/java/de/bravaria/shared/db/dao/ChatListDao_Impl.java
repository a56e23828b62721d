/*
 * Reads and writes journal rows in JOURNAL_ENTRY_TABLE and chat list rows in DbChatList, often
 * joined with FUNCTION_KEY_TABLE, as the concrete form of the abstract ChatListDao. The
 * constructor prepares reusable insert, delete and update statements, all sharing one Converters
 * instance for the Date, enum and Boolean columns. The write methods run these statements inside a
 * database transaction, either on the calling thread or when an RxJava Single or Completable is
 * subscribed. Paged reads hand back DataSource factories whose sources pair each row with its
 * function key or with null. Three methods only wrap the superclass logic in a transaction.
 */
package de.bravaria.shared.db.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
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
import de.bravaria.shared.db.entities.DbChatList;
import de.bravaria.shared.db.entities.DbChatListWithFunctionKey;
import de.bravaria.shared.db.entities.DbChatMessage;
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
 * Every query here names its tables and columns as plain strings. A rename in an entity or in the
 * schema must be copied into these strings, or the reads throw when a column lookup by name fails.
 */
public final class ChatListDao_Impl extends ChatListDao {
  /**
   * All statements, transactions and paging sources run on this database. When a transaction is
   * already open on the calling thread, each method's own beginTransaction nests inside it, so the
   * work commits only when the outer transaction does.
   */
  private final RoomDatabase __db;

  /**
   * Insert with OR IGNORE: a row that clashes with an existing row on a key or unique column is
   * skipped, and the stored row stays as it was. insert, insertSynchronously, insertIgnoreId,
   * insertAll and insertAllSynchronously all use this adapter.
   */
  private final EntityInsertionAdapter<DbJournalEntry> __insertionAdapterOfDbJournalEntry;

  /**
   * Insert with OR REPLACE: on a clash, SQLite removes the stored row and writes the new one, so
   * every column takes the new value, including nulls. Only insertOrUpdateEntry uses this adapter.
   */
  private final EntityInsertionAdapter<DbJournalEntry> __insertionAdapterOfDbJournalEntry_1;

  /**
   * Deletes the row whose type and _id match the given entry. No other field of the entry is read.
   */
  private final EntityDeletionOrUpdateAdapter<DbJournalEntry> __deletionAdapterOfDbJournalEntry;

  /**
   * Rewrites all 26 columns of the row found by the entry's own type and _id. If no such row
   * exists, nothing changes and nothing is inserted.
   */
  private final EntityDeletionOrUpdateAdapter<DbJournalEntry> __updateAdapterOfDbJournalEntry;

  /**
   * Each shared statement is compiled on first acquire and reused after that. Every method that
   * acquires one releases it in a finally block, so the next caller can reuse it even after a
   * failure.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteEntryWithId;

  /**
   * Unlike the _id based delete, this statement can remove several rows, because several rows of
   * one type may share a jabber_id.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteEntryWithJabberId;

  /**
   * Backs deleteAllNotifications. Its SQL has no WHERE clause, so it empties the whole journal
   * table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNotifications;

  /**
   * Backs deleteAllChatLists. It removes only the rows whose type column holds the literal 2 and
   * leaves rows of every other type in place.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllChatLists;

  /**
   * Backs updateLastMessageAndNames. The twin statement below does the same but leaves the names
   * column untouched.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastMessageAndNames;

  /**
   * Backs updateLastMessage. It touches call_desc and start_time only, on type-2 rows with the
   * given jabber_id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastMessage;

  /**
   * One converter object serves every bind and every read in this class. It turns Date values into
   * longs and enums into integers, and back again. The code treats each of its results as possibly
   * null and binds SQL NULL in that case.
   */
  private final Converters __converters = new Converters();

  /**
   * Sets up every adapter and shared statement against the given database. No SQL is compiled or
   * run here; each statement is compiled the first time it is acquired.
   */
  public ChatListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The two insertion adapters below bind exactly the same values. Only the conflict clause in
    // their SQL differs.
    this.__insertionAdapterOfDbJournalEntry = new EntityInsertionAdapter<DbJournalEntry>(__db) {
      @Override
      public String createQuery() {
        // Lists 26 columns with 26 placeholders. The bind method fills them by position, so the
        // column list and the numbers in bind must always change together. _id sits last, at
        // position 26.
        return "INSERT OR IGNORE INTO `JOURNAL_ENTRY_TABLE` (`cdr_id`,`mailbox_id`,`mailbox_name`,`called_number`,`caller_number`,`call_desc`,`start_time_ms`,`start_time`,`duration`,`direction`,`result`,`partial`,`folder`,`type`,`names`,`voicemail_id`,`group_id`,`jabber_id`,`answeredBy`,`isCalledBack`,`calledBackAuthor`,`calledBackModified`,`comment`,`commentAuthor`,`commentModified`,`_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each reference-typed getter is null-checked, and a null value is bound as SQL NULL. Only
      // position 7 is bound without a check, because its getter returns a primitive long.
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
        // start_time_ms and start_time are separate columns. The first takes the raw long
        // unchanged; the second takes whatever long the converter makes from the Date. Nothing
        // here derives one column from the other.
        stmt.bindLong(7, value.getStartTimeMilliseconds());
        final Long _tmp;
        // A null start time makes the converter return null here, and start_time is then bound as
        // NULL rather than 0.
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
        // Direction and result are stored as the integers the converter picks. Reading them back
        // relies on the reverse converter methods mapping those integers to the same enum values.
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
        // A Boolean is stored as an integer: true becomes 1, false becomes 0, and null stays NULL
        // instead of turning into false. For example, getPartial() returning false binds 0 at
        // position 12.
        final Integer _tmp_3;
        final Boolean _tmp_4;
        _tmp_4 = value.getPartial();
        if (_tmp_4 == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _tmp_4 ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        // folder is a nullable Integer, bound as a long when present.
        if (value.getFolder() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getFolder());
        }
        final Integer _tmp_5;
        // The type column is data, but it is also half of the pair that delete and update use to
        // find a row. The integer bound here must therefore match the one those statements bind
        // for the same enum value.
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
        final Boolean _tmp_7;
        // isCalledBack uses the same three-way Boolean mapping as partial, at position 20.
        _tmp_7 = value.isCalledBack();
        if (_tmp_7 == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _tmp_7 ? 1 : 0;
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
        // Both modification stamps, at positions 22 and 25, go through the same Date-to-long
        // converter as start_time, so all three columns share one stored format.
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
        // _id is the last placeholder. Together with type at position 14, it is what the delete
        // and update statements use to look rows up.
        if (value.get_id() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.get_id());
        }
      }
    };
    // Same column list and the same binding as the adapter above. A change to one of the two bind
    // methods has to be copied into the other.
    this.__insertionAdapterOfDbJournalEntry_1 = new EntityInsertionAdapter<DbJournalEntry>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes any stored row that clashes on a key or unique column before
        // inserting. Columns the new entry leaves null are not kept from the old row; they end up
        // NULL.
        return "INSERT OR REPLACE INTO `JOURNAL_ENTRY_TABLE` (`cdr_id`,`mailbox_id`,`mailbox_name`,`called_number`,`caller_number`,`call_desc`,`start_time_ms`,`start_time`,`duration`,`direction`,`result`,`partial`,`folder`,`type`,`names`,`voicemail_id`,`group_id`,`jabber_id`,`answeredBy`,`isCalledBack`,`calledBackAuthor`,`calledBackModified`,`comment`,`commentAuthor`,`commentModified`,`_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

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
        // The primitive start time again goes in unchanged. A value of 0 is stored as 0, never as
        // NULL.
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
        final Boolean _tmp_4;
        _tmp_4 = value.getPartial();
        if (_tmp_4 == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _tmp_4 ? 1 : 0;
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
        // If the type is null, NULL is bound at position 14. A row stored that way can never be
        // matched later by delete or update, because `type = NULL` is never true in SQL.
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
        final Boolean _tmp_7;
        _tmp_7 = value.isCalledBack();
        if (_tmp_7 == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _tmp_7 ? 1 : 0;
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
        // A null _id is bound as NULL. For the same reason as with type, `_id = ?` lookups cannot
        // reach such a row afterwards.
        if (value.get_id() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.get_id());
        }
      }
    };
    // handle binds one entity and runs the DELETE. It reports how many rows were removed, but
    // delete() below discards that number.
    this.__deletionAdapterOfDbJournalEntry = new EntityDeletionOrUpdateAdapter<DbJournalEntry>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by the pair of type and _id, so two entries that share an _id but
        // differ in type are separate rows. For example, deleting an entry of one type with _id
        // "a" leaves an entry of another type with _id "a" in place.
        return "DELETE FROM `JOURNAL_ENTRY_TABLE` WHERE `type` = ? AND `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbJournalEntry value) {
        // Placeholder 1 takes the type and placeholder 2 the _id, in the order of the WHERE
        // clause.
        final Integer _tmp;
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
    // Used only by update(). It matches rows on the same pair of columns as the deletion adapter.
    this.__updateAdapterOfDbJournalEntry = new EntityDeletionOrUpdateAdapter<DbJournalEntry>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, if the new values break a constraint the statement fails, its changes are
        // undone, and the exception reaches the caller of update().
        return "UPDATE OR ABORT `JOURNAL_ENTRY_TABLE` SET `cdr_id` = ?,`mailbox_id` = ?,`mailbox_name` = ?,`called_number` = ?,`caller_number` = ?,`call_desc` = ?,`start_time_ms` = ?,`start_time` = ?,`duration` = ?,`direction` = ?,`result` = ?,`partial` = ?,`folder` = ?,`type` = ?,`names` = ?,`voicemail_id` = ?,`group_id` = ?,`jabber_id` = ?,`answeredBy` = ?,`isCalledBack` = ?,`calledBackAuthor` = ?,`calledBackModified` = ?,`comment` = ?,`commentAuthor` = ?,`commentModified` = ?,`_id` = ? WHERE `type` = ? AND `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbJournalEntry value) {
        // Positions 1 to 26 carry the new values in the same order as the insert adapters.
        // Positions 27 and 28 carry the key for the WHERE clause.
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
        final Boolean _tmp_4;
        _tmp_4 = value.getPartial();
        if (_tmp_4 == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _tmp_4 ? 1 : 0;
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
        final Boolean _tmp_7;
        _tmp_7 = value.isCalledBack();
        if (_tmp_7 == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _tmp_7 ? 1 : 0;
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
        // The key is read from the same entity as the new values, so type and _id are rewritten
        // with the values they already hold. An entry whose type or _id was changed in memory
        // therefore matches no stored row, and update() changes nothing.
        final Integer _tmp_10;
        _tmp_10 = __converters.journalEntryTypeToInt(value.getType());
        if (_tmp_10 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_10);
        }
        // Position 28 repeats the _id from position 26, here used as the lookup value.
        if (value.get_id() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.get_id());
        }
      }
    };
    // Same condition as the deletion adapter, but it takes the type and id as separate arguments
    // instead of a whole entity.
    this.__preparedStmtOfDeleteEntryWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM JOURNAL_ENTRY_TABLE WHERE type = ? AND _id = ?";
        return _query;
      }
    };
    // Matches on type and jabber_id, so every entry of that type for one contact is removed at
    // once.
    this.__preparedStmtOfDeleteEntryWithJabberId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM JOURNAL_ENTRY_TABLE WHERE type = ? AND jabber_id = ?";
        return _query;
      }
    };
    // Removes every row of the journal table, of every type.
    this.__preparedStmtOfDeleteAllNotifications = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM JOURNAL_ENTRY_TABLE";
        return _query;
      }
    };
    // The type is the literal 2 here and in the two update statements below, not a bound value.
    // These three statements therefore always address the same set of rows, whatever integers the
    // converter produces.
    this.__preparedStmtOfDeleteAllChatLists = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM JOURNAL_ENTRY_TABLE WHERE type = 2";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastMessageAndNames = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets call_desc, names and start_time on every type-2 row with the given jabber_id.
        // Nothing is inserted when no row matches, and when several rows match, all of them
        // change.
        final String _query = "UPDATE JOURNAL_ENTRY_TABLE SET call_desc = ?, names = ?, start_time = ? WHERE type = 2 AND jabber_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Like the statement above, but names keeps its stored value.
        final String _query = "UPDATE JOURNAL_ENTRY_TABLE SET call_desc = ?, start_time = ? WHERE type = 2 AND jabber_id = ?";
        return _query;
      }
    };
  }

  /**
   * Reports that this DAO needs no converter supplied from outside, because it creates its own
   * Converters instance.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Nothing is written until the Single is subscribed, and each subscription runs the insert
   * again. The Single emits the new row id, or -1 when OR IGNORE skipped the row. For example,
   * subscribing twice with the same entry emits an id the first time and -1 the second.
   */
  @Override
  public Single<Long> insert(final DbJournalEntry item) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The transaction commits only if setTransactionSuccessful is reached. If the insert
        // throws, that call is skipped, endTransaction rolls back, and the error reaches the
        // subscriber.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfDbJournalEntry.insertAndReturnId(item);
          // Marks the work for commit. The actual commit happens in endTransaction in the finally
          // block.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Runs immediately on the calling thread, with no Rx wrapper and no return value.
   */
  @Override
  public void insertSynchronously(final DbJournalEntry item) {
    // Room's guard: it throws when a suspending transaction is active on this database but is not
    // held by the current thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the OR IGNORE adapter and does not read back the row id, so a clashing entry is
      // dropped without any signal.
      __insertionAdapterOfDbJournalEntry.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The same write as insertSynchronously, deferred until subscription. It completes normally even
   * when the row was ignored, so callers cannot tell the two outcomes apart.
   */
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

  /**
   * All items go in inside one transaction: if any insert throws, none of them is kept. Clashing
   * items are skipped one at a time without failing the batch. An empty list still opens and
   * commits an empty transaction.
   */
  @Override
  public Completable insertAll(final List<? extends DbJournalEntry> items) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter loops over the list, binding and executing the same compiled statement for
          // each item.
          __insertionAdapterOfDbJournalEntry.insert(items);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * The blocking form of insertAll, with the same all-or-nothing transaction. It runs on the
   * calling thread.
   */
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

  /**
   * Uses the OR REPLACE adapter and emits the row id of the newly written row. The previous row
   * with the same key is deleted first, so none of its column values survive.
   */
  @Override
  public Single<Long> insertOrUpdateEntry(final DbJournalEntry fax) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The parameter is named fax but may be any journal entry; the adapter does not look at
          // its type.
          final Long _result = __insertionAdapterOfDbJournalEntry_1.insertAndReturnId(fax);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Deferred until subscription. It completes normally even when no row matched the entry's type
   * and _id.
   */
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

  /**
   * Deferred until subscription. It completes normally when no row has the entry's type and _id,
   * because handle then just counts zero rows. It fails only if the OR ABORT statement throws.
   */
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

  /**
   * Runs the superclass method inside one transaction, so all of its reads and writes commit
   * together. If it throws, setTransactionSuccessful is skipped and everything it wrote is rolled
   * back. Transactions opened by the methods it calls nest inside this one.
   */
  @Override
  public void insertAndSyncEntries(final List<DbJournalEntry> entries) {
    __db.beginTransaction();
    try {
      ChatListDao_Impl.super.insertAndSyncEntries(entries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the superclass method in one transaction: whatever lookups and writes it makes become
   * visible together, or not at all if it throws.
   */
  @Override
  public void setLastReceivedMessage(final DbChatMessage lastStoredMessage, final String with,
      final String names) {
    __db.beginTransaction();
    try {
      ChatListDao_Impl.super.setLastReceivedMessage(lastStoredMessage, with, names);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the superclass method in one transaction, so its inserts and deletes commit as one unit
   * or are rolled back together.
   */
  @Override
  public void insertAndDeleteDuplicates(final List<DbJournalEntry> entries) {
    __db.beginTransaction();
    try {
      ChatListDao_Impl.super.insertAndDeleteDuplicates(entries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Arguments are bound before the transaction starts. The statement is taken from the shared
   * slot, and the finally block hands it back whether the delete succeeds or throws.
   */
  @Override
  public void deleteEntryWithId(final JournalEntryType type, final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEntryWithId.acquire();
    int _argIndex = 1;
    final Integer _tmp;
    // The enum goes through the same converter as the entity binding, so a given JournalEntryType
    // matches the rows stored with it. A null type binds NULL and deletes nothing.
    _tmp = __converters.journalEntryTypeToInt(type);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    // A null id binds NULL, and because `_id = NULL` is never true, nothing is deleted.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded, so the caller cannot tell whether anything
      // matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement is returned only once the transaction is
      // closed.
      __preparedStmtOfDeleteEntryWithId.release(_stmt);
    }
  }

  /**
   * Blocking call that runs on the calling thread inside its own transaction.
   */
  @Override
  public void deleteEntryWithJabberId(final JournalEntryType type, final String jabberId) {
    __db.assertNotSuspendingTransaction();
    // If another caller is already holding the shared statement, acquire gives back a separately
    // compiled one, and release then leaves the shared slot alone.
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
    if (jabberId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jabberId);
    }
    __db.beginTransaction();
    try {
      // Every row of that type with this jabber id goes in one statement. A null jabberId matches
      // none.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEntryWithJabberId.release(_stmt);
    }
  }

  /**
   * Nothing runs until subscription. Each subscription empties the table again.
   */
  @Override
  public Completable deleteAllNotifications() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired inside the callable, so each subscription acquires and
        // releases it for itself.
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

  /**
   * Deferred like the other Completable deletes. Only type-2 rows are removed; rows of other types
   * stay.
   */
  @Override
  public Completable deleteAllChatLists() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllChatLists.acquire();
        __db.beginTransaction();
        try {
          // The number of removed rows is not reported to the subscriber.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllChatLists.release(_stmt);
        }
      }
    });
  }

  /**
   * Blocking update that runs on the caller's thread. The parameters arrive in a different order
   * from the placeholders they fill.
   */
  @Override
  public void updateLastMessageAndNames(final String with, final String names,
      final String lastMessage, final Date lastMessageDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMessageAndNames.acquire();
    // Placeholders follow the SET order, not the parameter order: lastMessage at 1, names at 2,
    // the converted date at 3 and with at 4. For example, updateLastMessageAndNames("j", "N",
    // "hi", d) sets call_desc to "hi", names to "N" and start_time to d's long on type-2 rows
    // whose jabber_id is "j".
    int _argIndex = 1;
    if (lastMessage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastMessage);
    }
    _argIndex = 2;
    if (names == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, names);
    }
    _argIndex = 3;
    final Long _tmp;
    // A null date binds NULL and clears start_time. Such rows then sort last in the start_time
    // DESC queries, because SQLite treats NULL as smaller than any value.
    _tmp = __converters.dateToTimestamp(lastMessageDate);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 4;
    if (with == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, with);
    }
    // If a transaction is already open on this thread, this one nests inside it and commits with
    // it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLastMessageAndNames.release(_stmt);
    }
  }

  /**
   * Same shape as updateLastMessageAndNames, but without a names argument.
   */
  @Override
  public void updateLastMessage(final String with, final String lastMessage,
      final Date lastMessageDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMessage.acquire();
    // Placeholders: lastMessage at 1, the converted date at 2 and with at 3. When no type-2 row
    // has that jabber_id, nothing is written.
    int _argIndex = 1;
    if (lastMessage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastMessage);
    }
    _argIndex = 2;
    final Long _tmp;
    _tmp = __converters.dateToTimestamp(lastMessageDate);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    if (with == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, with);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Returned to the shared slot only after the transaction has ended, even if the update
      // threw.
      __db.endTransaction();
      __preparedStmtOfUpdateLastMessage.release(_stmt);
    }
  }

  /**
   * Returns a factory; no query runs until the paging library asks it for a source and loads a
   * page.
   */
  @Override
  public DataSource.Factory<Integer, DbJournalEntryWithFunctionKey> observeEntriesWithFunctionKeys(
      ) {
    // The LEFT JOIN keeps every journal entry, including those with a NULL jabber_id. An entry
    // that matches two function keys comes out as two rows, so the paged list can contain the same
    // entry twice.
    final String _sql = "SELECT * FROM JOURNAL_ENTRY_TABLE LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) ORDER BY start_time DESC";
    // This one query object, with no arguments, is shared by every source the factory creates and
    // is not released here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, DbJournalEntryWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbJournalEntryWithFunctionKey> create() {
        // The source pages the query with LIMIT and OFFSET and counts it to get the total. Listing
        // both tables makes it invalidate when either changes, so a function key update also
        // refreshes the list. The flags request no wrapping transaction and register the table
        // observer straight away.
        return new LimitOffsetDataSource<DbJournalEntryWithFunctionKey>(__db, _statement, false, true, new String[]{"JOURNAL_ENTRY_TABLE","FUNCTION_KEY_TABLE"}) {
          @Override
          protected List<DbJournalEntryWithFunctionKey> convertRows(Cursor cursor) {
            // Column positions are looked up by name, so the order `SELECT *` produces does not
            // matter, and a missing name throws. The fk_ prefix on every function key column keeps
            // those names apart from the journal columns.
            final int _cursorIndexOfCdrId = CursorUtil.getColumnIndexOrThrow(cursor, "cdr_id");
            final int _cursorIndexOfMailboxId = CursorUtil.getColumnIndexOrThrow(cursor, "mailbox_id");
            final int _cursorIndexOfMailboxName = CursorUtil.getColumnIndexOrThrow(cursor, "mailbox_name");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(cursor, "caller_number");
            final int _cursorIndexOfCallDescription = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
            final int _cursorIndexOfStartTimeMilliseconds = CursorUtil.getColumnIndexOrThrow(cursor, "start_time_ms");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(cursor, "result");
            final int _cursorIndexOfPartial = CursorUtil.getColumnIndexOrThrow(cursor, "partial");
            final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(cursor, "folder");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(cursor, "names");
            final int _cursorIndexOfVoicemailId = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
            final int _cursorIndexOfAnsweredBy = CursorUtil.getColumnIndexOrThrow(cursor, "answeredBy");
            final int _cursorIndexOfCalledBack = CursorUtil.getColumnIndexOrThrow(cursor, "isCalledBack");
            final int _cursorIndexOfCalledBackAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackAuthor");
            final int _cursorIndexOfCalledBackModified = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackModified");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(cursor, "comment");
            final int _cursorIndexOfCommentAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "commentAuthor");
            final int _cursorIndexOfCommentModified = CursorUtil.getColumnIndexOrThrow(cursor, "commentModified");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfJabberId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "fk_email");
            final int _cursorIndexOfPhoneOne = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_one");
            final int _cursorIndexOfPhoneTwo = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_two");
            final int _cursorIndexOfPhoneMobile = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_mobile");
            final int _cursorIndexOfPhoneHome = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_home");
            final int _cursorIndexOfPhoneInternal = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_internal");
            final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(cursor, "fk_fax");
            final int _cursorIndexOfImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfChatState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            // Sized to the page's row count, so the list does not need to grow during the loop.
            final List<DbJournalEntryWithFunctionKey> _result = new ArrayList<DbJournalEntryWithFunctionKey>(cursor.getCount());
            // The cursor arrives positioned before its first row, so moveToNext visits every row
            // of the page.
            while(cursor.moveToNext()) {
              final DbJournalEntry _item;
              final String _tmpCdrId;
              if (cursor.isNull(_cursorIndexOfCdrId)) {
                _tmpCdrId = null;
              } else {
                _tmpCdrId = cursor.getString(_cursorIndexOfCdrId);
              }
              final String _tmpMailboxId;
              if (cursor.isNull(_cursorIndexOfMailboxId)) {
                _tmpMailboxId = null;
              } else {
                _tmpMailboxId = cursor.getString(_cursorIndexOfMailboxId);
              }
              final String _tmpMailboxName;
              if (cursor.isNull(_cursorIndexOfMailboxName)) {
                _tmpMailboxName = null;
              } else {
                _tmpMailboxName = cursor.getString(_cursorIndexOfMailboxName);
              }
              final String _tmpCalledNumber;
              if (cursor.isNull(_cursorIndexOfCalledNumber)) {
                _tmpCalledNumber = null;
              } else {
                _tmpCalledNumber = cursor.getString(_cursorIndexOfCalledNumber);
              }
              final String _tmpCallerNumber;
              if (cursor.isNull(_cursorIndexOfCallerNumber)) {
                _tmpCallerNumber = null;
              } else {
                _tmpCallerNumber = cursor.getString(_cursorIndexOfCallerNumber);
              }
              final String _tmpCallDescription;
              if (cursor.isNull(_cursorIndexOfCallDescription)) {
                _tmpCallDescription = null;
              } else {
                _tmpCallDescription = cursor.getString(_cursorIndexOfCallDescription);
              }
              // Read without a null check, because the entity field is a primitive long.
              final long _tmpStartTimeMilliseconds;
              _tmpStartTimeMilliseconds = cursor.getLong(_cursorIndexOfStartTimeMilliseconds);
              final Date _tmpStartTime;
              final Long _tmp;
              if (cursor.isNull(_cursorIndexOfStartTime)) {
                _tmp = null;
              } else {
                _tmp = cursor.getLong(_cursorIndexOfStartTime);
              }
              // A NULL start_time reaches the converter as a null Long.
              _tmpStartTime = __converters.fromTimestamp(_tmp);
              final Integer _tmpDuration;
              if (cursor.isNull(_cursorIndexOfDuration)) {
                _tmpDuration = null;
              } else {
                _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
              }
              final CallListEntryDirection _tmpDirection;
              final Integer _tmp_1;
              if (cursor.isNull(_cursorIndexOfDirection)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getInt(_cursorIndexOfDirection);
              }
              // A NULL direction reaches the converter as a null Integer. The converter decides
              // what that, or an unfamiliar integer, becomes.
              _tmpDirection = __converters.intToCallListEntryDirection(_tmp_1);
              final CallListEntryResult _tmpResult;
              final Integer _tmp_2;
              if (cursor.isNull(_cursorIndexOfResult)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getInt(_cursorIndexOfResult);
              }
              _tmpResult = __converters.intToCallListEntryResult(_tmp_2);
              final Boolean _tmpPartial;
              final Integer _tmp_3;
              if (cursor.isNull(_cursorIndexOfPartial)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = cursor.getInt(_cursorIndexOfPartial);
              }
              // Mirrors the write: NULL stays null, 0 reads as false, and any other integer reads
              // as true. For example, a stored 2 becomes Boolean.TRUE.
              if (_tmp_3 == null) {
                _tmpPartial = null;
              } else {
                _tmpPartial = _tmp_3 != 0;
              }
              final Integer _tmpFolder;
              if (cursor.isNull(_cursorIndexOfFolder)) {
                _tmpFolder = null;
              } else {
                _tmpFolder = cursor.getInt(_cursorIndexOfFolder);
              }
              final JournalEntryType _tmpType;
              final Integer _tmp_4;
              if (cursor.isNull(_cursorIndexOfType)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = cursor.getInt(_cursorIndexOfType);
              }
              // The reverse converter must undo journalEntryTypeToInt exactly. Otherwise a row
              // comes back with a different type than it was stored with, and later deletes and
              // updates built from it would miss.
              _tmpType = __converters.intToJournalEntryType(_tmp_4);
              final String _tmpNames;
              if (cursor.isNull(_cursorIndexOfNames)) {
                _tmpNames = null;
              } else {
                _tmpNames = cursor.getString(_cursorIndexOfNames);
              }
              final String _tmpVoicemailId;
              if (cursor.isNull(_cursorIndexOfVoicemailId)) {
                _tmpVoicemailId = null;
              } else {
                _tmpVoicemailId = cursor.getString(_cursorIndexOfVoicemailId);
              }
              final String _tmpGroupId;
              if (cursor.isNull(_cursorIndexOfGroupId)) {
                _tmpGroupId = null;
              } else {
                _tmpGroupId = cursor.getString(_cursorIndexOfGroupId);
              }
              final String _tmpJabberId;
              if (cursor.isNull(_cursorIndexOfJabberId)) {
                _tmpJabberId = null;
              } else {
                _tmpJabberId = cursor.getString(_cursorIndexOfJabberId);
              }
              final String _tmpAnsweredBy;
              if (cursor.isNull(_cursorIndexOfAnsweredBy)) {
                _tmpAnsweredBy = null;
              } else {
                _tmpAnsweredBy = cursor.getString(_cursorIndexOfAnsweredBy);
              }
              final Boolean _tmpIsCalledBack;
              final Integer _tmp_5;
              if (cursor.isNull(_cursorIndexOfCalledBack)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = cursor.getInt(_cursorIndexOfCalledBack);
              }
              if (_tmp_5 == null) {
                _tmpIsCalledBack = null;
              } else {
                _tmpIsCalledBack = _tmp_5 != 0;
              }
              final String _tmpCalledBackAuthor;
              if (cursor.isNull(_cursorIndexOfCalledBackAuthor)) {
                _tmpCalledBackAuthor = null;
              } else {
                _tmpCalledBackAuthor = cursor.getString(_cursorIndexOfCalledBackAuthor);
              }
              final Date _tmpCalledBackModified;
              final Long _tmp_6;
              if (cursor.isNull(_cursorIndexOfCalledBackModified)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = cursor.getLong(_cursorIndexOfCalledBackModified);
              }
              _tmpCalledBackModified = __converters.fromTimestamp(_tmp_6);
              final String _tmpComment;
              if (cursor.isNull(_cursorIndexOfComment)) {
                _tmpComment = null;
              } else {
                _tmpComment = cursor.getString(_cursorIndexOfComment);
              }
              final String _tmpCommentAuthor;
              if (cursor.isNull(_cursorIndexOfCommentAuthor)) {
                _tmpCommentAuthor = null;
              } else {
                _tmpCommentAuthor = cursor.getString(_cursorIndexOfCommentAuthor);
              }
              final Date _tmpCommentModified;
              final Long _tmp_7;
              if (cursor.isNull(_cursorIndexOfCommentModified)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = cursor.getLong(_cursorIndexOfCommentModified);
              }
              _tmpCommentModified = __converters.fromTimestamp(_tmp_7);
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              // The constructor takes the 26 values in column-list order. A new column has to be
              // added to the name lookups, to this call and to every bind method.
              _item = new DbJournalEntry(_tmpCdrId,_tmpMailboxId,_tmpMailboxName,_tmpCalledNumber,_tmpCallerNumber,_tmpCallDescription,_tmpStartTimeMilliseconds,_tmpStartTime,_tmpDuration,_tmpDirection,_tmpResult,_tmpPartial,_tmpFolder,_tmpType,_tmpNames,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpAnsweredBy,_tmpIsCalledBack,_tmpCalledBackAuthor,_tmpCalledBackModified,_tmpComment,_tmpCommentAuthor,_tmpCommentModified,_tmpId);
              final DbFunctionKey _tmpDbFunctionKey;
              // The LEFT JOIN leaves every function key column null when no key matches.
              if (!(cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType_1) && cursor.isNull(_cursorIndexOfJabberId_1) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfChatState) && cursor.isNull(_cursorIndexOfTelephonyState) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfDoNotDisturb) && cursor.isNull(_cursorIndexOfId_1))) {
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = cursor.getString(_cursorIndexOfName);
                }
                final FunctionKeyState _tmpState;
                final Integer _tmp_8;
                if (cursor.isNull(_cursorIndexOfState)) {
                  _tmp_8 = null;
                } else {
                  _tmp_8 = cursor.getInt(_cursorIndexOfState);
                }
                _tmpState = __converters.intToFunctionKeyState(_tmp_8);
                final FunctionKeyType _tmpType_1;
                final Integer _tmp_9;
                if (cursor.isNull(_cursorIndexOfType_1)) {
                  _tmp_9 = null;
                } else {
                  _tmp_9 = cursor.getInt(_cursorIndexOfType_1);
                }
                _tmpType_1 = __converters.intToFunctionKeyType(_tmp_9);
                final String _tmpJabberId_1;
                if (cursor.isNull(_cursorIndexOfJabberId_1)) {
                  _tmpJabberId_1 = null;
                } else {
                  _tmpJabberId_1 = cursor.getString(_cursorIndexOfJabberId_1);
                }
                final String _tmpEmail;
                if (cursor.isNull(_cursorIndexOfEmail)) {
                  _tmpEmail = null;
                } else {
                  _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                }
                final String _tmpPhoneOne;
                if (cursor.isNull(_cursorIndexOfPhoneOne)) {
                  _tmpPhoneOne = null;
                } else {
                  _tmpPhoneOne = cursor.getString(_cursorIndexOfPhoneOne);
                }
                final String _tmpPhoneTwo;
                if (cursor.isNull(_cursorIndexOfPhoneTwo)) {
                  _tmpPhoneTwo = null;
                } else {
                  _tmpPhoneTwo = cursor.getString(_cursorIndexOfPhoneTwo);
                }
                final String _tmpPhoneMobile;
                if (cursor.isNull(_cursorIndexOfPhoneMobile)) {
                  _tmpPhoneMobile = null;
                } else {
                  _tmpPhoneMobile = cursor.getString(_cursorIndexOfPhoneMobile);
                }
                final String _tmpPhoneHome;
                if (cursor.isNull(_cursorIndexOfPhoneHome)) {
                  _tmpPhoneHome = null;
                } else {
                  _tmpPhoneHome = cursor.getString(_cursorIndexOfPhoneHome);
                }
                final String _tmpPhoneInternal;
                if (cursor.isNull(_cursorIndexOfPhoneInternal)) {
                  _tmpPhoneInternal = null;
                } else {
                  _tmpPhoneInternal = cursor.getString(_cursorIndexOfPhoneInternal);
                }
                final String _tmpFax;
                if (cursor.isNull(_cursorIndexOfFax)) {
                  _tmpFax = null;
                } else {
                  _tmpFax = cursor.getString(_cursorIndexOfFax);
                }
                final String _tmpImageHash;
                if (cursor.isNull(_cursorIndexOfImageHash)) {
                  _tmpImageHash = null;
                } else {
                  _tmpImageHash = cursor.getString(_cursorIndexOfImageHash);
                }
                // fk_position is read as a primitive int with no null check. This branch runs only
                // when at least one function key column is non-null.
                final int _tmpPosition;
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final ChatPresence _tmpChatState;
                final Integer _tmp_10;
                if (cursor.isNull(_cursorIndexOfChatState)) {
                  _tmp_10 = null;
                } else {
                  _tmp_10 = cursor.getInt(_cursorIndexOfChatState);
                }
                _tmpChatState = __converters.intToChatPresence(_tmp_10);
                final TelephonyState _tmpTelephonyState;
                final Integer _tmp_11;
                if (cursor.isNull(_cursorIndexOfTelephonyState)) {
                  _tmp_11 = null;
                } else {
                  _tmp_11 = cursor.getInt(_cursorIndexOfTelephonyState);
                }
                _tmpTelephonyState = __converters.intToTelephonyState(_tmp_11);
                final String _tmpLastLoadedImageHash;
                if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                  _tmpLastLoadedImageHash = null;
                } else {
                  _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                }
                // Stored as an integer and read as a primitive boolean: 0 means false and any
                // other value means true.
                final boolean _tmpDoNotDisturb;
                final int _tmp_12;
                _tmp_12 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                _tmpDoNotDisturb = _tmp_12 != 0;
                final String _tmpId_1;
                if (cursor.isNull(_cursorIndexOfId_1)) {
                  _tmpId_1 = null;
                } else {
                  _tmpId_1 = cursor.getString(_cursorIndexOfId_1);
                }
                // The function key is built only from the fk_ columns, so it is independent of the
                // journal entry it is paired with.
                _tmpDbFunctionKey = new DbFunctionKey(_tmpName,_tmpState,_tmpType_1,_tmpJabberId_1,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpChatState,_tmpTelephonyState,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId_1);
              } else {
                _tmpDbFunctionKey = null;
              }
              // Entries without a key are kept and carry a null function key, so consumers must
              // handle that case.
              _result.add(new DbJournalEntryWithFunctionKey(_item,_tmpDbFunctionKey));
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * The group-filtered form of observeEntriesWithFunctionKeys. The SQL is assembled at call time,
   * because the number of group ids varies.
   */
  @Override
  public DataSource.Factory<Integer, DbJournalEntryWithFunctionKey> observeEntriesWithFunctionKeysForGroup(
      final List<String> groupIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The group ids are bound to placeholders, not pasted into the SQL text.
    _stringBuilder.append("SELECT * FROM JOURNAL_ENTRY_TABLE LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE group_id IN (");
    // A null list throws a NullPointerException here. An empty list produces `IN ()`, which SQLite
    // treats as an empty set, so the source returns no rows.
    final int _inputSize = groupIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY start_time DESC");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of group ids. For example, three ids give `IN (?,?,?)`
    // and bind positions 1 to 3.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The ids are bound now, when the factory is created. Changing the list afterwards does not
    // change the query.
    for (String _item : groupIds) {
      // A null element binds NULL, which `IN` never matches, so it adds nothing to the result.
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
        // Observes the same two tables as the unfiltered form, so a change to rows outside these
        // groups still invalidates and reloads the list.
        return new LimitOffsetDataSource<DbJournalEntryWithFunctionKey>(__db, _statement, false, true, new String[]{"JOURNAL_ENTRY_TABLE","FUNCTION_KEY_TABLE"}) {
          @Override
          protected List<DbJournalEntryWithFunctionKey> convertRows(Cursor cursor) {
            final int _cursorIndexOfCdrId = CursorUtil.getColumnIndexOrThrow(cursor, "cdr_id");
            final int _cursorIndexOfMailboxId = CursorUtil.getColumnIndexOrThrow(cursor, "mailbox_id");
            final int _cursorIndexOfMailboxName = CursorUtil.getColumnIndexOrThrow(cursor, "mailbox_name");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(cursor, "caller_number");
            final int _cursorIndexOfCallDescription = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
            final int _cursorIndexOfStartTimeMilliseconds = CursorUtil.getColumnIndexOrThrow(cursor, "start_time_ms");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(cursor, "result");
            final int _cursorIndexOfPartial = CursorUtil.getColumnIndexOrThrow(cursor, "partial");
            final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(cursor, "folder");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(cursor, "names");
            final int _cursorIndexOfVoicemailId = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
            final int _cursorIndexOfAnsweredBy = CursorUtil.getColumnIndexOrThrow(cursor, "answeredBy");
            final int _cursorIndexOfCalledBack = CursorUtil.getColumnIndexOrThrow(cursor, "isCalledBack");
            final int _cursorIndexOfCalledBackAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackAuthor");
            final int _cursorIndexOfCalledBackModified = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackModified");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(cursor, "comment");
            final int _cursorIndexOfCommentAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "commentAuthor");
            final int _cursorIndexOfCommentModified = CursorUtil.getColumnIndexOrThrow(cursor, "commentModified");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfJabberId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "fk_email");
            final int _cursorIndexOfPhoneOne = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_one");
            final int _cursorIndexOfPhoneTwo = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_two");
            final int _cursorIndexOfPhoneMobile = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_mobile");
            final int _cursorIndexOfPhoneHome = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_home");
            final int _cursorIndexOfPhoneInternal = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_internal");
            final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(cursor, "fk_fax");
            final int _cursorIndexOfImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfChatState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            final List<DbJournalEntryWithFunctionKey> _result = new ArrayList<DbJournalEntryWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              // Named _item_1 because _item is already used by the loop over group ids above. It
              // holds the journal entry of the current row.
              final DbJournalEntry _item_1;
              final String _tmpCdrId;
              if (cursor.isNull(_cursorIndexOfCdrId)) {
                _tmpCdrId = null;
              } else {
                _tmpCdrId = cursor.getString(_cursorIndexOfCdrId);
              }
              final String _tmpMailboxId;
              if (cursor.isNull(_cursorIndexOfMailboxId)) {
                _tmpMailboxId = null;
              } else {
                _tmpMailboxId = cursor.getString(_cursorIndexOfMailboxId);
              }
              final String _tmpMailboxName;
              if (cursor.isNull(_cursorIndexOfMailboxName)) {
                _tmpMailboxName = null;
              } else {
                _tmpMailboxName = cursor.getString(_cursorIndexOfMailboxName);
              }
              final String _tmpCalledNumber;
              if (cursor.isNull(_cursorIndexOfCalledNumber)) {
                _tmpCalledNumber = null;
              } else {
                _tmpCalledNumber = cursor.getString(_cursorIndexOfCalledNumber);
              }
              final String _tmpCallerNumber;
              if (cursor.isNull(_cursorIndexOfCallerNumber)) {
                _tmpCallerNumber = null;
              } else {
                _tmpCallerNumber = cursor.getString(_cursorIndexOfCallerNumber);
              }
              final String _tmpCallDescription;
              if (cursor.isNull(_cursorIndexOfCallDescription)) {
                _tmpCallDescription = null;
              } else {
                _tmpCallDescription = cursor.getString(_cursorIndexOfCallDescription);
              }
              final long _tmpStartTimeMilliseconds;
              _tmpStartTimeMilliseconds = cursor.getLong(_cursorIndexOfStartTimeMilliseconds);
              final Date _tmpStartTime;
              final Long _tmp;
              if (cursor.isNull(_cursorIndexOfStartTime)) {
                _tmp = null;
              } else {
                _tmp = cursor.getLong(_cursorIndexOfStartTime);
              }
              _tmpStartTime = __converters.fromTimestamp(_tmp);
              final Integer _tmpDuration;
              if (cursor.isNull(_cursorIndexOfDuration)) {
                _tmpDuration = null;
              } else {
                _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
              }
              final CallListEntryDirection _tmpDirection;
              final Integer _tmp_1;
              if (cursor.isNull(_cursorIndexOfDirection)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getInt(_cursorIndexOfDirection);
              }
              _tmpDirection = __converters.intToCallListEntryDirection(_tmp_1);
              final CallListEntryResult _tmpResult;
              final Integer _tmp_2;
              if (cursor.isNull(_cursorIndexOfResult)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getInt(_cursorIndexOfResult);
              }
              _tmpResult = __converters.intToCallListEntryResult(_tmp_2);
              final Boolean _tmpPartial;
              final Integer _tmp_3;
              if (cursor.isNull(_cursorIndexOfPartial)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = cursor.getInt(_cursorIndexOfPartial);
              }
              if (_tmp_3 == null) {
                _tmpPartial = null;
              } else {
                _tmpPartial = _tmp_3 != 0;
              }
              final Integer _tmpFolder;
              if (cursor.isNull(_cursorIndexOfFolder)) {
                _tmpFolder = null;
              } else {
                _tmpFolder = cursor.getInt(_cursorIndexOfFolder);
              }
              final JournalEntryType _tmpType;
              final Integer _tmp_4;
              if (cursor.isNull(_cursorIndexOfType)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = cursor.getInt(_cursorIndexOfType);
              }
              _tmpType = __converters.intToJournalEntryType(_tmp_4);
              final String _tmpNames;
              if (cursor.isNull(_cursorIndexOfNames)) {
                _tmpNames = null;
              } else {
                _tmpNames = cursor.getString(_cursorIndexOfNames);
              }
              final String _tmpVoicemailId;
              if (cursor.isNull(_cursorIndexOfVoicemailId)) {
                _tmpVoicemailId = null;
              } else {
                _tmpVoicemailId = cursor.getString(_cursorIndexOfVoicemailId);
              }
              final String _tmpGroupId;
              if (cursor.isNull(_cursorIndexOfGroupId)) {
                _tmpGroupId = null;
              } else {
                _tmpGroupId = cursor.getString(_cursorIndexOfGroupId);
              }
              final String _tmpJabberId;
              if (cursor.isNull(_cursorIndexOfJabberId)) {
                _tmpJabberId = null;
              } else {
                _tmpJabberId = cursor.getString(_cursorIndexOfJabberId);
              }
              final String _tmpAnsweredBy;
              if (cursor.isNull(_cursorIndexOfAnsweredBy)) {
                _tmpAnsweredBy = null;
              } else {
                _tmpAnsweredBy = cursor.getString(_cursorIndexOfAnsweredBy);
              }
              final Boolean _tmpIsCalledBack;
              final Integer _tmp_5;
              if (cursor.isNull(_cursorIndexOfCalledBack)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = cursor.getInt(_cursorIndexOfCalledBack);
              }
              if (_tmp_5 == null) {
                _tmpIsCalledBack = null;
              } else {
                _tmpIsCalledBack = _tmp_5 != 0;
              }
              final String _tmpCalledBackAuthor;
              if (cursor.isNull(_cursorIndexOfCalledBackAuthor)) {
                _tmpCalledBackAuthor = null;
              } else {
                _tmpCalledBackAuthor = cursor.getString(_cursorIndexOfCalledBackAuthor);
              }
              final Date _tmpCalledBackModified;
              final Long _tmp_6;
              if (cursor.isNull(_cursorIndexOfCalledBackModified)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = cursor.getLong(_cursorIndexOfCalledBackModified);
              }
              _tmpCalledBackModified = __converters.fromTimestamp(_tmp_6);
              final String _tmpComment;
              if (cursor.isNull(_cursorIndexOfComment)) {
                _tmpComment = null;
              } else {
                _tmpComment = cursor.getString(_cursorIndexOfComment);
              }
              final String _tmpCommentAuthor;
              if (cursor.isNull(_cursorIndexOfCommentAuthor)) {
                _tmpCommentAuthor = null;
              } else {
                _tmpCommentAuthor = cursor.getString(_cursorIndexOfCommentAuthor);
              }
              final Date _tmpCommentModified;
              final Long _tmp_7;
              if (cursor.isNull(_cursorIndexOfCommentModified)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = cursor.getLong(_cursorIndexOfCommentModified);
              }
              _tmpCommentModified = __converters.fromTimestamp(_tmp_7);
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              _item_1 = new DbJournalEntry(_tmpCdrId,_tmpMailboxId,_tmpMailboxName,_tmpCalledNumber,_tmpCallerNumber,_tmpCallDescription,_tmpStartTimeMilliseconds,_tmpStartTime,_tmpDuration,_tmpDirection,_tmpResult,_tmpPartial,_tmpFolder,_tmpType,_tmpNames,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpAnsweredBy,_tmpIsCalledBack,_tmpCalledBackAuthor,_tmpCalledBackModified,_tmpComment,_tmpCommentAuthor,_tmpCommentModified,_tmpId);
              final DbFunctionKey _tmpDbFunctionKey;
              // The LEFT JOIN leaves every function key column null when no key matches.
              if (!(cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType_1) && cursor.isNull(_cursorIndexOfJabberId_1) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfChatState) && cursor.isNull(_cursorIndexOfTelephonyState) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfDoNotDisturb) && cursor.isNull(_cursorIndexOfId_1))) {
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = cursor.getString(_cursorIndexOfName);
                }
                final FunctionKeyState _tmpState;
                final Integer _tmp_8;
                if (cursor.isNull(_cursorIndexOfState)) {
                  _tmp_8 = null;
                } else {
                  _tmp_8 = cursor.getInt(_cursorIndexOfState);
                }
                _tmpState = __converters.intToFunctionKeyState(_tmp_8);
                final FunctionKeyType _tmpType_1;
                final Integer _tmp_9;
                if (cursor.isNull(_cursorIndexOfType_1)) {
                  _tmp_9 = null;
                } else {
                  _tmp_9 = cursor.getInt(_cursorIndexOfType_1);
                }
                _tmpType_1 = __converters.intToFunctionKeyType(_tmp_9);
                final String _tmpJabberId_1;
                if (cursor.isNull(_cursorIndexOfJabberId_1)) {
                  _tmpJabberId_1 = null;
                } else {
                  _tmpJabberId_1 = cursor.getString(_cursorIndexOfJabberId_1);
                }
                final String _tmpEmail;
                if (cursor.isNull(_cursorIndexOfEmail)) {
                  _tmpEmail = null;
                } else {
                  _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                }
                final String _tmpPhoneOne;
                if (cursor.isNull(_cursorIndexOfPhoneOne)) {
                  _tmpPhoneOne = null;
                } else {
                  _tmpPhoneOne = cursor.getString(_cursorIndexOfPhoneOne);
                }
                final String _tmpPhoneTwo;
                if (cursor.isNull(_cursorIndexOfPhoneTwo)) {
                  _tmpPhoneTwo = null;
                } else {
                  _tmpPhoneTwo = cursor.getString(_cursorIndexOfPhoneTwo);
                }
                final String _tmpPhoneMobile;
                if (cursor.isNull(_cursorIndexOfPhoneMobile)) {
                  _tmpPhoneMobile = null;
                } else {
                  _tmpPhoneMobile = cursor.getString(_cursorIndexOfPhoneMobile);
                }
                final String _tmpPhoneHome;
                if (cursor.isNull(_cursorIndexOfPhoneHome)) {
                  _tmpPhoneHome = null;
                } else {
                  _tmpPhoneHome = cursor.getString(_cursorIndexOfPhoneHome);
                }
                final String _tmpPhoneInternal;
                if (cursor.isNull(_cursorIndexOfPhoneInternal)) {
                  _tmpPhoneInternal = null;
                } else {
                  _tmpPhoneInternal = cursor.getString(_cursorIndexOfPhoneInternal);
                }
                final String _tmpFax;
                if (cursor.isNull(_cursorIndexOfFax)) {
                  _tmpFax = null;
                } else {
                  _tmpFax = cursor.getString(_cursorIndexOfFax);
                }
                final String _tmpImageHash;
                if (cursor.isNull(_cursorIndexOfImageHash)) {
                  _tmpImageHash = null;
                } else {
                  _tmpImageHash = cursor.getString(_cursorIndexOfImageHash);
                }
                final int _tmpPosition;
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final ChatPresence _tmpChatState;
                final Integer _tmp_10;
                if (cursor.isNull(_cursorIndexOfChatState)) {
                  _tmp_10 = null;
                } else {
                  _tmp_10 = cursor.getInt(_cursorIndexOfChatState);
                }
                _tmpChatState = __converters.intToChatPresence(_tmp_10);
                final TelephonyState _tmpTelephonyState;
                final Integer _tmp_11;
                if (cursor.isNull(_cursorIndexOfTelephonyState)) {
                  _tmp_11 = null;
                } else {
                  _tmp_11 = cursor.getInt(_cursorIndexOfTelephonyState);
                }
                _tmpTelephonyState = __converters.intToTelephonyState(_tmp_11);
                final String _tmpLastLoadedImageHash;
                if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                  _tmpLastLoadedImageHash = null;
                } else {
                  _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                }
                final boolean _tmpDoNotDisturb;
                final int _tmp_12;
                _tmp_12 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                _tmpDoNotDisturb = _tmp_12 != 0;
                final String _tmpId_1;
                if (cursor.isNull(_cursorIndexOfId_1)) {
                  _tmpId_1 = null;
                } else {
                  _tmpId_1 = cursor.getString(_cursorIndexOfId_1);
                }
                _tmpDbFunctionKey = new DbFunctionKey(_tmpName,_tmpState,_tmpType_1,_tmpJabberId_1,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpChatState,_tmpTelephonyState,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId_1);
              } else {
                _tmpDbFunctionKey = null;
              }
              // Rows keep the start_time DESC order of the query within each page.
              _result.add(new DbJournalEntryWithFunctionKey(_item_1,_tmpDbFunctionKey));
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Lists entries whose group_id is the empty string, together with all type-2 entries, paired
   * with their function keys.
   */
  @Override
  public DataSource.Factory<Integer, DbJournalEntryWithFunctionKey> observeEntriesWithFunctionKeysForOwn(
      ) {
    // A NULL group_id fails the equality test, so such a row appears only if its type is 2. The
    // upper-case TYPE still names the type column, because SQLite column names are
    // case-insensitive.
    final String _sql = "SELECT * FROM JOURNAL_ENTRY_TABLE LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE group_id = '' OR TYPE = 2 ORDER BY start_time DESC";
    // No arguments: the filter is written entirely as literals.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, DbJournalEntryWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbJournalEntryWithFunctionKey> create() {
        // Observes both tables, so new type-2 rows or changed keys reload the list.
        return new LimitOffsetDataSource<DbJournalEntryWithFunctionKey>(__db, _statement, false, true, new String[]{"JOURNAL_ENTRY_TABLE","FUNCTION_KEY_TABLE"}) {
          @Override
          protected List<DbJournalEntryWithFunctionKey> convertRows(Cursor cursor) {
            final int _cursorIndexOfCdrId = CursorUtil.getColumnIndexOrThrow(cursor, "cdr_id");
            final int _cursorIndexOfMailboxId = CursorUtil.getColumnIndexOrThrow(cursor, "mailbox_id");
            final int _cursorIndexOfMailboxName = CursorUtil.getColumnIndexOrThrow(cursor, "mailbox_name");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(cursor, "caller_number");
            final int _cursorIndexOfCallDescription = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
            final int _cursorIndexOfStartTimeMilliseconds = CursorUtil.getColumnIndexOrThrow(cursor, "start_time_ms");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(cursor, "result");
            final int _cursorIndexOfPartial = CursorUtil.getColumnIndexOrThrow(cursor, "partial");
            final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(cursor, "folder");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(cursor, "names");
            final int _cursorIndexOfVoicemailId = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
            final int _cursorIndexOfAnsweredBy = CursorUtil.getColumnIndexOrThrow(cursor, "answeredBy");
            final int _cursorIndexOfCalledBack = CursorUtil.getColumnIndexOrThrow(cursor, "isCalledBack");
            final int _cursorIndexOfCalledBackAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackAuthor");
            final int _cursorIndexOfCalledBackModified = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackModified");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(cursor, "comment");
            final int _cursorIndexOfCommentAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "commentAuthor");
            final int _cursorIndexOfCommentModified = CursorUtil.getColumnIndexOrThrow(cursor, "commentModified");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfJabberId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "fk_email");
            final int _cursorIndexOfPhoneOne = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_one");
            final int _cursorIndexOfPhoneTwo = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_two");
            final int _cursorIndexOfPhoneMobile = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_mobile");
            final int _cursorIndexOfPhoneHome = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_home");
            final int _cursorIndexOfPhoneInternal = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_internal");
            final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(cursor, "fk_fax");
            final int _cursorIndexOfImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfChatState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            final List<DbJournalEntryWithFunctionKey> _result = new ArrayList<DbJournalEntryWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DbJournalEntry _item;
              final String _tmpCdrId;
              if (cursor.isNull(_cursorIndexOfCdrId)) {
                _tmpCdrId = null;
              } else {
                _tmpCdrId = cursor.getString(_cursorIndexOfCdrId);
              }
              final String _tmpMailboxId;
              if (cursor.isNull(_cursorIndexOfMailboxId)) {
                _tmpMailboxId = null;
              } else {
                _tmpMailboxId = cursor.getString(_cursorIndexOfMailboxId);
              }
              final String _tmpMailboxName;
              if (cursor.isNull(_cursorIndexOfMailboxName)) {
                _tmpMailboxName = null;
              } else {
                _tmpMailboxName = cursor.getString(_cursorIndexOfMailboxName);
              }
              final String _tmpCalledNumber;
              if (cursor.isNull(_cursorIndexOfCalledNumber)) {
                _tmpCalledNumber = null;
              } else {
                _tmpCalledNumber = cursor.getString(_cursorIndexOfCalledNumber);
              }
              final String _tmpCallerNumber;
              if (cursor.isNull(_cursorIndexOfCallerNumber)) {
                _tmpCallerNumber = null;
              } else {
                _tmpCallerNumber = cursor.getString(_cursorIndexOfCallerNumber);
              }
              final String _tmpCallDescription;
              if (cursor.isNull(_cursorIndexOfCallDescription)) {
                _tmpCallDescription = null;
              } else {
                _tmpCallDescription = cursor.getString(_cursorIndexOfCallDescription);
              }
              final long _tmpStartTimeMilliseconds;
              _tmpStartTimeMilliseconds = cursor.getLong(_cursorIndexOfStartTimeMilliseconds);
              final Date _tmpStartTime;
              final Long _tmp;
              if (cursor.isNull(_cursorIndexOfStartTime)) {
                _tmp = null;
              } else {
                _tmp = cursor.getLong(_cursorIndexOfStartTime);
              }
              _tmpStartTime = __converters.fromTimestamp(_tmp);
              final Integer _tmpDuration;
              if (cursor.isNull(_cursorIndexOfDuration)) {
                _tmpDuration = null;
              } else {
                _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
              }
              final CallListEntryDirection _tmpDirection;
              final Integer _tmp_1;
              if (cursor.isNull(_cursorIndexOfDirection)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getInt(_cursorIndexOfDirection);
              }
              _tmpDirection = __converters.intToCallListEntryDirection(_tmp_1);
              final CallListEntryResult _tmpResult;
              final Integer _tmp_2;
              if (cursor.isNull(_cursorIndexOfResult)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getInt(_cursorIndexOfResult);
              }
              _tmpResult = __converters.intToCallListEntryResult(_tmp_2);
              final Boolean _tmpPartial;
              final Integer _tmp_3;
              if (cursor.isNull(_cursorIndexOfPartial)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = cursor.getInt(_cursorIndexOfPartial);
              }
              if (_tmp_3 == null) {
                _tmpPartial = null;
              } else {
                _tmpPartial = _tmp_3 != 0;
              }
              final Integer _tmpFolder;
              if (cursor.isNull(_cursorIndexOfFolder)) {
                _tmpFolder = null;
              } else {
                _tmpFolder = cursor.getInt(_cursorIndexOfFolder);
              }
              final JournalEntryType _tmpType;
              final Integer _tmp_4;
              if (cursor.isNull(_cursorIndexOfType)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = cursor.getInt(_cursorIndexOfType);
              }
              // The type is read back per row, so the mixed set returned here can be told apart by
              // the caller.
              _tmpType = __converters.intToJournalEntryType(_tmp_4);
              final String _tmpNames;
              if (cursor.isNull(_cursorIndexOfNames)) {
                _tmpNames = null;
              } else {
                _tmpNames = cursor.getString(_cursorIndexOfNames);
              }
              final String _tmpVoicemailId;
              if (cursor.isNull(_cursorIndexOfVoicemailId)) {
                _tmpVoicemailId = null;
              } else {
                _tmpVoicemailId = cursor.getString(_cursorIndexOfVoicemailId);
              }
              final String _tmpGroupId;
              if (cursor.isNull(_cursorIndexOfGroupId)) {
                _tmpGroupId = null;
              } else {
                _tmpGroupId = cursor.getString(_cursorIndexOfGroupId);
              }
              final String _tmpJabberId;
              if (cursor.isNull(_cursorIndexOfJabberId)) {
                _tmpJabberId = null;
              } else {
                _tmpJabberId = cursor.getString(_cursorIndexOfJabberId);
              }
              final String _tmpAnsweredBy;
              if (cursor.isNull(_cursorIndexOfAnsweredBy)) {
                _tmpAnsweredBy = null;
              } else {
                _tmpAnsweredBy = cursor.getString(_cursorIndexOfAnsweredBy);
              }
              final Boolean _tmpIsCalledBack;
              final Integer _tmp_5;
              if (cursor.isNull(_cursorIndexOfCalledBack)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = cursor.getInt(_cursorIndexOfCalledBack);
              }
              if (_tmp_5 == null) {
                _tmpIsCalledBack = null;
              } else {
                _tmpIsCalledBack = _tmp_5 != 0;
              }
              final String _tmpCalledBackAuthor;
              if (cursor.isNull(_cursorIndexOfCalledBackAuthor)) {
                _tmpCalledBackAuthor = null;
              } else {
                _tmpCalledBackAuthor = cursor.getString(_cursorIndexOfCalledBackAuthor);
              }
              final Date _tmpCalledBackModified;
              final Long _tmp_6;
              if (cursor.isNull(_cursorIndexOfCalledBackModified)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = cursor.getLong(_cursorIndexOfCalledBackModified);
              }
              _tmpCalledBackModified = __converters.fromTimestamp(_tmp_6);
              final String _tmpComment;
              if (cursor.isNull(_cursorIndexOfComment)) {
                _tmpComment = null;
              } else {
                _tmpComment = cursor.getString(_cursorIndexOfComment);
              }
              final String _tmpCommentAuthor;
              if (cursor.isNull(_cursorIndexOfCommentAuthor)) {
                _tmpCommentAuthor = null;
              } else {
                _tmpCommentAuthor = cursor.getString(_cursorIndexOfCommentAuthor);
              }
              final Date _tmpCommentModified;
              final Long _tmp_7;
              if (cursor.isNull(_cursorIndexOfCommentModified)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = cursor.getLong(_cursorIndexOfCommentModified);
              }
              _tmpCommentModified = __converters.fromTimestamp(_tmp_7);
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              // Built the same way as in the other journal queries, so the three paged lists yield
              // equal entries for the same row.
              _item = new DbJournalEntry(_tmpCdrId,_tmpMailboxId,_tmpMailboxName,_tmpCalledNumber,_tmpCallerNumber,_tmpCallDescription,_tmpStartTimeMilliseconds,_tmpStartTime,_tmpDuration,_tmpDirection,_tmpResult,_tmpPartial,_tmpFolder,_tmpType,_tmpNames,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpAnsweredBy,_tmpIsCalledBack,_tmpCalledBackAuthor,_tmpCalledBackModified,_tmpComment,_tmpCommentAuthor,_tmpCommentModified,_tmpId);
              final DbFunctionKey _tmpDbFunctionKey;
              // The LEFT JOIN leaves every function key column null when no key matches.
              if (!(cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType_1) && cursor.isNull(_cursorIndexOfJabberId_1) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfChatState) && cursor.isNull(_cursorIndexOfTelephonyState) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfDoNotDisturb) && cursor.isNull(_cursorIndexOfId_1))) {
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = cursor.getString(_cursorIndexOfName);
                }
                final FunctionKeyState _tmpState;
                final Integer _tmp_8;
                if (cursor.isNull(_cursorIndexOfState)) {
                  _tmp_8 = null;
                } else {
                  _tmp_8 = cursor.getInt(_cursorIndexOfState);
                }
                _tmpState = __converters.intToFunctionKeyState(_tmp_8);
                final FunctionKeyType _tmpType_1;
                final Integer _tmp_9;
                if (cursor.isNull(_cursorIndexOfType_1)) {
                  _tmp_9 = null;
                } else {
                  _tmp_9 = cursor.getInt(_cursorIndexOfType_1);
                }
                _tmpType_1 = __converters.intToFunctionKeyType(_tmp_9);
                final String _tmpJabberId_1;
                if (cursor.isNull(_cursorIndexOfJabberId_1)) {
                  _tmpJabberId_1 = null;
                } else {
                  _tmpJabberId_1 = cursor.getString(_cursorIndexOfJabberId_1);
                }
                final String _tmpEmail;
                if (cursor.isNull(_cursorIndexOfEmail)) {
                  _tmpEmail = null;
                } else {
                  _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                }
                final String _tmpPhoneOne;
                if (cursor.isNull(_cursorIndexOfPhoneOne)) {
                  _tmpPhoneOne = null;
                } else {
                  _tmpPhoneOne = cursor.getString(_cursorIndexOfPhoneOne);
                }
                final String _tmpPhoneTwo;
                if (cursor.isNull(_cursorIndexOfPhoneTwo)) {
                  _tmpPhoneTwo = null;
                } else {
                  _tmpPhoneTwo = cursor.getString(_cursorIndexOfPhoneTwo);
                }
                final String _tmpPhoneMobile;
                if (cursor.isNull(_cursorIndexOfPhoneMobile)) {
                  _tmpPhoneMobile = null;
                } else {
                  _tmpPhoneMobile = cursor.getString(_cursorIndexOfPhoneMobile);
                }
                final String _tmpPhoneHome;
                if (cursor.isNull(_cursorIndexOfPhoneHome)) {
                  _tmpPhoneHome = null;
                } else {
                  _tmpPhoneHome = cursor.getString(_cursorIndexOfPhoneHome);
                }
                final String _tmpPhoneInternal;
                if (cursor.isNull(_cursorIndexOfPhoneInternal)) {
                  _tmpPhoneInternal = null;
                } else {
                  _tmpPhoneInternal = cursor.getString(_cursorIndexOfPhoneInternal);
                }
                final String _tmpFax;
                if (cursor.isNull(_cursorIndexOfFax)) {
                  _tmpFax = null;
                } else {
                  _tmpFax = cursor.getString(_cursorIndexOfFax);
                }
                final String _tmpImageHash;
                if (cursor.isNull(_cursorIndexOfImageHash)) {
                  _tmpImageHash = null;
                } else {
                  _tmpImageHash = cursor.getString(_cursorIndexOfImageHash);
                }
                final int _tmpPosition;
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final ChatPresence _tmpChatState;
                final Integer _tmp_10;
                if (cursor.isNull(_cursorIndexOfChatState)) {
                  _tmp_10 = null;
                } else {
                  _tmp_10 = cursor.getInt(_cursorIndexOfChatState);
                }
                _tmpChatState = __converters.intToChatPresence(_tmp_10);
                final TelephonyState _tmpTelephonyState;
                final Integer _tmp_11;
                if (cursor.isNull(_cursorIndexOfTelephonyState)) {
                  _tmp_11 = null;
                } else {
                  _tmp_11 = cursor.getInt(_cursorIndexOfTelephonyState);
                }
                _tmpTelephonyState = __converters.intToTelephonyState(_tmp_11);
                final String _tmpLastLoadedImageHash;
                if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                  _tmpLastLoadedImageHash = null;
                } else {
                  _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                }
                final boolean _tmpDoNotDisturb;
                final int _tmp_12;
                _tmp_12 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                _tmpDoNotDisturb = _tmp_12 != 0;
                final String _tmpId_1;
                if (cursor.isNull(_cursorIndexOfId_1)) {
                  _tmpId_1 = null;
                } else {
                  _tmpId_1 = cursor.getString(_cursorIndexOfId_1);
                }
                _tmpDbFunctionKey = new DbFunctionKey(_tmpName,_tmpState,_tmpType_1,_tmpJabberId_1,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpChatState,_tmpTelephonyState,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId_1);
              } else {
                _tmpDbFunctionKey = null;
              }
              // Type-2 rows and entries with an empty group_id are mixed in one list, ordered only
              // by start_time.
              _result.add(new DbJournalEntryWithFunctionKey(_item,_tmpDbFunctionKey));
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Text search over the journal, paged and joined with function keys.
   */
  @Override
  public DataSource.Factory<Integer, DbJournalEntryWithFunctionKey> searchEntriesWithFunctionKeys(
      final String searchTerm) {
    // The same term is tried against five columns, and a match in any one keeps the row. LIKE uses
    // the term as a pattern exactly as given: without % or _ it must equal the whole value,
    // ignoring ASCII case. For example, "%12%" matches caller_number "0123" but "12" does not.
    // start_time is compared through its text form.
    final String _sql = "SELECT * FROM JOURNAL_ENTRY_TABLE LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE (called_number LIKE ? COLLATE NOCASE OR caller_number LIKE ? COLLATE NOCASE OR call_desc LIKE ? COLLATE NOCASE OR start_time LIKE ? COLLATE NOCASE OR fk_name LIKE ? COLLATE NOCASE) ORDER BY start_time DESC";
    // Five placeholders, all bound to searchTerm below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // A null term binds NULL to all five placeholders. `LIKE NULL` is never true, so the search
    // returns nothing.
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
        // The bound search term is kept by the factory, so each new source repeats the same
        // search.
        return new LimitOffsetDataSource<DbJournalEntryWithFunctionKey>(__db, _statement, false, true, new String[]{"JOURNAL_ENTRY_TABLE","FUNCTION_KEY_TABLE"}) {
          @Override
          protected List<DbJournalEntryWithFunctionKey> convertRows(Cursor cursor) {
            final int _cursorIndexOfCdrId = CursorUtil.getColumnIndexOrThrow(cursor, "cdr_id");
            final int _cursorIndexOfMailboxId = CursorUtil.getColumnIndexOrThrow(cursor, "mailbox_id");
            final int _cursorIndexOfMailboxName = CursorUtil.getColumnIndexOrThrow(cursor, "mailbox_name");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(cursor, "caller_number");
            final int _cursorIndexOfCallDescription = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
            final int _cursorIndexOfStartTimeMilliseconds = CursorUtil.getColumnIndexOrThrow(cursor, "start_time_ms");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(cursor, "result");
            final int _cursorIndexOfPartial = CursorUtil.getColumnIndexOrThrow(cursor, "partial");
            final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(cursor, "folder");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(cursor, "names");
            final int _cursorIndexOfVoicemailId = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
            final int _cursorIndexOfAnsweredBy = CursorUtil.getColumnIndexOrThrow(cursor, "answeredBy");
            final int _cursorIndexOfCalledBack = CursorUtil.getColumnIndexOrThrow(cursor, "isCalledBack");
            final int _cursorIndexOfCalledBackAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackAuthor");
            final int _cursorIndexOfCalledBackModified = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackModified");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(cursor, "comment");
            final int _cursorIndexOfCommentAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "commentAuthor");
            final int _cursorIndexOfCommentModified = CursorUtil.getColumnIndexOrThrow(cursor, "commentModified");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfJabberId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "fk_email");
            final int _cursorIndexOfPhoneOne = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_one");
            final int _cursorIndexOfPhoneTwo = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_two");
            final int _cursorIndexOfPhoneMobile = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_mobile");
            final int _cursorIndexOfPhoneHome = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_home");
            final int _cursorIndexOfPhoneInternal = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_internal");
            final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(cursor, "fk_fax");
            final int _cursorIndexOfImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfChatState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            final List<DbJournalEntryWithFunctionKey> _result = new ArrayList<DbJournalEntryWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DbJournalEntry _item;
              final String _tmpCdrId;
              if (cursor.isNull(_cursorIndexOfCdrId)) {
                _tmpCdrId = null;
              } else {
                _tmpCdrId = cursor.getString(_cursorIndexOfCdrId);
              }
              final String _tmpMailboxId;
              if (cursor.isNull(_cursorIndexOfMailboxId)) {
                _tmpMailboxId = null;
              } else {
                _tmpMailboxId = cursor.getString(_cursorIndexOfMailboxId);
              }
              final String _tmpMailboxName;
              if (cursor.isNull(_cursorIndexOfMailboxName)) {
                _tmpMailboxName = null;
              } else {
                _tmpMailboxName = cursor.getString(_cursorIndexOfMailboxName);
              }
              final String _tmpCalledNumber;
              if (cursor.isNull(_cursorIndexOfCalledNumber)) {
                _tmpCalledNumber = null;
              } else {
                _tmpCalledNumber = cursor.getString(_cursorIndexOfCalledNumber);
              }
              final String _tmpCallerNumber;
              if (cursor.isNull(_cursorIndexOfCallerNumber)) {
                _tmpCallerNumber = null;
              } else {
                _tmpCallerNumber = cursor.getString(_cursorIndexOfCallerNumber);
              }
              final String _tmpCallDescription;
              if (cursor.isNull(_cursorIndexOfCallDescription)) {
                _tmpCallDescription = null;
              } else {
                _tmpCallDescription = cursor.getString(_cursorIndexOfCallDescription);
              }
              final long _tmpStartTimeMilliseconds;
              _tmpStartTimeMilliseconds = cursor.getLong(_cursorIndexOfStartTimeMilliseconds);
              final Date _tmpStartTime;
              final Long _tmp;
              if (cursor.isNull(_cursorIndexOfStartTime)) {
                _tmp = null;
              } else {
                _tmp = cursor.getLong(_cursorIndexOfStartTime);
              }
              // start_time is converted back to a Date here even though the search compared it as
              // text.
              _tmpStartTime = __converters.fromTimestamp(_tmp);
              final Integer _tmpDuration;
              if (cursor.isNull(_cursorIndexOfDuration)) {
                _tmpDuration = null;
              } else {
                _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
              }
              final CallListEntryDirection _tmpDirection;
              final Integer _tmp_1;
              if (cursor.isNull(_cursorIndexOfDirection)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getInt(_cursorIndexOfDirection);
              }
              _tmpDirection = __converters.intToCallListEntryDirection(_tmp_1);
              final CallListEntryResult _tmpResult;
              final Integer _tmp_2;
              if (cursor.isNull(_cursorIndexOfResult)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getInt(_cursorIndexOfResult);
              }
              _tmpResult = __converters.intToCallListEntryResult(_tmp_2);
              final Boolean _tmpPartial;
              final Integer _tmp_3;
              if (cursor.isNull(_cursorIndexOfPartial)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = cursor.getInt(_cursorIndexOfPartial);
              }
              if (_tmp_3 == null) {
                _tmpPartial = null;
              } else {
                _tmpPartial = _tmp_3 != 0;
              }
              final Integer _tmpFolder;
              if (cursor.isNull(_cursorIndexOfFolder)) {
                _tmpFolder = null;
              } else {
                _tmpFolder = cursor.getInt(_cursorIndexOfFolder);
              }
              final JournalEntryType _tmpType;
              final Integer _tmp_4;
              if (cursor.isNull(_cursorIndexOfType)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = cursor.getInt(_cursorIndexOfType);
              }
              _tmpType = __converters.intToJournalEntryType(_tmp_4);
              final String _tmpNames;
              if (cursor.isNull(_cursorIndexOfNames)) {
                _tmpNames = null;
              } else {
                _tmpNames = cursor.getString(_cursorIndexOfNames);
              }
              final String _tmpVoicemailId;
              if (cursor.isNull(_cursorIndexOfVoicemailId)) {
                _tmpVoicemailId = null;
              } else {
                _tmpVoicemailId = cursor.getString(_cursorIndexOfVoicemailId);
              }
              final String _tmpGroupId;
              if (cursor.isNull(_cursorIndexOfGroupId)) {
                _tmpGroupId = null;
              } else {
                _tmpGroupId = cursor.getString(_cursorIndexOfGroupId);
              }
              final String _tmpJabberId;
              if (cursor.isNull(_cursorIndexOfJabberId)) {
                _tmpJabberId = null;
              } else {
                _tmpJabberId = cursor.getString(_cursorIndexOfJabberId);
              }
              final String _tmpAnsweredBy;
              if (cursor.isNull(_cursorIndexOfAnsweredBy)) {
                _tmpAnsweredBy = null;
              } else {
                _tmpAnsweredBy = cursor.getString(_cursorIndexOfAnsweredBy);
              }
              final Boolean _tmpIsCalledBack;
              final Integer _tmp_5;
              if (cursor.isNull(_cursorIndexOfCalledBack)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = cursor.getInt(_cursorIndexOfCalledBack);
              }
              if (_tmp_5 == null) {
                _tmpIsCalledBack = null;
              } else {
                _tmpIsCalledBack = _tmp_5 != 0;
              }
              final String _tmpCalledBackAuthor;
              if (cursor.isNull(_cursorIndexOfCalledBackAuthor)) {
                _tmpCalledBackAuthor = null;
              } else {
                _tmpCalledBackAuthor = cursor.getString(_cursorIndexOfCalledBackAuthor);
              }
              final Date _tmpCalledBackModified;
              final Long _tmp_6;
              if (cursor.isNull(_cursorIndexOfCalledBackModified)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = cursor.getLong(_cursorIndexOfCalledBackModified);
              }
              _tmpCalledBackModified = __converters.fromTimestamp(_tmp_6);
              final String _tmpComment;
              if (cursor.isNull(_cursorIndexOfComment)) {
                _tmpComment = null;
              } else {
                _tmpComment = cursor.getString(_cursorIndexOfComment);
              }
              final String _tmpCommentAuthor;
              if (cursor.isNull(_cursorIndexOfCommentAuthor)) {
                _tmpCommentAuthor = null;
              } else {
                _tmpCommentAuthor = cursor.getString(_cursorIndexOfCommentAuthor);
              }
              final Date _tmpCommentModified;
              final Long _tmp_7;
              if (cursor.isNull(_cursorIndexOfCommentModified)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = cursor.getLong(_cursorIndexOfCommentModified);
              }
              _tmpCommentModified = __converters.fromTimestamp(_tmp_7);
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              _item = new DbJournalEntry(_tmpCdrId,_tmpMailboxId,_tmpMailboxName,_tmpCalledNumber,_tmpCallerNumber,_tmpCallDescription,_tmpStartTimeMilliseconds,_tmpStartTime,_tmpDuration,_tmpDirection,_tmpResult,_tmpPartial,_tmpFolder,_tmpType,_tmpNames,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpAnsweredBy,_tmpIsCalledBack,_tmpCalledBackAuthor,_tmpCalledBackModified,_tmpComment,_tmpCommentAuthor,_tmpCommentModified,_tmpId);
              final DbFunctionKey _tmpDbFunctionKey;
              // The LEFT JOIN leaves every function key column null when no key matches.
              if (!(cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType_1) && cursor.isNull(_cursorIndexOfJabberId_1) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfChatState) && cursor.isNull(_cursorIndexOfTelephonyState) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfDoNotDisturb) && cursor.isNull(_cursorIndexOfId_1))) {
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = cursor.getString(_cursorIndexOfName);
                }
                final FunctionKeyState _tmpState;
                final Integer _tmp_8;
                if (cursor.isNull(_cursorIndexOfState)) {
                  _tmp_8 = null;
                } else {
                  _tmp_8 = cursor.getInt(_cursorIndexOfState);
                }
                _tmpState = __converters.intToFunctionKeyState(_tmp_8);
                final FunctionKeyType _tmpType_1;
                final Integer _tmp_9;
                if (cursor.isNull(_cursorIndexOfType_1)) {
                  _tmp_9 = null;
                } else {
                  _tmp_9 = cursor.getInt(_cursorIndexOfType_1);
                }
                _tmpType_1 = __converters.intToFunctionKeyType(_tmp_9);
                final String _tmpJabberId_1;
                if (cursor.isNull(_cursorIndexOfJabberId_1)) {
                  _tmpJabberId_1 = null;
                } else {
                  _tmpJabberId_1 = cursor.getString(_cursorIndexOfJabberId_1);
                }
                final String _tmpEmail;
                if (cursor.isNull(_cursorIndexOfEmail)) {
                  _tmpEmail = null;
                } else {
                  _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                }
                final String _tmpPhoneOne;
                if (cursor.isNull(_cursorIndexOfPhoneOne)) {
                  _tmpPhoneOne = null;
                } else {
                  _tmpPhoneOne = cursor.getString(_cursorIndexOfPhoneOne);
                }
                final String _tmpPhoneTwo;
                if (cursor.isNull(_cursorIndexOfPhoneTwo)) {
                  _tmpPhoneTwo = null;
                } else {
                  _tmpPhoneTwo = cursor.getString(_cursorIndexOfPhoneTwo);
                }
                final String _tmpPhoneMobile;
                if (cursor.isNull(_cursorIndexOfPhoneMobile)) {
                  _tmpPhoneMobile = null;
                } else {
                  _tmpPhoneMobile = cursor.getString(_cursorIndexOfPhoneMobile);
                }
                final String _tmpPhoneHome;
                if (cursor.isNull(_cursorIndexOfPhoneHome)) {
                  _tmpPhoneHome = null;
                } else {
                  _tmpPhoneHome = cursor.getString(_cursorIndexOfPhoneHome);
                }
                final String _tmpPhoneInternal;
                if (cursor.isNull(_cursorIndexOfPhoneInternal)) {
                  _tmpPhoneInternal = null;
                } else {
                  _tmpPhoneInternal = cursor.getString(_cursorIndexOfPhoneInternal);
                }
                final String _tmpFax;
                if (cursor.isNull(_cursorIndexOfFax)) {
                  _tmpFax = null;
                } else {
                  _tmpFax = cursor.getString(_cursorIndexOfFax);
                }
                final String _tmpImageHash;
                if (cursor.isNull(_cursorIndexOfImageHash)) {
                  _tmpImageHash = null;
                } else {
                  _tmpImageHash = cursor.getString(_cursorIndexOfImageHash);
                }
                final int _tmpPosition;
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final ChatPresence _tmpChatState;
                final Integer _tmp_10;
                if (cursor.isNull(_cursorIndexOfChatState)) {
                  _tmp_10 = null;
                } else {
                  _tmp_10 = cursor.getInt(_cursorIndexOfChatState);
                }
                _tmpChatState = __converters.intToChatPresence(_tmp_10);
                final TelephonyState _tmpTelephonyState;
                final Integer _tmp_11;
                if (cursor.isNull(_cursorIndexOfTelephonyState)) {
                  _tmp_11 = null;
                } else {
                  _tmp_11 = cursor.getInt(_cursorIndexOfTelephonyState);
                }
                _tmpTelephonyState = __converters.intToTelephonyState(_tmp_11);
                final String _tmpLastLoadedImageHash;
                if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                  _tmpLastLoadedImageHash = null;
                } else {
                  _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                }
                final boolean _tmpDoNotDisturb;
                final int _tmp_12;
                _tmp_12 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                _tmpDoNotDisturb = _tmp_12 != 0;
                final String _tmpId_1;
                if (cursor.isNull(_cursorIndexOfId_1)) {
                  _tmpId_1 = null;
                } else {
                  _tmpId_1 = cursor.getString(_cursorIndexOfId_1);
                }
                _tmpDbFunctionKey = new DbFunctionKey(_tmpName,_tmpState,_tmpType_1,_tmpJabberId_1,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpChatState,_tmpTelephonyState,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId_1);
              } else {
                _tmpDbFunctionKey = null;
              }
              // Entries without a key still match through the journal columns. Only the fk_name
              // alternative fails for them, because that column is NULL.
              _result.add(new DbJournalEntryWithFunctionKey(_item,_tmpDbFunctionKey));
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Combines the group filter of observeEntriesWithFunctionKeysForGroup with the five-column
   * search.
   */
  @Override
  public DataSource.Factory<Integer, DbJournalEntryWithFunctionKey> searchEntriesWithFunctionKeysForGroup(
      final String searchTerm, final List<String> groupIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The group filter and the text filter are joined with AND, so a row must be in one of the
    // groups and match the term in at least one column. The parentheses around the OR chain stop
    // the AND from binding only to its first alternative.
    _stringBuilder.append("SELECT * FROM JOURNAL_ENTRY_TABLE LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE group_id IN (");
    // A null list throws here. An empty list yields `IN ()` and no rows, whatever the term.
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
    // Group ids take positions 1 to n and the five copies of the term take n+1 to n+5. For
    // example, with two group ids the statement has seven placeholders: the ids at 1 and 2 and the
    // term at 3 through 7.
    final int _argCount = 5 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : groupIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The index is set explicitly to the first slot after the group ids; the loop's final value is
    // the same, 1 + n.
    _argIndex = 1 + _inputSize;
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
        // Watches both tables, like the other paged queries.
        return new LimitOffsetDataSource<DbJournalEntryWithFunctionKey>(__db, _statement, false, true, new String[]{"JOURNAL_ENTRY_TABLE","FUNCTION_KEY_TABLE"}) {
          @Override
          protected List<DbJournalEntryWithFunctionKey> convertRows(Cursor cursor) {
            final int _cursorIndexOfCdrId = CursorUtil.getColumnIndexOrThrow(cursor, "cdr_id");
            final int _cursorIndexOfMailboxId = CursorUtil.getColumnIndexOrThrow(cursor, "mailbox_id");
            final int _cursorIndexOfMailboxName = CursorUtil.getColumnIndexOrThrow(cursor, "mailbox_name");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(cursor, "caller_number");
            final int _cursorIndexOfCallDescription = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
            final int _cursorIndexOfStartTimeMilliseconds = CursorUtil.getColumnIndexOrThrow(cursor, "start_time_ms");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(cursor, "result");
            final int _cursorIndexOfPartial = CursorUtil.getColumnIndexOrThrow(cursor, "partial");
            final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(cursor, "folder");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(cursor, "names");
            final int _cursorIndexOfVoicemailId = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
            final int _cursorIndexOfAnsweredBy = CursorUtil.getColumnIndexOrThrow(cursor, "answeredBy");
            final int _cursorIndexOfCalledBack = CursorUtil.getColumnIndexOrThrow(cursor, "isCalledBack");
            final int _cursorIndexOfCalledBackAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackAuthor");
            final int _cursorIndexOfCalledBackModified = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackModified");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(cursor, "comment");
            final int _cursorIndexOfCommentAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "commentAuthor");
            final int _cursorIndexOfCommentModified = CursorUtil.getColumnIndexOrThrow(cursor, "commentModified");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfJabberId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "fk_email");
            final int _cursorIndexOfPhoneOne = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_one");
            final int _cursorIndexOfPhoneTwo = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_two");
            final int _cursorIndexOfPhoneMobile = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_mobile");
            final int _cursorIndexOfPhoneHome = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_home");
            final int _cursorIndexOfPhoneInternal = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_internal");
            final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(cursor, "fk_fax");
            final int _cursorIndexOfImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfChatState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            final List<DbJournalEntryWithFunctionKey> _result = new ArrayList<DbJournalEntryWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              // Named _item_1 because _item is the loop variable over group ids above.
              final DbJournalEntry _item_1;
              final String _tmpCdrId;
              if (cursor.isNull(_cursorIndexOfCdrId)) {
                _tmpCdrId = null;
              } else {
                _tmpCdrId = cursor.getString(_cursorIndexOfCdrId);
              }
              final String _tmpMailboxId;
              if (cursor.isNull(_cursorIndexOfMailboxId)) {
                _tmpMailboxId = null;
              } else {
                _tmpMailboxId = cursor.getString(_cursorIndexOfMailboxId);
              }
              final String _tmpMailboxName;
              if (cursor.isNull(_cursorIndexOfMailboxName)) {
                _tmpMailboxName = null;
              } else {
                _tmpMailboxName = cursor.getString(_cursorIndexOfMailboxName);
              }
              final String _tmpCalledNumber;
              if (cursor.isNull(_cursorIndexOfCalledNumber)) {
                _tmpCalledNumber = null;
              } else {
                _tmpCalledNumber = cursor.getString(_cursorIndexOfCalledNumber);
              }
              final String _tmpCallerNumber;
              if (cursor.isNull(_cursorIndexOfCallerNumber)) {
                _tmpCallerNumber = null;
              } else {
                _tmpCallerNumber = cursor.getString(_cursorIndexOfCallerNumber);
              }
              final String _tmpCallDescription;
              if (cursor.isNull(_cursorIndexOfCallDescription)) {
                _tmpCallDescription = null;
              } else {
                _tmpCallDescription = cursor.getString(_cursorIndexOfCallDescription);
              }
              final long _tmpStartTimeMilliseconds;
              _tmpStartTimeMilliseconds = cursor.getLong(_cursorIndexOfStartTimeMilliseconds);
              final Date _tmpStartTime;
              final Long _tmp;
              if (cursor.isNull(_cursorIndexOfStartTime)) {
                _tmp = null;
              } else {
                _tmp = cursor.getLong(_cursorIndexOfStartTime);
              }
              _tmpStartTime = __converters.fromTimestamp(_tmp);
              final Integer _tmpDuration;
              if (cursor.isNull(_cursorIndexOfDuration)) {
                _tmpDuration = null;
              } else {
                _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
              }
              final CallListEntryDirection _tmpDirection;
              final Integer _tmp_1;
              if (cursor.isNull(_cursorIndexOfDirection)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getInt(_cursorIndexOfDirection);
              }
              _tmpDirection = __converters.intToCallListEntryDirection(_tmp_1);
              final CallListEntryResult _tmpResult;
              final Integer _tmp_2;
              if (cursor.isNull(_cursorIndexOfResult)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getInt(_cursorIndexOfResult);
              }
              _tmpResult = __converters.intToCallListEntryResult(_tmp_2);
              final Boolean _tmpPartial;
              final Integer _tmp_3;
              if (cursor.isNull(_cursorIndexOfPartial)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = cursor.getInt(_cursorIndexOfPartial);
              }
              if (_tmp_3 == null) {
                _tmpPartial = null;
              } else {
                _tmpPartial = _tmp_3 != 0;
              }
              final Integer _tmpFolder;
              if (cursor.isNull(_cursorIndexOfFolder)) {
                _tmpFolder = null;
              } else {
                _tmpFolder = cursor.getInt(_cursorIndexOfFolder);
              }
              final JournalEntryType _tmpType;
              final Integer _tmp_4;
              if (cursor.isNull(_cursorIndexOfType)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = cursor.getInt(_cursorIndexOfType);
              }
              _tmpType = __converters.intToJournalEntryType(_tmp_4);
              final String _tmpNames;
              if (cursor.isNull(_cursorIndexOfNames)) {
                _tmpNames = null;
              } else {
                _tmpNames = cursor.getString(_cursorIndexOfNames);
              }
              final String _tmpVoicemailId;
              if (cursor.isNull(_cursorIndexOfVoicemailId)) {
                _tmpVoicemailId = null;
              } else {
                _tmpVoicemailId = cursor.getString(_cursorIndexOfVoicemailId);
              }
              final String _tmpGroupId;
              if (cursor.isNull(_cursorIndexOfGroupId)) {
                _tmpGroupId = null;
              } else {
                _tmpGroupId = cursor.getString(_cursorIndexOfGroupId);
              }
              final String _tmpJabberId;
              if (cursor.isNull(_cursorIndexOfJabberId)) {
                _tmpJabberId = null;
              } else {
                _tmpJabberId = cursor.getString(_cursorIndexOfJabberId);
              }
              final String _tmpAnsweredBy;
              if (cursor.isNull(_cursorIndexOfAnsweredBy)) {
                _tmpAnsweredBy = null;
              } else {
                _tmpAnsweredBy = cursor.getString(_cursorIndexOfAnsweredBy);
              }
              final Boolean _tmpIsCalledBack;
              final Integer _tmp_5;
              if (cursor.isNull(_cursorIndexOfCalledBack)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = cursor.getInt(_cursorIndexOfCalledBack);
              }
              if (_tmp_5 == null) {
                _tmpIsCalledBack = null;
              } else {
                _tmpIsCalledBack = _tmp_5 != 0;
              }
              final String _tmpCalledBackAuthor;
              if (cursor.isNull(_cursorIndexOfCalledBackAuthor)) {
                _tmpCalledBackAuthor = null;
              } else {
                _tmpCalledBackAuthor = cursor.getString(_cursorIndexOfCalledBackAuthor);
              }
              final Date _tmpCalledBackModified;
              final Long _tmp_6;
              if (cursor.isNull(_cursorIndexOfCalledBackModified)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = cursor.getLong(_cursorIndexOfCalledBackModified);
              }
              _tmpCalledBackModified = __converters.fromTimestamp(_tmp_6);
              final String _tmpComment;
              if (cursor.isNull(_cursorIndexOfComment)) {
                _tmpComment = null;
              } else {
                _tmpComment = cursor.getString(_cursorIndexOfComment);
              }
              final String _tmpCommentAuthor;
              if (cursor.isNull(_cursorIndexOfCommentAuthor)) {
                _tmpCommentAuthor = null;
              } else {
                _tmpCommentAuthor = cursor.getString(_cursorIndexOfCommentAuthor);
              }
              final Date _tmpCommentModified;
              final Long _tmp_7;
              if (cursor.isNull(_cursorIndexOfCommentModified)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = cursor.getLong(_cursorIndexOfCommentModified);
              }
              _tmpCommentModified = __converters.fromTimestamp(_tmp_7);
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              _item_1 = new DbJournalEntry(_tmpCdrId,_tmpMailboxId,_tmpMailboxName,_tmpCalledNumber,_tmpCallerNumber,_tmpCallDescription,_tmpStartTimeMilliseconds,_tmpStartTime,_tmpDuration,_tmpDirection,_tmpResult,_tmpPartial,_tmpFolder,_tmpType,_tmpNames,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpAnsweredBy,_tmpIsCalledBack,_tmpCalledBackAuthor,_tmpCalledBackModified,_tmpComment,_tmpCommentAuthor,_tmpCommentModified,_tmpId);
              final DbFunctionKey _tmpDbFunctionKey;
              // The LEFT JOIN leaves every function key column null when no key matches.
              if (!(cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType_1) && cursor.isNull(_cursorIndexOfJabberId_1) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfChatState) && cursor.isNull(_cursorIndexOfTelephonyState) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfDoNotDisturb) && cursor.isNull(_cursorIndexOfId_1))) {
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = cursor.getString(_cursorIndexOfName);
                }
                final FunctionKeyState _tmpState;
                final Integer _tmp_8;
                if (cursor.isNull(_cursorIndexOfState)) {
                  _tmp_8 = null;
                } else {
                  _tmp_8 = cursor.getInt(_cursorIndexOfState);
                }
                _tmpState = __converters.intToFunctionKeyState(_tmp_8);
                final FunctionKeyType _tmpType_1;
                final Integer _tmp_9;
                if (cursor.isNull(_cursorIndexOfType_1)) {
                  _tmp_9 = null;
                } else {
                  _tmp_9 = cursor.getInt(_cursorIndexOfType_1);
                }
                _tmpType_1 = __converters.intToFunctionKeyType(_tmp_9);
                final String _tmpJabberId_1;
                if (cursor.isNull(_cursorIndexOfJabberId_1)) {
                  _tmpJabberId_1 = null;
                } else {
                  _tmpJabberId_1 = cursor.getString(_cursorIndexOfJabberId_1);
                }
                final String _tmpEmail;
                if (cursor.isNull(_cursorIndexOfEmail)) {
                  _tmpEmail = null;
                } else {
                  _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                }
                final String _tmpPhoneOne;
                if (cursor.isNull(_cursorIndexOfPhoneOne)) {
                  _tmpPhoneOne = null;
                } else {
                  _tmpPhoneOne = cursor.getString(_cursorIndexOfPhoneOne);
                }
                final String _tmpPhoneTwo;
                if (cursor.isNull(_cursorIndexOfPhoneTwo)) {
                  _tmpPhoneTwo = null;
                } else {
                  _tmpPhoneTwo = cursor.getString(_cursorIndexOfPhoneTwo);
                }
                final String _tmpPhoneMobile;
                if (cursor.isNull(_cursorIndexOfPhoneMobile)) {
                  _tmpPhoneMobile = null;
                } else {
                  _tmpPhoneMobile = cursor.getString(_cursorIndexOfPhoneMobile);
                }
                final String _tmpPhoneHome;
                if (cursor.isNull(_cursorIndexOfPhoneHome)) {
                  _tmpPhoneHome = null;
                } else {
                  _tmpPhoneHome = cursor.getString(_cursorIndexOfPhoneHome);
                }
                final String _tmpPhoneInternal;
                if (cursor.isNull(_cursorIndexOfPhoneInternal)) {
                  _tmpPhoneInternal = null;
                } else {
                  _tmpPhoneInternal = cursor.getString(_cursorIndexOfPhoneInternal);
                }
                final String _tmpFax;
                if (cursor.isNull(_cursorIndexOfFax)) {
                  _tmpFax = null;
                } else {
                  _tmpFax = cursor.getString(_cursorIndexOfFax);
                }
                final String _tmpImageHash;
                if (cursor.isNull(_cursorIndexOfImageHash)) {
                  _tmpImageHash = null;
                } else {
                  _tmpImageHash = cursor.getString(_cursorIndexOfImageHash);
                }
                final int _tmpPosition;
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final ChatPresence _tmpChatState;
                final Integer _tmp_10;
                if (cursor.isNull(_cursorIndexOfChatState)) {
                  _tmp_10 = null;
                } else {
                  _tmp_10 = cursor.getInt(_cursorIndexOfChatState);
                }
                _tmpChatState = __converters.intToChatPresence(_tmp_10);
                final TelephonyState _tmpTelephonyState;
                final Integer _tmp_11;
                if (cursor.isNull(_cursorIndexOfTelephonyState)) {
                  _tmp_11 = null;
                } else {
                  _tmp_11 = cursor.getInt(_cursorIndexOfTelephonyState);
                }
                _tmpTelephonyState = __converters.intToTelephonyState(_tmp_11);
                final String _tmpLastLoadedImageHash;
                if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                  _tmpLastLoadedImageHash = null;
                } else {
                  _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                }
                final boolean _tmpDoNotDisturb;
                final int _tmp_12;
                _tmp_12 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                _tmpDoNotDisturb = _tmp_12 != 0;
                final String _tmpId_1;
                if (cursor.isNull(_cursorIndexOfId_1)) {
                  _tmpId_1 = null;
                } else {
                  _tmpId_1 = cursor.getString(_cursorIndexOfId_1);
                }
                _tmpDbFunctionKey = new DbFunctionKey(_tmpName,_tmpState,_tmpType_1,_tmpJabberId_1,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpChatState,_tmpTelephonyState,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId_1);
              } else {
                _tmpDbFunctionKey = null;
              }
              // Each matching row yields one result; an entry matched by two keys appears twice.
              _result.add(new DbJournalEntryWithFunctionKey(_item_1,_tmpDbFunctionKey));
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Blocking call that returns every _id of the given type, newest start_time first. NULL _ids
   * appear as null elements, and nothing is deduplicated.
   */
  @Override
  public List<String> getIds(final JournalEntryType type) {
    final String _sql = "SELECT _id FROM JOURNAL_ENTRY_TABLE WHERE type = ? ORDER BY start_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Integer _tmp;
    // A null type binds NULL, and the result is then an empty list.
    _tmp = __converters.journalEntryTypeToInt(type);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // Checked after binding and before any database access.
    __db.assertNotSuspendingTransaction();
    // The result is not copied and cannot be cancelled. The cursor is closed and the query
    // returned to Room's pool in the finally block, even on error.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Column 0 is the only selected column.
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

  /**
   * Same shape as getIds, but returns jabber_id. Several rows of one type can share a jabber id,
   * so the list can contain repeats, and rows without one give null elements.
   */
  @Override
  public List<String> getJabberIds(final JournalEntryType type) {
    // Ordered by start_time descending, so the first occurrence of each jabber id belongs to its
    // newest row.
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
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        // Nulls and repeats are added as they come.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Like the journal variant, but over DbChatList, whose rows carry only _id, start_time,
   * call_desc, jabber_id and names.
   */
  @Override
  public DataSource.Factory<Integer, DbChatListWithFunctionKey> observeChatListsWithFunctionKeys(
      ) {
    // The same LEFT JOIN rule applies: a chat list matching two keys appears twice, and one with
    // no match gets a null key.
    final String _sql = "SELECT * FROM DbChatList LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) ORDER BY start_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, DbChatListWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbChatListWithFunctionKey> create() {
        // Invalidates on changes to DbChatList or FUNCTION_KEY_TABLE. Writes to the journal table
        // reload this list only if they also touch one of those two.
        return new LimitOffsetDataSource<DbChatListWithFunctionKey>(__db, _statement, false, true, new String[]{"DbChatList","FUNCTION_KEY_TABLE"}) {
          @Override
          protected List<DbChatListWithFunctionKey> convertRows(Cursor cursor) {
            // Only five chat list columns are looked up. Any other column `SELECT *` returns is
            // ignored.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int _cursorIndexOfCallDescription = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
            final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(cursor, "names");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfJabberId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "fk_email");
            final int _cursorIndexOfPhoneOne = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_one");
            final int _cursorIndexOfPhoneTwo = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_two");
            final int _cursorIndexOfPhoneMobile = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_mobile");
            final int _cursorIndexOfPhoneHome = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_home");
            final int _cursorIndexOfPhoneInternal = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_internal");
            final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(cursor, "fk_fax");
            final int _cursorIndexOfImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfChatState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            final List<DbChatListWithFunctionKey> _result = new ArrayList<DbChatListWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DbChatList _item;
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              final Date _tmpStartTime;
              final Long _tmp;
              if (cursor.isNull(_cursorIndexOfStartTime)) {
                _tmp = null;
              } else {
                _tmp = cursor.getLong(_cursorIndexOfStartTime);
              }
              _tmpStartTime = __converters.fromTimestamp(_tmp);
              final String _tmpCallDescription;
              if (cursor.isNull(_cursorIndexOfCallDescription)) {
                _tmpCallDescription = null;
              } else {
                _tmpCallDescription = cursor.getString(_cursorIndexOfCallDescription);
              }
              final String _tmpJabberId;
              if (cursor.isNull(_cursorIndexOfJabberId)) {
                _tmpJabberId = null;
              } else {
                _tmpJabberId = cursor.getString(_cursorIndexOfJabberId);
              }
              final String _tmpNames;
              if (cursor.isNull(_cursorIndexOfNames)) {
                _tmpNames = null;
              } else {
                _tmpNames = cursor.getString(_cursorIndexOfNames);
              }
              // The DbChatList constructor takes jabberId before callDescription, the reverse of
              // the order the columns are read in. Swapping these two arguments would still
              // compile and would mix the fields up.
              _item = new DbChatList(_tmpId,_tmpStartTime,_tmpJabberId,_tmpCallDescription,_tmpNames);
              final DbFunctionKey _tmpDbFunctionKey;
              // The LEFT JOIN leaves every function key column null when no key matches.
              if (!(cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfJabberId_1) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfChatState) && cursor.isNull(_cursorIndexOfTelephonyState) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfDoNotDisturb) && cursor.isNull(_cursorIndexOfId_1))) {
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = cursor.getString(_cursorIndexOfName);
                }
                final FunctionKeyState _tmpState;
                final Integer _tmp_1;
                if (cursor.isNull(_cursorIndexOfState)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getInt(_cursorIndexOfState);
                }
                _tmpState = __converters.intToFunctionKeyState(_tmp_1);
                final FunctionKeyType _tmpType;
                final Integer _tmp_2;
                if (cursor.isNull(_cursorIndexOfType)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getInt(_cursorIndexOfType);
                }
                _tmpType = __converters.intToFunctionKeyType(_tmp_2);
                final String _tmpJabberId_1;
                if (cursor.isNull(_cursorIndexOfJabberId_1)) {
                  _tmpJabberId_1 = null;
                } else {
                  _tmpJabberId_1 = cursor.getString(_cursorIndexOfJabberId_1);
                }
                final String _tmpEmail;
                if (cursor.isNull(_cursorIndexOfEmail)) {
                  _tmpEmail = null;
                } else {
                  _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                }
                final String _tmpPhoneOne;
                if (cursor.isNull(_cursorIndexOfPhoneOne)) {
                  _tmpPhoneOne = null;
                } else {
                  _tmpPhoneOne = cursor.getString(_cursorIndexOfPhoneOne);
                }
                final String _tmpPhoneTwo;
                if (cursor.isNull(_cursorIndexOfPhoneTwo)) {
                  _tmpPhoneTwo = null;
                } else {
                  _tmpPhoneTwo = cursor.getString(_cursorIndexOfPhoneTwo);
                }
                final String _tmpPhoneMobile;
                if (cursor.isNull(_cursorIndexOfPhoneMobile)) {
                  _tmpPhoneMobile = null;
                } else {
                  _tmpPhoneMobile = cursor.getString(_cursorIndexOfPhoneMobile);
                }
                final String _tmpPhoneHome;
                if (cursor.isNull(_cursorIndexOfPhoneHome)) {
                  _tmpPhoneHome = null;
                } else {
                  _tmpPhoneHome = cursor.getString(_cursorIndexOfPhoneHome);
                }
                final String _tmpPhoneInternal;
                if (cursor.isNull(_cursorIndexOfPhoneInternal)) {
                  _tmpPhoneInternal = null;
                } else {
                  _tmpPhoneInternal = cursor.getString(_cursorIndexOfPhoneInternal);
                }
                final String _tmpFax;
                if (cursor.isNull(_cursorIndexOfFax)) {
                  _tmpFax = null;
                } else {
                  _tmpFax = cursor.getString(_cursorIndexOfFax);
                }
                final String _tmpImageHash;
                if (cursor.isNull(_cursorIndexOfImageHash)) {
                  _tmpImageHash = null;
                } else {
                  _tmpImageHash = cursor.getString(_cursorIndexOfImageHash);
                }
                final int _tmpPosition;
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final ChatPresence _tmpChatState;
                final Integer _tmp_3;
                if (cursor.isNull(_cursorIndexOfChatState)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = cursor.getInt(_cursorIndexOfChatState);
                }
                _tmpChatState = __converters.intToChatPresence(_tmp_3);
                final TelephonyState _tmpTelephonyState;
                final Integer _tmp_4;
                if (cursor.isNull(_cursorIndexOfTelephonyState)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = cursor.getInt(_cursorIndexOfTelephonyState);
                }
                _tmpTelephonyState = __converters.intToTelephonyState(_tmp_4);
                final String _tmpLastLoadedImageHash;
                if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                  _tmpLastLoadedImageHash = null;
                } else {
                  _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                }
                final boolean _tmpDoNotDisturb;
                final int _tmp_5;
                _tmp_5 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                _tmpDoNotDisturb = _tmp_5 != 0;
                final String _tmpId_1;
                if (cursor.isNull(_cursorIndexOfId_1)) {
                  _tmpId_1 = null;
                } else {
                  _tmpId_1 = cursor.getString(_cursorIndexOfId_1);
                }
                _tmpDbFunctionKey = new DbFunctionKey(_tmpName,_tmpState,_tmpType,_tmpJabberId_1,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpChatState,_tmpTelephonyState,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId_1);
              } else {
                _tmpDbFunctionKey = null;
              }
              // Pairs each chat list with its key, or with null when the join found none.
              _result.add(new DbChatListWithFunctionKey(_item,_tmpDbFunctionKey));
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Paged search over chat lists by message text, key name or jabber id.
   */
  @Override
  public DataSource.Factory<Integer, DbChatListWithFunctionKey> searchChatListsWithFunctionKeys(
      final String searchTerm) {
    // Three placeholders, all filled with searchTerm: call_desc, fk_name and jabber_id. Any one
    // matching keeps the row, and the WHERE clause contains only ORs, so no grouping is needed.
    final String _sql = "SELECT * FROM DbChatList LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE call_desc LIKE ? COLLATE NOCASE OR fk_name LIKE ? COLLATE NOCASE OR jabber_id LIKE ? COLLATE NOCASE ORDER BY start_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null term makes all three comparisons NULL, so no row matches.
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
    return new DataSource.Factory<Integer, DbChatListWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbChatListWithFunctionKey> create() {
        return new LimitOffsetDataSource<DbChatListWithFunctionKey>(__db, _statement, false, true, new String[]{"DbChatList","FUNCTION_KEY_TABLE"}) {
          @Override
          protected List<DbChatListWithFunctionKey> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int _cursorIndexOfCallDescription = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
            final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(cursor, "names");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfJabberId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "fk_email");
            final int _cursorIndexOfPhoneOne = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_one");
            final int _cursorIndexOfPhoneTwo = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_two");
            final int _cursorIndexOfPhoneMobile = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_mobile");
            final int _cursorIndexOfPhoneHome = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_home");
            final int _cursorIndexOfPhoneInternal = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_internal");
            final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(cursor, "fk_fax");
            final int _cursorIndexOfImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfChatState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            final List<DbChatListWithFunctionKey> _result = new ArrayList<DbChatListWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DbChatList _item;
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              final Date _tmpStartTime;
              final Long _tmp;
              if (cursor.isNull(_cursorIndexOfStartTime)) {
                _tmp = null;
              } else {
                _tmp = cursor.getLong(_cursorIndexOfStartTime);
              }
              _tmpStartTime = __converters.fromTimestamp(_tmp);
              final String _tmpCallDescription;
              if (cursor.isNull(_cursorIndexOfCallDescription)) {
                _tmpCallDescription = null;
              } else {
                _tmpCallDescription = cursor.getString(_cursorIndexOfCallDescription);
              }
              final String _tmpJabberId;
              if (cursor.isNull(_cursorIndexOfJabberId)) {
                _tmpJabberId = null;
              } else {
                _tmpJabberId = cursor.getString(_cursorIndexOfJabberId);
              }
              final String _tmpNames;
              if (cursor.isNull(_cursorIndexOfNames)) {
                _tmpNames = null;
              } else {
                _tmpNames = cursor.getString(_cursorIndexOfNames);
              }
              // The same argument order as in observeChatListsWithFunctionKeys.
              _item = new DbChatList(_tmpId,_tmpStartTime,_tmpJabberId,_tmpCallDescription,_tmpNames);
              final DbFunctionKey _tmpDbFunctionKey;
              // The LEFT JOIN leaves every function key column null when no key matches.
              if (!(cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfJabberId_1) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfChatState) && cursor.isNull(_cursorIndexOfTelephonyState) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfDoNotDisturb) && cursor.isNull(_cursorIndexOfId_1))) {
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = cursor.getString(_cursorIndexOfName);
                }
                final FunctionKeyState _tmpState;
                final Integer _tmp_1;
                if (cursor.isNull(_cursorIndexOfState)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getInt(_cursorIndexOfState);
                }
                _tmpState = __converters.intToFunctionKeyState(_tmp_1);
                final FunctionKeyType _tmpType;
                final Integer _tmp_2;
                if (cursor.isNull(_cursorIndexOfType)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getInt(_cursorIndexOfType);
                }
                _tmpType = __converters.intToFunctionKeyType(_tmp_2);
                final String _tmpJabberId_1;
                if (cursor.isNull(_cursorIndexOfJabberId_1)) {
                  _tmpJabberId_1 = null;
                } else {
                  _tmpJabberId_1 = cursor.getString(_cursorIndexOfJabberId_1);
                }
                final String _tmpEmail;
                if (cursor.isNull(_cursorIndexOfEmail)) {
                  _tmpEmail = null;
                } else {
                  _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                }
                final String _tmpPhoneOne;
                if (cursor.isNull(_cursorIndexOfPhoneOne)) {
                  _tmpPhoneOne = null;
                } else {
                  _tmpPhoneOne = cursor.getString(_cursorIndexOfPhoneOne);
                }
                final String _tmpPhoneTwo;
                if (cursor.isNull(_cursorIndexOfPhoneTwo)) {
                  _tmpPhoneTwo = null;
                } else {
                  _tmpPhoneTwo = cursor.getString(_cursorIndexOfPhoneTwo);
                }
                final String _tmpPhoneMobile;
                if (cursor.isNull(_cursorIndexOfPhoneMobile)) {
                  _tmpPhoneMobile = null;
                } else {
                  _tmpPhoneMobile = cursor.getString(_cursorIndexOfPhoneMobile);
                }
                final String _tmpPhoneHome;
                if (cursor.isNull(_cursorIndexOfPhoneHome)) {
                  _tmpPhoneHome = null;
                } else {
                  _tmpPhoneHome = cursor.getString(_cursorIndexOfPhoneHome);
                }
                final String _tmpPhoneInternal;
                if (cursor.isNull(_cursorIndexOfPhoneInternal)) {
                  _tmpPhoneInternal = null;
                } else {
                  _tmpPhoneInternal = cursor.getString(_cursorIndexOfPhoneInternal);
                }
                final String _tmpFax;
                if (cursor.isNull(_cursorIndexOfFax)) {
                  _tmpFax = null;
                } else {
                  _tmpFax = cursor.getString(_cursorIndexOfFax);
                }
                final String _tmpImageHash;
                if (cursor.isNull(_cursorIndexOfImageHash)) {
                  _tmpImageHash = null;
                } else {
                  _tmpImageHash = cursor.getString(_cursorIndexOfImageHash);
                }
                final int _tmpPosition;
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final ChatPresence _tmpChatState;
                final Integer _tmp_3;
                if (cursor.isNull(_cursorIndexOfChatState)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = cursor.getInt(_cursorIndexOfChatState);
                }
                _tmpChatState = __converters.intToChatPresence(_tmp_3);
                final TelephonyState _tmpTelephonyState;
                final Integer _tmp_4;
                if (cursor.isNull(_cursorIndexOfTelephonyState)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = cursor.getInt(_cursorIndexOfTelephonyState);
                }
                _tmpTelephonyState = __converters.intToTelephonyState(_tmp_4);
                final String _tmpLastLoadedImageHash;
                if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                  _tmpLastLoadedImageHash = null;
                } else {
                  _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                }
                final boolean _tmpDoNotDisturb;
                final int _tmp_5;
                _tmp_5 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                _tmpDoNotDisturb = _tmp_5 != 0;
                final String _tmpId_1;
                if (cursor.isNull(_cursorIndexOfId_1)) {
                  _tmpId_1 = null;
                } else {
                  _tmpId_1 = cursor.getString(_cursorIndexOfId_1);
                }
                _tmpDbFunctionKey = new DbFunctionKey(_tmpName,_tmpState,_tmpType,_tmpJabberId_1,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpChatState,_tmpTelephonyState,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId_1);
              } else {
                _tmpDbFunctionKey = null;
              }
              _result.add(new DbChatListWithFunctionKey(_item,_tmpDbFunctionKey));
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * RxRoom.createSingle runs the query on each subscription and emits the list. The list is empty,
   * not an error, when no row matches.
   */
  @Override
  public Single<List<DbChatList>> loadChatLists(final String with) {
    final String _sql = "SELECT * FROM DbChatList WHERE jabber_id = ? ORDER BY start_time DESC";
    // Bound once here and reused on every subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (with == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, with);
    }
    // Each subscription opens a fresh cursor over the same bound query.
    return RxRoom.createSingle(new Callable<List<DbChatList>>() {
      @Override
      public List<DbChatList> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfCallDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "call_desc");
          final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(_cursor, "jabber_id");
          final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(_cursor, "names");
          final List<DbChatList> _result = new ArrayList<DbChatList>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DbChatList _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final Date _tmpStartTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _tmpStartTime = __converters.fromTimestamp(_tmp);
            final String _tmpCallDescription;
            if (_cursor.isNull(_cursorIndexOfCallDescription)) {
              _tmpCallDescription = null;
            } else {
              _tmpCallDescription = _cursor.getString(_cursorIndexOfCallDescription);
            }
            final String _tmpJabberId;
            if (_cursor.isNull(_cursorIndexOfJabberId)) {
              _tmpJabberId = null;
            } else {
              _tmpJabberId = _cursor.getString(_cursorIndexOfJabberId);
            }
            final String _tmpNames;
            if (_cursor.isNull(_cursorIndexOfNames)) {
              _tmpNames = null;
            } else {
              _tmpNames = _cursor.getString(_cursorIndexOfNames);
            }
            // Built with the same argument order as the paged chat list reads.
            _item = new DbChatList(_tmpId,_tmpStartTime,_tmpJabberId,_tmpCallDescription,_tmpNames);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is returned only when the callable is finalized by the garbage collector,
      // because any later subscription still needs it bound.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the first matching row, or null. If several rows share the jabber_id, LIMIT 1 without
   * ORDER BY leaves it to SQLite which one comes back.
   */
  @Override
  public DbChatList getChatList(final String with) {
    // LIMIT 1 keeps the cursor to at most one row.
    final String _sql = "SELECT * FROM DbChatList WHERE jabber_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (with == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, with);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfCallDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "call_desc");
      final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(_cursor, "jabber_id");
      final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(_cursor, "names");
      final DbChatList _result;
      // moveToFirst is false when nothing matched, which is how the method arrives at null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final Date _tmpStartTime;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _tmpStartTime = __converters.fromTimestamp(_tmp);
        final String _tmpCallDescription;
        if (_cursor.isNull(_cursorIndexOfCallDescription)) {
          _tmpCallDescription = null;
        } else {
          _tmpCallDescription = _cursor.getString(_cursorIndexOfCallDescription);
        }
        final String _tmpJabberId;
        if (_cursor.isNull(_cursorIndexOfJabberId)) {
          _tmpJabberId = null;
        } else {
          _tmpJabberId = _cursor.getString(_cursorIndexOfJabberId);
        }
        final String _tmpNames;
        if (_cursor.isNull(_cursorIndexOfNames)) {
          _tmpNames = null;
        } else {
          _tmpNames = _cursor.getString(_cursorIndexOfNames);
        }
        _result = new DbChatList(_tmpId,_tmpStartTime,_tmpJabberId,_tmpCallDescription,_tmpNames);
      } else {
        // Null stands only for "no row"; a found row is always returned as an object, even if all
        // its columns are NULL.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every row at once on the caller's thread. The query has no ORDER BY, so the order is not
   * guaranteed.
   */
  @Override
  public List<DbChatList> getAllChatLists() {
    // No filter and no limit: the whole result is held in memory.
    final String _sql = "SELECT * FROM DbChatList";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfCallDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "call_desc");
      final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(_cursor, "jabber_id");
      final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(_cursor, "names");
      final List<DbChatList> _result = new ArrayList<DbChatList>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbChatList _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final Date _tmpStartTime;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _tmpStartTime = __converters.fromTimestamp(_tmp);
        final String _tmpCallDescription;
        if (_cursor.isNull(_cursorIndexOfCallDescription)) {
          _tmpCallDescription = null;
        } else {
          _tmpCallDescription = _cursor.getString(_cursorIndexOfCallDescription);
        }
        final String _tmpJabberId;
        if (_cursor.isNull(_cursorIndexOfJabberId)) {
          _tmpJabberId = null;
        } else {
          _tmpJabberId = _cursor.getString(_cursorIndexOfJabberId);
        }
        final String _tmpNames;
        if (_cursor.isNull(_cursorIndexOfNames)) {
          _tmpNames = null;
        } else {
          _tmpNames = _cursor.getString(_cursorIndexOfNames);
        }
        _item = new DbChatList(_tmpId,_tmpStartTime,_tmpJabberId,_tmpCallDescription,_tmpNames);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns fk_name of the first key with that jabber id and type, or null. A null result means
   * either that no key matched or that the key's name is NULL, and the caller cannot tell which.
   */
  @Override
  public String getNameFromJabberId(final String jabberId,
      final FunctionKeyType functionKeyType) {
    // Without ORDER BY, when several keys match, which one comes first is left to SQLite.
    final String _sql = "SELECT fk_name FROM FUNCTION_KEY_TABLE WHERE fk_jabber_id = ? AND fk_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (jabberId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jabberId);
    }
    _argIndex = 2;
    final Integer _tmp;
    // A null type binds NULL, and `fk_type = NULL` matches nothing, so the result is null.
    _tmp = __converters.functionKeyTypeToInt(functionKeyType);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Only the first row is read, even if more match.
      if(_cursor.moveToFirst()) {
        final String _tmpResult;
        if (_cursor.isNull(0)) {
          _tmpResult = null;
        } else {
          _tmpResult = _cursor.getString(0);
        }
        _result = _tmpResult;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The SQL is built inside the callable, so the list is read at subscription time. Elements added
   * before subscribing are included.
   */
  @Override
  public Completable deleteItemByIds(final List<String> ids) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The SQL must be built per call, because its placeholder count depends on the list size.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM JOURNAL_ENTRY_TABLE WHERE _id IN (");
        // An empty list gives `IN ()` and deletes nothing, and null elements bind NULL and match
        // no row. Rows are deleted by _id alone, so rows of every type with a listed id are
        // removed.
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh for each subscription rather than taken from a shared statement, because
        // the number of placeholders changes with the list.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // For example, ids ["a","b"] bind "a" at 1 and "b" at 2 in `IN (?,?)`.
        for (String _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        // Binding happens before the transaction starts; only the execution runs inside it.
        __db.beginTransaction();
        try {
          // The count of deleted rows is discarded, so the Completable completes the same way
          // whether or not anything was removed.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
