/*
 * Stores journal entries in JOURNAL_ENTRY_TABLE through Room and reads them back as paged lists,
 * each entry paired with any matching FUNCTION_KEY_TABLE row. The constructor builds four entity
 * adapters and three shared delete statements once. Every write method reuses them inside its own
 * transaction, which commits only when the statement finishes without throwing. Single and
 * Completable methods defer that work until subscription, while the void and List methods block
 * the calling thread. One Converters instance encodes and decodes every date and enum, and the
 * five paged queries share one LEFT JOIN on the jabber id, differing only in WHERE clause and
 * bound arguments.
 */
package de.bravaria.db.dao;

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

import de.bravaria.db.Converters;
import de.bravaria.db.entities.DbFunctionKey;
import de.bravaria.db.entities.DbJournalEntry;
import de.bravaria.db.entities.DbJournalEntryWithFunctionKey;
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult;
import de.bravaria.integration.uci.java.v30.values.ChatPresence;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyState;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType;
import de.bravaria.integration.uci.java.v30.values.TelephonyState;
import de.bravaria.service.model.JournalEntryType;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds no mutable data of its own beyond the database handle, the converter and the statement
 * holders, all assigned in the constructor and never replaced. Room coordinates concurrent
 * callers: a shared statement hands out a freshly compiled copy while its cached one is lent to
 * someone else, and each write is bracketed by its own transaction.
 */
public final class JournalEntryDao_Impl extends JournalEntryDao {
  /**
   * Database handle that every adapter, shared statement, paged data source and direct query is
   * bound to. The write methods call beginTransaction, setTransactionSuccessful and endTransaction
   * on it in that order, so an exception between the first two leaves the transaction unmarked and
   * endTransaction rolls it back.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE adapter, used by insertOrUpdateEntry alone. When the new row collides with
   * an existing one on a uniqueness constraint, SQLite removes the old row and inserts the new
   * one. All nineteen columns therefore take the caller's values, nulls included; nothing from the
   * old row is merged in.
   */
  private final EntityInsertionAdapter<DbJournalEntry> __insertionAdapterOfDbJournalEntry;

  /**
   * Converter shared by every bind and every row conversion below. It maps dates to long
   * timestamps, and the direction, result, journal entry type, function key state and type, chat
   * presence and telephony enums to ints. Reads decode with the same object that writes encode
   * with, so changing one of its mappings changes how rows already stored are interpreted.
   */
  private final Converters __converters = new Converters();

  /**
   * INSERT OR IGNORE adapter behind insert, insertSynchronously, insertIgnoreId, insertAll and
   * insertAllSynchronously. A row that would violate a uniqueness constraint is skipped without an
   * error and the stored row keeps its old values, which is how these methods differ from
   * insertOrUpdateEntry.
   */
  private final EntityInsertionAdapter<DbJournalEntry> __insertionAdapterOfDbJournalEntry_1;

  /**
   * Deletion adapter used by delete. It locates the row by the entity's type and _id only, so the
   * other seventeen fields of the passed entity have no influence on which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<DbJournalEntry> __deletionAdapterOfDbJournalEntry;

  /**
   * Update adapter used by update. It rewrites all nineteen columns of the row whose type and _id
   * equal those of the passed entity.
   */
  private final EntityDeletionOrUpdateAdapter<DbJournalEntry> __updateAdapterOfDbJournalEntry;

  /**
   * Reusable statement for deleteEntryWithId. SharedSQLiteStatement keeps one compiled statement
   * and lends it out through acquire and release, compiling an extra one only while the cached one
   * is lent to another caller.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteEntryWithId;

  /**
   * Reusable statement for deleteEntryWithJabberId, lent out in the same acquire and release
   * cycle. Its WHERE clause matches on jabber_id rather than _id, so one run can remove several
   * rows.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteEntryWithJabberId;

  /**
   * Reusable statement for deleteAllNotifications. It has no placeholders, so nothing is bound
   * between acquire and execution.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNotifications;

  /**
   * Creates the adapter and statement objects only. Room compiles each SQL string the first time
   * its object is used, so an error in one of these queries surfaces on that first use rather than
   * here.
   */
  public JournalEntryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Nineteen-column insert that differs from the adapter assigned next only in its conflict
    // clause. The two bind methods must stay in step with their column lists and with each other.
    this.__insertionAdapterOfDbJournalEntry = new EntityInsertionAdapter<DbJournalEntry>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order is the contract with bind: position 1 is cdr_id and position 19 is
        // _id. Adding, removing or reordering a column needs the same change in bind, or values
        // land in the wrong columns.
        return "INSERT OR REPLACE INTO `JOURNAL_ENTRY_TABLE` (`cdr_id`,`mailbox_id`,`mailbox_name`,`called_number`,`caller_number`,`call_desc`,`start_time_ms`,`start_time`,`duration`,`direction`,`result`,`partial`,`folder`,`type`,`names`,`voicemail_id`,`group_id`,`jabber_id`,`_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbJournalEntry value) {
        // cdr_id is the first bound value, at position 1, matching the first name in the column
        // list.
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
        // start_time_ms comes from a primitive getter, so it has no null branch and is always
        // written as a number, unlike start_time at position 8.
        stmt.bindLong(7, value.getStartTimeMilliseconds());
        final Long _tmp;
        // The Date is turned into a nullable Long by the shared converter. Whenever the converter
        // returns null, start_time is stored as NULL.
        _tmp = __converters.dateToTimestamp(value.getStartTime());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        // duration is a nullable Integer. It is unboxed for bindLong only inside the else branch,
        // which keeps a null duration from raising a NullPointerException.
        if (value.getDuration() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDuration());
        }
        // Direction is stored as the converter's int code, and a null from the conversion becomes
        // NULL in the direction column.
        final Integer _tmpDirection = __converters.callListEntryDirectionToInt(value.getDirection());
        if (_tmpDirection == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmpDirection);
        }
        // Result follows the same pattern as direction: the converter yields an Integer, and null
        // is bound as NULL at position 11.
        final Integer _tmpResult = __converters.callListEntryResultToInt(value.getResult());
        if (_tmpResult == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmpResult);
        }
        final Integer _tmp_1;
        // partial is a three-state flag. Boolean.TRUE is stored as 1, Boolean.FALSE as 0 and null
        // as NULL, so the row conversions below can restore all three states.
        if (value.getPartial() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getPartial() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
        // folder is a nullable Integer, unboxed only after the null check, just as duration is.
        if (value.getFolder() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getFolder());
        }
        // type goes through the same journalEntryTypeToInt call that the delete and update key
        // bindings use. An entry written here is therefore found again by those statements with
        // identical numbers.
        final Integer _tmpType = __converters.journalEntryTypeToInt(value.getType());
        if (_tmpType == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmpType);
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
        // group_id is what the group listings filter with IN and what the own listing compares
        // with the empty string. A NULL here matches neither comparison.
        if (value.getGroupId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getGroupId());
        }
        // jabber_id is the column the paged queries join on. A NULL jabber_id never equals
        // fk_jabber_id, so such an entry is listed without a function key.
        if (value.getJabberId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getJabberId());
        }
        // _id is bound last, at position 19, matching its place at the end of the column list.
        if (value.get_id() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.get_id());
        }
      }
    };
    // Same insert as the adapter above except for OR IGNORE. Any edit to one bind method has to be
    // mirrored in the other and in the first nineteen positions of the update adapter.
    this.__insertionAdapterOfDbJournalEntry_1 = new EntityInsertionAdapter<DbJournalEntry>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE turns a conflicting insert into a no-op instead of an error, so a batch insert
        // keeps going past rows that already exist.
        return "INSERT OR IGNORE INTO `JOURNAL_ENTRY_TABLE` (`cdr_id`,`mailbox_id`,`mailbox_name`,`called_number`,`caller_number`,`call_desc`,`start_time_ms`,`start_time`,`duration`,`direction`,`result`,`partial`,`folder`,`type`,`names`,`voicemail_id`,`group_id`,`jabber_id`,`_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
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
        // As in the REPLACE adapter, start_time_ms is a primitive and is bound unconditionally.
        stmt.bindLong(7, value.getStartTimeMilliseconds());
        final Long _tmp;
        // The start time goes through the same dateToTimestamp conversion, so sorting by
        // start_time treats rows from both insert paths alike.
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
        final Integer _tmpDirection = __converters.callListEntryDirectionToInt(value.getDirection());
        if (_tmpDirection == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmpDirection);
        }
        final Integer _tmpResult = __converters.callListEntryResultToInt(value.getResult());
        if (_tmpResult == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmpResult);
        }
        final Integer _tmp_1;
        // Same three-state encoding for partial: true becomes 1, false becomes 0, null becomes
        // NULL.
        if (value.getPartial() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getPartial() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
        if (value.getFolder() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getFolder());
        }
        // The type code bound here must agree with the one used in the WHERE clauses of the delete
        // and update adapters, or the row cannot be addressed later.
        final Integer _tmpType = __converters.journalEntryTypeToInt(value.getType());
        if (_tmpType == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmpType);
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
        // The jabber id written here is the join key for the function-key listings and the match
        // value for deleteEntryWithJabberId.
        if (value.getJabberId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getJabberId());
        }
        if (value.get_id() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.get_id());
        }
      }
    };
    this.__deletionAdapterOfDbJournalEntry = new EntityDeletionOrUpdateAdapter<DbJournalEntry>(__db) {
      @Override
      public String createQuery() {
        // Only type and _id are compared. If the converted type or the _id is null, the comparison
        // with NULL is never true and no row is deleted, without any error.
        return "DELETE FROM `JOURNAL_ENTRY_TABLE` WHERE `type` = ? AND `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbJournalEntry value) {
        // Uses the same type conversion as the inserts, so the stored int code and the bound one
        // agree.
        final Integer _tmpType = __converters.journalEntryTypeToInt(value.getType());
        if (_tmpType == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, _tmpType);
        }
        if (value.get_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.get_id());
        }
      }
    };
    this.__updateAdapterOfDbJournalEntry = new EntityDeletionOrUpdateAdapter<DbJournalEntry>(__db) {
      @Override
      public String createQuery() {
        // Twenty-one placeholders: nineteen for SET in insert column order, then two for the WHERE
        // key. Both groups are filled from the same entity, so type and _id are rewritten with the
        // values they already hold. An entity cannot move its own row to a new key through this
        // statement.
        return "UPDATE OR ABORT `JOURNAL_ENTRY_TABLE` SET `cdr_id` = ?,`mailbox_id` = ?,`mailbox_name` = ?,`called_number` = ?,`caller_number` = ?,`call_desc` = ?,`start_time_ms` = ?,`start_time` = ?,`duration` = ?,`direction` = ?,`result` = ?,`partial` = ?,`folder` = ?,`type` = ?,`names` = ?,`voicemail_id` = ?,`group_id` = ?,`jabber_id` = ?,`_id` = ? WHERE `type` = ? AND `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbJournalEntry value) {
        // Positions 1 to 19 repeat the insert mapping exactly. Positions 20 and 21 follow at the
        // end of this method.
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
        // start_time_ms is again bound without a null check, because its getter returns a
        // primitive.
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
        final Integer _tmpDirection = __converters.callListEntryDirectionToInt(value.getDirection());
        if (_tmpDirection == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmpDirection);
        }
        final Integer _tmpResult = __converters.callListEntryResultToInt(value.getResult());
        if (_tmpResult == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmpResult);
        }
        final Integer _tmp_1;
        // The same three-state encoding of partial as on insert, so an update does not change how
        // the flag reads back.
        if (value.getPartial() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getPartial() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
        if (value.getFolder() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getFolder());
        }
        final Integer _tmpType = __converters.journalEntryTypeToInt(value.getType());
        if (_tmpType == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmpType);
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
        // Updating jabber_id changes which function key the listings join to this entry on the
        // next page load.
        if (value.getJabberId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getJabberId());
        }
        if (value.get_id() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.get_id());
        }
        // The WHERE key is converted afresh from the same entity. With a null type or _id, "=
        // NULL" matches no row, so the update changes nothing.
        final Integer _tmpType_1 = __converters.journalEntryTypeToInt(value.getType());
        if (_tmpType_1 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmpType_1);
        }
        if (value.get_id() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.get_id());
        }
      }
    };
    // Deletes by type and _id, the same key the deletion adapter uses, but taken from separate
    // arguments instead of an entity.
    this.__preparedStmtOfDeleteEntryWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM JOURNAL_ENTRY_TABLE WHERE type = ? AND _id = ?";
        return _query;
      }
    };
    // Deletes by type and jabber_id. Every row of that type carrying the jabber id is removed; for
    // example, three entries with the same jabber id all go in one execution.
    this.__preparedStmtOfDeleteEntryWithJabberId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM JOURNAL_ENTRY_TABLE WHERE type = ? AND jabber_id = ?";
        return _query;
      }
    };
    // There is no WHERE clause, so executing it empties the whole table, whatever each row's type.
    this.__preparedStmtOfDeleteAllNotifications = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM JOURNAL_ENTRY_TABLE";
        return _query;
      }
    };
  }

  @Override
  public Single<Long> insertOrUpdateEntry(final DbJournalEntry fax) {
    // fromCallable runs the callable once per subscription on the subscriber's thread. Nothing is
    // written until the Single is subscribed, and subscribing twice writes twice.
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnId executes the REPLACE statement for the given entry and returns the
          // rowid SQLite reports for the new row.
          long _result = __insertionAdapterOfDbJournalEntry.insertAndReturnId(fax);
          // Marking success before returning is what makes endTransaction commit. If
          // insertAndReturnId throws, this line is skipped.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Runs on both paths: it commits after setTransactionSuccessful and otherwise rolls back
          // before the exception leaves call.
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Long> insert(final DbJournalEntry item) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Follows the same transaction pattern as insertOrUpdateEntry. The returned value tells
          // a new row (its rowid) from a skipped one (-1).
          long _result = __insertionAdapterOfDbJournalEntry_1.insertAndReturnId(item);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void insertSynchronously(final DbJournalEntry item) {
    // Room's guard against running this blocking write inside a suspending transaction. It runs
    // before beginTransaction, so nothing is left open when it throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert, unlike insertAndReturnId, discards the rowid.
      __insertionAdapterOfDbJournalEntry_1.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable insertIgnoreId(final DbJournalEntry item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Uses the same statement as insert and insertSynchronously; only the Rx type and the
          // discarded rowid differ.
          __insertionAdapterOfDbJournalEntry_1.insert(item);
          __db.setTransactionSuccessful();
          // The callable must return a value. Completable.fromCallable ignores this null and
          // signals completion.
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insertAll(final List<? extends DbJournalEntry> items) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter binds and executes its statement once per element, in list order. An empty
          // list executes nothing and the transaction commits with no change.
          __insertionAdapterOfDbJournalEntry_1.insert(items);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void insertAllSynchronously(final List<? extends DbJournalEntry> items) {
    // Checked before the transaction opens, as in insertSynchronously.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbJournalEntry_1.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable delete(final DbJournalEntry item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the two key values and executes. The affected-row count it returns is
          // dropped here, so callers cannot tell a match from no match.
          __deletionAdapterOfDbJournalEntry.handle(item);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable update(final DbJournalEntry item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // If the new values break a constraint, OR ABORT makes the statement throw. The
          // transaction then rolls back and the Completable signals the error.
          __updateAdapterOfDbJournalEntry.handle(item);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void insertAndSyncEntries(final List<DbJournalEntry> entries) {
    __db.beginTransaction();
    try {
      // The inherited body runs between beginTransaction and setTransactionSuccessful, so an
      // exception from it skips the success mark.
      super.insertAndSyncEntries(entries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEntryWithId(final JournalEntryType type, final String id) {
    __db.assertNotSuspendingTransaction();
    // acquire lends out the cached compiled statement, or compiles a new one if another caller
    // holds it. It must be given back through release, which the finally block below does.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEntryWithId.acquire();
    int _argIndex = 1;
    // The type is encoded with the same converter as on insert. A null result, or a null id, is
    // bound as NULL, and the delete then matches nothing.
    final Integer _tmp = __converters.journalEntryTypeToInt(type);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    // Both arguments are bound before the transaction opens; binding does not touch any rows.
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which is not passed on to the
      // caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and on every path, so even a delete that throws returns the
      // statement to its holder for the next call.
      __preparedStmtOfDeleteEntryWithId.release(_stmt);
    }
  }

  @Override
  public void deleteEntryWithJabberId(final JournalEntryType type, final String jabberId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEntryWithJabberId.acquire();
    int _argIndex = 1;
    // As in deleteEntryWithId, a null converter result or a null jabber id is bound as NULL, and
    // nothing is then deleted.
    final Integer _tmp = __converters.journalEntryTypeToInt(type);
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
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned to the holder in finally, so later calls can reuse the compiled statement.
      __preparedStmtOfDeleteEntryWithJabberId.release(_stmt);
    }
  }

  @Override
  public Completable deleteAllNotifications() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Acquired inside the callable, at subscription time, so a Completable that is never
        // subscribed holds no statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNotifications.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Released after the transaction ends, on success and on failure alike.
          __preparedStmtOfDeleteAllNotifications.release(_stmt);
        }
      }
    });
  }

  @Override
  public DataSource.Factory<Integer, DbJournalEntryWithFunctionKey> observeEntriesWithFunctionKeys(
      ) {
    // The LEFT JOIN keeps every journal entry; without a match the fk_ columns are NULL. Function
    // keys with an empty fk_jabber_id never match, and if several keys share one jabber id the
    // entry appears once per key. DESC puts a NULL start_time last, since SQLite sorts NULL below
    // every value.
    final String _sql = "SELECT * FROM JOURNAL_ENTRY_TABLE LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) ORDER BY start_time DESC";
    // The query is acquired once, when the factory is requested, and shared by every data source
    // the factory later creates. It takes no arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Each call to create yields a fresh data source. The paging library asks for a new one after
    // the current one is invalidated.
    return new DataSource.Factory<Integer, DbJournalEntryWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbJournalEntryWithFunctionKey> create() {
        // LimitOffsetDataSource counts the rows of this query and loads pages by wrapping it in
        // LIMIT and OFFSET. false keeps those loads outside a transaction. The two listed tables
        // are watched, so a change to either one invalidates the source and the list reloads.
        return new LimitOffsetDataSource<DbJournalEntryWithFunctionKey>(__db, _statement, false, true, "JOURNAL_ENTRY_TABLE","FUNCTION_KEY_TABLE") {
          @Override
          protected List<DbJournalEntryWithFunctionKey> convertRows(Cursor cursor) {
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from
            // the result. Renaming a column in either table without updating these names fails at
            // the first page load.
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
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            // The function-key columns all carry an fk_ prefix, which keeps their names apart from
            // the journal columns in the joined SELECT *, so each name resolves to one index.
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
            final int _cursorIndexOfFkImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfPresenceState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfState_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            // Sized to the page's row count. One pair is added per row, so the list has as many
            // elements as the cursor has rows.
            final List<DbJournalEntryWithFunctionKey> _result = new ArrayList<DbJournalEntryWithFunctionKey>(cursor.getCount());
            // The cursor starts before the first row, and an empty page yields an empty list.
            while(cursor.moveToNext()) {
              final DbJournalEntry _item;
              // The entry is only built when at least one of its columns holds a value
              if (!cursor.isNull(_cursorIndexOfCdrId) || !cursor.isNull(_cursorIndexOfMailboxId) || !cursor.isNull(_cursorIndexOfMailboxName) || !cursor.isNull(_cursorIndexOfCalledNumber) || !cursor.isNull(_cursorIndexOfCallerNumber) || !cursor.isNull(_cursorIndexOfCallDescription) || !cursor.isNull(_cursorIndexOfStartTimeMilliseconds) || !cursor.isNull(_cursorIndexOfStartTime) || !cursor.isNull(_cursorIndexOfDuration) || !cursor.isNull(_cursorIndexOfDirection) || !cursor.isNull(_cursorIndexOfResult) || !cursor.isNull(_cursorIndexOfPartial) || !cursor.isNull(_cursorIndexOfFolder) || !cursor.isNull(_cursorIndexOfType) || !cursor.isNull(_cursorIndexOfNames) || !cursor.isNull(_cursorIndexOfVoicemailId) || !cursor.isNull(_cursorIndexOfGroupId) || !cursor.isNull(_cursorIndexOfJabberId) || !cursor.isNull(_cursorIndexOfId)) {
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
                // start_time_ms is read as a primitive with no null check. Android's SQLite cursor
                // returns 0 for NULL, so a missing value shows up as 0.
                _tmpStartTimeMilliseconds = cursor.getLong(_cursorIndexOfStartTimeMilliseconds);
                final Date _tmpStartTime;
                final Long _tmp;
                if (cursor.isNull(_cursorIndexOfStartTime)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getLong(_cursorIndexOfStartTime);
                }
                // The raw long, or null, is turned back into a Date by the same converter that
                // produced it on insert.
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
                // A NULL direction reaches the converter as null; Converters decides what that
                // becomes.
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
                // Restores the three-state flag: NULL gives null, 0 gives false and any other int
                // gives true, so a stored 2 would also read as true.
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
                // The entry type is decoded with the converter paired with journalEntryTypeToInt
                // on the write side.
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
                final String _tmpId;
                if (cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = cursor.getString(_cursorIndexOfId);
                }
                // The constructor arguments follow the insert column list, cdr_id first and _id
                // last.
                _item = new DbJournalEntry(_tmpCdrId,_tmpMailboxId,_tmpMailboxName,_tmpCalledNumber,_tmpCallerNumber,_tmpCallDescription,_tmpStartTimeMilliseconds,_tmpStartTime,_tmpDuration,_tmpDirection,_tmpResult,_tmpPartial,_tmpFolder,_tmpType,_tmpNames,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpId);
              } else {
                _item = null;
              }
              final DbFunctionKey _item_1;
              // The function key is only built when the join matched at least one of its columns
              if (!cursor.isNull(_cursorIndexOfName) || !cursor.isNull(_cursorIndexOfState) || !cursor.isNull(_cursorIndexOfType_1) || !cursor.isNull(_cursorIndexOfJabberId_1) || !cursor.isNull(_cursorIndexOfEmail) || !cursor.isNull(_cursorIndexOfPhoneOne) || !cursor.isNull(_cursorIndexOfPhoneTwo) || !cursor.isNull(_cursorIndexOfPhoneMobile) || !cursor.isNull(_cursorIndexOfPhoneHome) || !cursor.isNull(_cursorIndexOfPhoneInternal) || !cursor.isNull(_cursorIndexOfFax) || !cursor.isNull(_cursorIndexOfFkImageHash) || !cursor.isNull(_cursorIndexOfPosition) || !cursor.isNull(_cursorIndexOfPresenceState) || !cursor.isNull(_cursorIndexOfState_1) || !cursor.isNull(_cursorIndexOfLastLoadedImageHash) || !cursor.isNull(_cursorIndexOfDoNotDisturb) || !cursor.isNull(_cursorIndexOfId_1)) {
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = cursor.getString(_cursorIndexOfName);
                }
                final FunctionKeyState _tmpState;
                final Integer _tmp_5;
                if (cursor.isNull(_cursorIndexOfState)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = cursor.getInt(_cursorIndexOfState);
                }
                // fk_state is decoded into FunctionKeyState. It is separate from the function
                // key's fk_type decoded next.
                _tmpState = __converters.intToFunctionKeyState(_tmp_5);
                final FunctionKeyType _tmpType_1;
                final Integer _tmp_6;
                if (cursor.isNull(_cursorIndexOfType_1)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = cursor.getInt(_cursorIndexOfType_1);
                }
                _tmpType_1 = __converters.intToFunctionKeyType(_tmp_6);
                final String _tmpJabberId_1;
                if (cursor.isNull(_cursorIndexOfJabberId_1)) {
                  _tmpJabberId_1 = null;
                } else {
                  // On a matched row this equals the entry's jabber_id, because the join requires
                  // equality.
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
                if (cursor.isNull(_cursorIndexOfFkImageHash)) {
                  _tmpImageHash = null;
                } else {
                  _tmpImageHash = cursor.getString(_cursorIndexOfFkImageHash);
                }
                final int _tmpPosition;
                // fk_position is read as a primitive int with no null branch, so a NULL reads as
                // 0.
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final ChatPresence _tmpPresenceState;
                final Integer _tmp_7;
                if (cursor.isNull(_cursorIndexOfPresenceState)) {
                  _tmp_7 = null;
                } else {
                  _tmp_7 = cursor.getInt(_cursorIndexOfPresenceState);
                }
                // fk_chat_state is decoded into ChatPresence. The column name differs from the
                // field name, so look for fk_chat_state when changing the schema.
                _tmpPresenceState = __converters.intToChatPresence(_tmp_7);
                final TelephonyState _tmpState_1;
                final Integer _tmp_8;
                if (cursor.isNull(_cursorIndexOfState_1)) {
                  _tmp_8 = null;
                } else {
                  _tmp_8 = cursor.getInt(_cursorIndexOfState_1);
                }
                _tmpState_1 = __converters.intToTelephonyState(_tmp_8);
                final String _tmpLastLoadedImageHash;
                if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                  _tmpLastLoadedImageHash = null;
                } else {
                  _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                }
                final boolean _tmpDoNotDisturb;
                final int _tmp_9;
                // fk_do_not_disturb is stored as an int and read back as a primitive: 0 means
                // false, anything else true, and NULL reads as 0 and therefore false.
                _tmp_9 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                _tmpDoNotDisturb = _tmp_9 != 0;
                final String _tmpId_1;
                if (cursor.isNull(_cursorIndexOfId_1)) {
                  _tmpId_1 = null;
                } else {
                  _tmpId_1 = cursor.getString(_cursorIndexOfId_1);
                }
                _item_1 = new DbFunctionKey(_tmpName,_tmpState,_tmpType_1,_tmpJabberId_1,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpPresenceState,_tmpState_1,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId_1);
              } else {
                _item_1 = null;
              }
              final DbJournalEntryWithFunctionKey _item_2;
              // Either side of the pair may be null. The function key is null for an entry with no
              // matching key, and the entry is null only when all of its columns are NULL.
              _item_2 = new DbJournalEntryWithFunctionKey(_item,_item_1);
              _result.add(_item_2);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, DbJournalEntryWithFunctionKey> observeEntriesWithFunctionKeysForGroup(
      final List<String> groupIds) {
    // The SQL is assembled at call time, because the number of IN placeholders depends on the list
    // size.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM JOURNAL_ENTRY_TABLE LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE group_id IN (");
    // For example, three group ids produce "IN (?,?,?)". An empty list produces "IN ()", which
    // SQLite accepts and which matches no row. The list must stay within SQLite's host-parameter
    // limit, or the query fails when it runs.
    final int _inputSize = groupIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY start_time DESC");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, matching the placeholders appended above.
    final int _argCount = 0 + _inputSize;
    // Acquired with exactly that many argument slots; the loop below fills them from 1 upward.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in list order at positions 1 to n. A null id is bound as NULL, which IN never
    // matches. The list is read here, at call time, so later changes to it do not affect the
    // factory.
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
        // Invalidation is by table, not by row, so a change to entries outside the requested
        // groups still reloads this listing.
        return new LimitOffsetDataSource<DbJournalEntryWithFunctionKey>(__db, _statement, false, true, "JOURNAL_ENTRY_TABLE","FUNCTION_KEY_TABLE") {
          @Override
          protected List<DbJournalEntryWithFunctionKey> convertRows(Cursor cursor) {
            // Lookups are by name, so the added WHERE clause does not change which index each
            // column gets.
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
            final int _cursorIndexOfFkImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfPresenceState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfState_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            final List<DbJournalEntryWithFunctionKey> _result = new ArrayList<DbJournalEntryWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DbJournalEntry _item_1;
              // The entry is only built when at least one of its columns holds a value
              if (!cursor.isNull(_cursorIndexOfCdrId) || !cursor.isNull(_cursorIndexOfMailboxId) || !cursor.isNull(_cursorIndexOfMailboxName) || !cursor.isNull(_cursorIndexOfCalledNumber) || !cursor.isNull(_cursorIndexOfCallerNumber) || !cursor.isNull(_cursorIndexOfCallDescription) || !cursor.isNull(_cursorIndexOfStartTimeMilliseconds) || !cursor.isNull(_cursorIndexOfStartTime) || !cursor.isNull(_cursorIndexOfDuration) || !cursor.isNull(_cursorIndexOfDirection) || !cursor.isNull(_cursorIndexOfResult) || !cursor.isNull(_cursorIndexOfPartial) || !cursor.isNull(_cursorIndexOfFolder) || !cursor.isNull(_cursorIndexOfType) || !cursor.isNull(_cursorIndexOfNames) || !cursor.isNull(_cursorIndexOfVoicemailId) || !cursor.isNull(_cursorIndexOfGroupId) || !cursor.isNull(_cursorIndexOfJabberId) || !cursor.isNull(_cursorIndexOfId)) {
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
                // start_time_ms has no null branch here either, so NULL reads as 0.
                _tmpStartTimeMilliseconds = cursor.getLong(_cursorIndexOfStartTimeMilliseconds);
                final Date _tmpStartTime;
                final Long _tmp_1;
                if (cursor.isNull(_cursorIndexOfStartTime)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getLong(_cursorIndexOfStartTime);
                }
                // start_time is converted back to a Date; the WHERE clause does not involve it,
                // only the ordering.
                _tmpStartTime = __converters.fromTimestamp(_tmp_1);
                final Integer _tmpDuration;
                if (cursor.isNull(_cursorIndexOfDuration)) {
                  _tmpDuration = null;
                } else {
                  _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
                }
                final CallListEntryDirection _tmpDirection;
                final Integer _tmp_2;
                if (cursor.isNull(_cursorIndexOfDirection)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getInt(_cursorIndexOfDirection);
                }
                _tmpDirection = __converters.intToCallListEntryDirection(_tmp_2);
                final CallListEntryResult _tmpResult;
                final Integer _tmp_3;
                if (cursor.isNull(_cursorIndexOfResult)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = cursor.getInt(_cursorIndexOfResult);
                }
                _tmpResult = __converters.intToCallListEntryResult(_tmp_3);
                final Boolean _tmpPartial;
                final Integer _tmp_4;
                if (cursor.isNull(_cursorIndexOfPartial)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = cursor.getInt(_cursorIndexOfPartial);
                }
                // Three-state partial: NULL gives null, 0 gives false, any other value true.
                if (_tmp_4 == null) {
                  _tmpPartial = null;
                } else {
                  _tmpPartial = _tmp_4 != 0;
                }
                final Integer _tmpFolder;
                if (cursor.isNull(_cursorIndexOfFolder)) {
                  _tmpFolder = null;
                } else {
                  _tmpFolder = cursor.getInt(_cursorIndexOfFolder);
                }
                final JournalEntryType _tmpType;
                final Integer _tmp_5;
                if (cursor.isNull(_cursorIndexOfType)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = cursor.getInt(_cursorIndexOfType);
                }
                _tmpType = __converters.intToJournalEntryType(_tmp_5);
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
                final String _tmpId;
                if (cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = cursor.getString(_cursorIndexOfId);
                }
                // Built in insert column order, from the values read above.
                _item_1 = new DbJournalEntry(_tmpCdrId,_tmpMailboxId,_tmpMailboxName,_tmpCalledNumber,_tmpCallerNumber,_tmpCallDescription,_tmpStartTimeMilliseconds,_tmpStartTime,_tmpDuration,_tmpDirection,_tmpResult,_tmpPartial,_tmpFolder,_tmpType,_tmpNames,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpId);
              } else {
                _item_1 = null;
              }
              final DbFunctionKey _item_2;
              // The function key is only built when the join matched at least one of its columns
              if (!cursor.isNull(_cursorIndexOfName) || !cursor.isNull(_cursorIndexOfState) || !cursor.isNull(_cursorIndexOfType_1) || !cursor.isNull(_cursorIndexOfJabberId_1) || !cursor.isNull(_cursorIndexOfEmail) || !cursor.isNull(_cursorIndexOfPhoneOne) || !cursor.isNull(_cursorIndexOfPhoneTwo) || !cursor.isNull(_cursorIndexOfPhoneMobile) || !cursor.isNull(_cursorIndexOfPhoneHome) || !cursor.isNull(_cursorIndexOfPhoneInternal) || !cursor.isNull(_cursorIndexOfFax) || !cursor.isNull(_cursorIndexOfFkImageHash) || !cursor.isNull(_cursorIndexOfPosition) || !cursor.isNull(_cursorIndexOfPresenceState) || !cursor.isNull(_cursorIndexOfState_1) || !cursor.isNull(_cursorIndexOfLastLoadedImageHash) || !cursor.isNull(_cursorIndexOfDoNotDisturb) || !cursor.isNull(_cursorIndexOfId_1)) {
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = cursor.getString(_cursorIndexOfName);
                }
                final FunctionKeyState _tmpState;
                final Integer _tmp_6;
                if (cursor.isNull(_cursorIndexOfState)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = cursor.getInt(_cursorIndexOfState);
                }
                _tmpState = __converters.intToFunctionKeyState(_tmp_6);
                final FunctionKeyType _tmpType_1;
                final Integer _tmp_7;
                if (cursor.isNull(_cursorIndexOfType_1)) {
                  _tmp_7 = null;
                } else {
                  _tmp_7 = cursor.getInt(_cursorIndexOfType_1);
                }
                // fk_type becomes FunctionKeyType. It is unrelated to the journal entry's own type
                // column.
                _tmpType_1 = __converters.intToFunctionKeyType(_tmp_7);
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
                if (cursor.isNull(_cursorIndexOfFkImageHash)) {
                  _tmpImageHash = null;
                } else {
                  _tmpImageHash = cursor.getString(_cursorIndexOfFkImageHash);
                }
                final int _tmpPosition;
                // fk_position is read without a null check, as in the unfiltered listing.
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final ChatPresence _tmpPresenceState;
                final Integer _tmp_8;
                if (cursor.isNull(_cursorIndexOfPresenceState)) {
                  _tmp_8 = null;
                } else {
                  _tmp_8 = cursor.getInt(_cursorIndexOfPresenceState);
                }
                _tmpPresenceState = __converters.intToChatPresence(_tmp_8);
                final TelephonyState _tmpState_1;
                final Integer _tmp_9;
                if (cursor.isNull(_cursorIndexOfState_1)) {
                  _tmp_9 = null;
                } else {
                  _tmp_9 = cursor.getInt(_cursorIndexOfState_1);
                }
                // fk_telephony_state is decoded into TelephonyState, independently of the chat
                // presence read just before.
                _tmpState_1 = __converters.intToTelephonyState(_tmp_9);
                final String _tmpLastLoadedImageHash;
                if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                  _tmpLastLoadedImageHash = null;
                } else {
                  _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                }
                final boolean _tmpDoNotDisturb;
                final int _tmp_10;
                _tmp_10 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                // Any nonzero value means do-not-disturb is on.
                _tmpDoNotDisturb = _tmp_10 != 0;
                final String _tmpId_1;
                if (cursor.isNull(_cursorIndexOfId_1)) {
                  _tmpId_1 = null;
                } else {
                  _tmpId_1 = cursor.getString(_cursorIndexOfId_1);
                }
                _item_2 = new DbFunctionKey(_tmpName,_tmpState,_tmpType_1,_tmpJabberId_1,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpPresenceState,_tmpState_1,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId_1);
              } else {
                _item_2 = null;
              }
              final DbJournalEntryWithFunctionKey _item_3;
              // Pairs are appended in cursor order, so the page keeps the start_time ordering of
              // the query.
              _item_3 = new DbJournalEntryWithFunctionKey(_item_1,_item_2);
              _result.add(_item_3);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, DbJournalEntryWithFunctionKey> observeEntriesWithFunctionKeysForOwn(
      ) {
    // TYPE is the type column, since SQLite identifiers are case-insensitive, and it is compared
    // with the int written by journalEntryTypeToInt. A row with a NULL group_id is included only
    // through the type test, because NULL = '' is not true. Changing the converter's codes changes
    // which rows this query returns.
    final String _sql = "SELECT * FROM JOURNAL_ENTRY_TABLE LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE group_id = '' OR TYPE = 2 ORDER BY start_time DESC";
    // There are no arguments, because both filter values are literals in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, DbJournalEntryWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbJournalEntryWithFunctionKey> create() {
        // Watches the same two tables as the other listings, so a function-key change such as a
        // new fk_name also triggers a reload.
        return new LimitOffsetDataSource<DbJournalEntryWithFunctionKey>(__db, _statement, false, true, "JOURNAL_ENTRY_TABLE","FUNCTION_KEY_TABLE") {
          @Override
          protected List<DbJournalEntryWithFunctionKey> convertRows(Cursor cursor) {
            // The filter changes only which rows reach this method; the column lookups are the
            // same as in the other listings.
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
            final int _cursorIndexOfFkImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfPresenceState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfState_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            // Capacity comes from the page cursor, not from the whole result.
            final List<DbJournalEntryWithFunctionKey> _result = new ArrayList<DbJournalEntryWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DbJournalEntry _item;
              // The entry is only built when at least one of its columns holds a value
              if (!cursor.isNull(_cursorIndexOfCdrId) || !cursor.isNull(_cursorIndexOfMailboxId) || !cursor.isNull(_cursorIndexOfMailboxName) || !cursor.isNull(_cursorIndexOfCalledNumber) || !cursor.isNull(_cursorIndexOfCallerNumber) || !cursor.isNull(_cursorIndexOfCallDescription) || !cursor.isNull(_cursorIndexOfStartTimeMilliseconds) || !cursor.isNull(_cursorIndexOfStartTime) || !cursor.isNull(_cursorIndexOfDuration) || !cursor.isNull(_cursorIndexOfDirection) || !cursor.isNull(_cursorIndexOfResult) || !cursor.isNull(_cursorIndexOfPartial) || !cursor.isNull(_cursorIndexOfFolder) || !cursor.isNull(_cursorIndexOfType) || !cursor.isNull(_cursorIndexOfNames) || !cursor.isNull(_cursorIndexOfVoicemailId) || !cursor.isNull(_cursorIndexOfGroupId) || !cursor.isNull(_cursorIndexOfJabberId) || !cursor.isNull(_cursorIndexOfId)) {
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
                // NULL start_time_ms reads 0 here too.
                _tmpStartTimeMilliseconds = cursor.getLong(_cursorIndexOfStartTimeMilliseconds);
                final Date _tmpStartTime;
                final Long _tmp_1;
                if (cursor.isNull(_cursorIndexOfStartTime)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getLong(_cursorIndexOfStartTime);
                }
                _tmpStartTime = __converters.fromTimestamp(_tmp_1);
                final Integer _tmpDuration;
                if (cursor.isNull(_cursorIndexOfDuration)) {
                  _tmpDuration = null;
                } else {
                  _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
                }
                final CallListEntryDirection _tmpDirection;
                final Integer _tmp_2;
                if (cursor.isNull(_cursorIndexOfDirection)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getInt(_cursorIndexOfDirection);
                }
                // The stored direction int is decoded through the same converter used on insert.
                _tmpDirection = __converters.intToCallListEntryDirection(_tmp_2);
                final CallListEntryResult _tmpResult;
                final Integer _tmp_3;
                if (cursor.isNull(_cursorIndexOfResult)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = cursor.getInt(_cursorIndexOfResult);
                }
                _tmpResult = __converters.intToCallListEntryResult(_tmp_3);
                final Boolean _tmpPartial;
                final Integer _tmp_4;
                if (cursor.isNull(_cursorIndexOfPartial)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = cursor.getInt(_cursorIndexOfPartial);
                }
                // The partial flag is restored to null, false or true from NULL, 0 or a nonzero
                // value.
                if (_tmp_4 == null) {
                  _tmpPartial = null;
                } else {
                  _tmpPartial = _tmp_4 != 0;
                }
                final Integer _tmpFolder;
                if (cursor.isNull(_cursorIndexOfFolder)) {
                  _tmpFolder = null;
                } else {
                  _tmpFolder = cursor.getInt(_cursorIndexOfFolder);
                }
                final JournalEntryType _tmpType;
                final Integer _tmp_5;
                if (cursor.isNull(_cursorIndexOfType)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = cursor.getInt(_cursorIndexOfType);
                }
                // The decoded type is the enum whose code the WHERE clause compared with 2.
                _tmpType = __converters.intToJournalEntryType(_tmp_5);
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
                final String _tmpId;
                if (cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = cursor.getString(_cursorIndexOfId);
                }
                // The entry is created as soon as one of its columns is set, even if the others
                // are NULL.
                _item = new DbJournalEntry(_tmpCdrId,_tmpMailboxId,_tmpMailboxName,_tmpCalledNumber,_tmpCallerNumber,_tmpCallDescription,_tmpStartTimeMilliseconds,_tmpStartTime,_tmpDuration,_tmpDirection,_tmpResult,_tmpPartial,_tmpFolder,_tmpType,_tmpNames,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpId);
              } else {
                _item = null;
              }
              final DbFunctionKey _item_1;
              // The function key is only built when the join matched at least one of its columns
              if (!cursor.isNull(_cursorIndexOfName) || !cursor.isNull(_cursorIndexOfState) || !cursor.isNull(_cursorIndexOfType_1) || !cursor.isNull(_cursorIndexOfJabberId_1) || !cursor.isNull(_cursorIndexOfEmail) || !cursor.isNull(_cursorIndexOfPhoneOne) || !cursor.isNull(_cursorIndexOfPhoneTwo) || !cursor.isNull(_cursorIndexOfPhoneMobile) || !cursor.isNull(_cursorIndexOfPhoneHome) || !cursor.isNull(_cursorIndexOfPhoneInternal) || !cursor.isNull(_cursorIndexOfFax) || !cursor.isNull(_cursorIndexOfFkImageHash) || !cursor.isNull(_cursorIndexOfPosition) || !cursor.isNull(_cursorIndexOfPresenceState) || !cursor.isNull(_cursorIndexOfState_1) || !cursor.isNull(_cursorIndexOfLastLoadedImageHash) || !cursor.isNull(_cursorIndexOfDoNotDisturb) || !cursor.isNull(_cursorIndexOfId_1)) {
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = cursor.getString(_cursorIndexOfName);
                }
                final FunctionKeyState _tmpState;
                final Integer _tmp_6;
                if (cursor.isNull(_cursorIndexOfState)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = cursor.getInt(_cursorIndexOfState);
                }
                // FunctionKeyState is decoded from fk_state, which is a different column from
                // fk_telephony_state decoded later.
                _tmpState = __converters.intToFunctionKeyState(_tmp_6);
                final FunctionKeyType _tmpType_1;
                final Integer _tmp_7;
                if (cursor.isNull(_cursorIndexOfType_1)) {
                  _tmp_7 = null;
                } else {
                  _tmp_7 = cursor.getInt(_cursorIndexOfType_1);
                }
                _tmpType_1 = __converters.intToFunctionKeyType(_tmp_7);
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
                if (cursor.isNull(_cursorIndexOfFkImageHash)) {
                  _tmpImageHash = null;
                } else {
                  // fk_image_hash and fk_last_loaded_image_hash are separate columns read into
                  // separate fields.
                  _tmpImageHash = cursor.getString(_cursorIndexOfFkImageHash);
                }
                final int _tmpPosition;
                // fk_position has no null branch; NULL reads as 0.
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final ChatPresence _tmpPresenceState;
                final Integer _tmp_8;
                if (cursor.isNull(_cursorIndexOfPresenceState)) {
                  _tmp_8 = null;
                } else {
                  _tmp_8 = cursor.getInt(_cursorIndexOfPresenceState);
                }
                _tmpPresenceState = __converters.intToChatPresence(_tmp_8);
                final TelephonyState _tmpState_1;
                final Integer _tmp_9;
                if (cursor.isNull(_cursorIndexOfState_1)) {
                  _tmp_9 = null;
                } else {
                  _tmp_9 = cursor.getInt(_cursorIndexOfState_1);
                }
                _tmpState_1 = __converters.intToTelephonyState(_tmp_9);
                final String _tmpLastLoadedImageHash;
                if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                  _tmpLastLoadedImageHash = null;
                } else {
                  _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                }
                final boolean _tmpDoNotDisturb;
                final int _tmp_10;
                // Nonzero is true and zero or NULL is false.
                _tmp_10 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                _tmpDoNotDisturb = _tmp_10 != 0;
                final String _tmpId_1;
                if (cursor.isNull(_cursorIndexOfId_1)) {
                  _tmpId_1 = null;
                } else {
                  _tmpId_1 = cursor.getString(_cursorIndexOfId_1);
                }
                _item_1 = new DbFunctionKey(_tmpName,_tmpState,_tmpType_1,_tmpJabberId_1,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpPresenceState,_tmpState_1,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId_1);
              } else {
                _item_1 = null;
              }
              final DbJournalEntryWithFunctionKey _item_2;
              // The pair carries the entry and, when the join matched, its function key.
              _item_2 = new DbJournalEntryWithFunctionKey(_item,_item_1);
              _result.add(_item_2);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, DbJournalEntryWithFunctionKey> searchEntriesWithFunctionKeys(
      final String searchTerm) {
    // The term is used as a LIKE pattern unchanged and no wildcards are added, so the caller
    // supplies them: "%123%" matches values containing 123, while "123" alone matches only an
    // exact value. Any % or _ in the term acts as a wildcard, as there is no ESCAPE clause.
    // start_time is an integer timestamp and is matched on its decimal digits. Matching ignores
    // ASCII letter case.
    final String _sql = "SELECT * FROM JOURNAL_ENTRY_TABLE LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE (called_number LIKE ? COLLATE NOCASE OR caller_number LIKE ? COLLATE NOCASE OR call_desc LIKE ? COLLATE NOCASE OR start_time LIKE ? COLLATE NOCASE OR fk_name LIKE ? COLLATE NOCASE) ORDER BY start_time DESC";
    // Five slots, one per LIKE test, in the order the columns appear.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // The same term goes into all five positions. A null term binds NULL, LIKE NULL is never true,
    // and the search then returns no rows.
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
    // Position 5 is the fk_name test. For an entry with no matching function key fk_name is NULL,
    // so only the journal columns can make it match.
    _argIndex = 5;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    return new DataSource.Factory<Integer, DbJournalEntryWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbJournalEntryWithFunctionKey> create() {
        // Watches both tables, so renaming a function key can add or drop entries from the results
        // on reload.
        return new LimitOffsetDataSource<DbJournalEntryWithFunctionKey>(__db, _statement, false, true, "JOURNAL_ENTRY_TABLE","FUNCTION_KEY_TABLE") {
          @Override
          protected List<DbJournalEntryWithFunctionKey> convertRows(Cursor cursor) {
            // The indexes are resolved by name on each page; the WHERE clause adds no columns to
            // the result.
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
            final int _cursorIndexOfFkImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfPresenceState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfState_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            // One element per cursor row; entries repeated by the join appear once per matching
            // key.
            final List<DbJournalEntryWithFunctionKey> _result = new ArrayList<DbJournalEntryWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DbJournalEntry _item;
              // The entry is only built when at least one of its columns holds a value
              if (!cursor.isNull(_cursorIndexOfCdrId) || !cursor.isNull(_cursorIndexOfMailboxId) || !cursor.isNull(_cursorIndexOfMailboxName) || !cursor.isNull(_cursorIndexOfCalledNumber) || !cursor.isNull(_cursorIndexOfCallerNumber) || !cursor.isNull(_cursorIndexOfCallDescription) || !cursor.isNull(_cursorIndexOfStartTimeMilliseconds) || !cursor.isNull(_cursorIndexOfStartTime) || !cursor.isNull(_cursorIndexOfDuration) || !cursor.isNull(_cursorIndexOfDirection) || !cursor.isNull(_cursorIndexOfResult) || !cursor.isNull(_cursorIndexOfPartial) || !cursor.isNull(_cursorIndexOfFolder) || !cursor.isNull(_cursorIndexOfType) || !cursor.isNull(_cursorIndexOfNames) || !cursor.isNull(_cursorIndexOfVoicemailId) || !cursor.isNull(_cursorIndexOfGroupId) || !cursor.isNull(_cursorIndexOfJabberId) || !cursor.isNull(_cursorIndexOfId)) {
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
                // start_time_ms reads 0 when NULL.
                _tmpStartTimeMilliseconds = cursor.getLong(_cursorIndexOfStartTimeMilliseconds);
                final Date _tmpStartTime;
                final Long _tmp_1;
                if (cursor.isNull(_cursorIndexOfStartTime)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getLong(_cursorIndexOfStartTime);
                }
                _tmpStartTime = __converters.fromTimestamp(_tmp_1);
                final Integer _tmpDuration;
                if (cursor.isNull(_cursorIndexOfDuration)) {
                  _tmpDuration = null;
                } else {
                  _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
                }
                final CallListEntryDirection _tmpDirection;
                final Integer _tmp_2;
                if (cursor.isNull(_cursorIndexOfDirection)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getInt(_cursorIndexOfDirection);
                }
                _tmpDirection = __converters.intToCallListEntryDirection(_tmp_2);
                final CallListEntryResult _tmpResult;
                final Integer _tmp_3;
                if (cursor.isNull(_cursorIndexOfResult)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = cursor.getInt(_cursorIndexOfResult);
                }
                _tmpResult = __converters.intToCallListEntryResult(_tmp_3);
                final Boolean _tmpPartial;
                final Integer _tmp_4;
                if (cursor.isNull(_cursorIndexOfPartial)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = cursor.getInt(_cursorIndexOfPartial);
                }
                // Three-state partial restored from the stored int.
                if (_tmp_4 == null) {
                  _tmpPartial = null;
                } else {
                  _tmpPartial = _tmp_4 != 0;
                }
                final Integer _tmpFolder;
                if (cursor.isNull(_cursorIndexOfFolder)) {
                  _tmpFolder = null;
                } else {
                  _tmpFolder = cursor.getInt(_cursorIndexOfFolder);
                }
                final JournalEntryType _tmpType;
                final Integer _tmp_5;
                if (cursor.isNull(_cursorIndexOfType)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = cursor.getInt(_cursorIndexOfType);
                }
                _tmpType = __converters.intToJournalEntryType(_tmp_5);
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
                final String _tmpId;
                if (cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = cursor.getString(_cursorIndexOfId);
                }
                // The entry's fields come in insert column order.
                _item = new DbJournalEntry(_tmpCdrId,_tmpMailboxId,_tmpMailboxName,_tmpCalledNumber,_tmpCallerNumber,_tmpCallDescription,_tmpStartTimeMilliseconds,_tmpStartTime,_tmpDuration,_tmpDirection,_tmpResult,_tmpPartial,_tmpFolder,_tmpType,_tmpNames,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpId);
              } else {
                _item = null;
              }
              final DbFunctionKey _item_1;
              // The function key is only built when the join matched at least one of its columns
              if (!cursor.isNull(_cursorIndexOfName) || !cursor.isNull(_cursorIndexOfState) || !cursor.isNull(_cursorIndexOfType_1) || !cursor.isNull(_cursorIndexOfJabberId_1) || !cursor.isNull(_cursorIndexOfEmail) || !cursor.isNull(_cursorIndexOfPhoneOne) || !cursor.isNull(_cursorIndexOfPhoneTwo) || !cursor.isNull(_cursorIndexOfPhoneMobile) || !cursor.isNull(_cursorIndexOfPhoneHome) || !cursor.isNull(_cursorIndexOfPhoneInternal) || !cursor.isNull(_cursorIndexOfFax) || !cursor.isNull(_cursorIndexOfFkImageHash) || !cursor.isNull(_cursorIndexOfPosition) || !cursor.isNull(_cursorIndexOfPresenceState) || !cursor.isNull(_cursorIndexOfState_1) || !cursor.isNull(_cursorIndexOfLastLoadedImageHash) || !cursor.isNull(_cursorIndexOfDoNotDisturb) || !cursor.isNull(_cursorIndexOfId_1)) {
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = cursor.getString(_cursorIndexOfName);
                }
                final FunctionKeyState _tmpState;
                final Integer _tmp_6;
                if (cursor.isNull(_cursorIndexOfState)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = cursor.getInt(_cursorIndexOfState);
                }
                _tmpState = __converters.intToFunctionKeyState(_tmp_6);
                final FunctionKeyType _tmpType_1;
                final Integer _tmp_7;
                if (cursor.isNull(_cursorIndexOfType_1)) {
                  _tmp_7 = null;
                } else {
                  _tmp_7 = cursor.getInt(_cursorIndexOfType_1);
                }
                // FunctionKeyType is decoded from fk_type.
                _tmpType_1 = __converters.intToFunctionKeyType(_tmp_7);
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
                if (cursor.isNull(_cursorIndexOfFkImageHash)) {
                  _tmpImageHash = null;
                } else {
                  _tmpImageHash = cursor.getString(_cursorIndexOfFkImageHash);
                }
                final int _tmpPosition;
                // fk_position has no null check.
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final ChatPresence _tmpPresenceState;
                final Integer _tmp_8;
                if (cursor.isNull(_cursorIndexOfPresenceState)) {
                  _tmp_8 = null;
                } else {
                  _tmp_8 = cursor.getInt(_cursorIndexOfPresenceState);
                }
                // fk_chat_state becomes ChatPresence.
                _tmpPresenceState = __converters.intToChatPresence(_tmp_8);
                final TelephonyState _tmpState_1;
                final Integer _tmp_9;
                if (cursor.isNull(_cursorIndexOfState_1)) {
                  _tmp_9 = null;
                } else {
                  _tmp_9 = cursor.getInt(_cursorIndexOfState_1);
                }
                _tmpState_1 = __converters.intToTelephonyState(_tmp_9);
                final String _tmpLastLoadedImageHash;
                if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                  _tmpLastLoadedImageHash = null;
                } else {
                  _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                }
                final boolean _tmpDoNotDisturb;
                final int _tmp_10;
                // Any nonzero do-not-disturb value reads as true.
                _tmp_10 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                _tmpDoNotDisturb = _tmp_10 != 0;
                final String _tmpId_1;
                if (cursor.isNull(_cursorIndexOfId_1)) {
                  _tmpId_1 = null;
                } else {
                  _tmpId_1 = cursor.getString(_cursorIndexOfId_1);
                }
                _item_1 = new DbFunctionKey(_tmpName,_tmpState,_tmpType_1,_tmpJabberId_1,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpPresenceState,_tmpState_1,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId_1);
              } else {
                _item_1 = null;
              }
              final DbJournalEntryWithFunctionKey _item_2;
              // The entry and its possibly null function key are appended in relevance-free
              // start_time order; the search does not rank matches.
              _item_2 = new DbJournalEntryWithFunctionKey(_item,_item_1);
              _result.add(_item_2);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, DbJournalEntryWithFunctionKey> searchEntriesWithFunctionKeysForGroup(
      final String searchTerm, final List<String> groupIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Same IN construction as observeEntriesWithFunctionKeysForGroup. The group placeholders come
    // first, so they take positions 1 to n.
    _stringBuilder.append("SELECT * FROM JOURNAL_ENTRY_TABLE LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE group_id IN (");
    final int _inputSize = groupIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The parenthesis around the five LIKE tests matters. Without it AND would bind tighter than
    // OR, and the group filter would apply to the first test only.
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
    // The group ids plus five search slots; for example, two ids give seven arguments, the ids at
    // 1 and 2 and the term at 3 to 7.
    final int _argCount = 0 + _inputSize + 5;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // An empty list binds nothing here and leaves "IN ()" in the SQL, so the search returns no
    // rows whatever the term.
    for (String _item : groupIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The search positions are offset by the list size; with three ids the five patterns go to
    // positions 4 through 8.
    _argIndex = 1 + _inputSize;
    // A null term binds NULL into every LIKE, and no row then matches.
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
        // Watches both tables, as the other listings do.
        return new LimitOffsetDataSource<DbJournalEntryWithFunctionKey>(__db, _statement, false, true, "JOURNAL_ENTRY_TABLE","FUNCTION_KEY_TABLE") {
          @Override
          protected List<DbJournalEntryWithFunctionKey> convertRows(Cursor cursor) {
            // Column lookups by name, unaffected by the varying number of IN placeholders.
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
            final int _cursorIndexOfFkImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfPresenceState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfState_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            final List<DbJournalEntryWithFunctionKey> _result = new ArrayList<DbJournalEntryWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DbJournalEntry _item_1;
              // The entry is only built when at least one of its columns holds a value
              if (!cursor.isNull(_cursorIndexOfCdrId) || !cursor.isNull(_cursorIndexOfMailboxId) || !cursor.isNull(_cursorIndexOfMailboxName) || !cursor.isNull(_cursorIndexOfCalledNumber) || !cursor.isNull(_cursorIndexOfCallerNumber) || !cursor.isNull(_cursorIndexOfCallDescription) || !cursor.isNull(_cursorIndexOfStartTimeMilliseconds) || !cursor.isNull(_cursorIndexOfStartTime) || !cursor.isNull(_cursorIndexOfDuration) || !cursor.isNull(_cursorIndexOfDirection) || !cursor.isNull(_cursorIndexOfResult) || !cursor.isNull(_cursorIndexOfPartial) || !cursor.isNull(_cursorIndexOfFolder) || !cursor.isNull(_cursorIndexOfType) || !cursor.isNull(_cursorIndexOfNames) || !cursor.isNull(_cursorIndexOfVoicemailId) || !cursor.isNull(_cursorIndexOfGroupId) || !cursor.isNull(_cursorIndexOfJabberId) || !cursor.isNull(_cursorIndexOfId)) {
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
                // start_time_ms reads 0 when NULL.
                _tmpStartTimeMilliseconds = cursor.getLong(_cursorIndexOfStartTimeMilliseconds);
                final Date _tmpStartTime;
                final Long _tmp_1;
                if (cursor.isNull(_cursorIndexOfStartTime)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getLong(_cursorIndexOfStartTime);
                }
                _tmpStartTime = __converters.fromTimestamp(_tmp_1);
                final Integer _tmpDuration;
                if (cursor.isNull(_cursorIndexOfDuration)) {
                  _tmpDuration = null;
                } else {
                  _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
                }
                final CallListEntryDirection _tmpDirection;
                final Integer _tmp_2;
                if (cursor.isNull(_cursorIndexOfDirection)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getInt(_cursorIndexOfDirection);
                }
                _tmpDirection = __converters.intToCallListEntryDirection(_tmp_2);
                final CallListEntryResult _tmpResult;
                final Integer _tmp_3;
                if (cursor.isNull(_cursorIndexOfResult)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = cursor.getInt(_cursorIndexOfResult);
                }
                _tmpResult = __converters.intToCallListEntryResult(_tmp_3);
                final Boolean _tmpPartial;
                final Integer _tmp_4;
                if (cursor.isNull(_cursorIndexOfPartial)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = cursor.getInt(_cursorIndexOfPartial);
                }
                // partial becomes null, false or true.
                if (_tmp_4 == null) {
                  _tmpPartial = null;
                } else {
                  _tmpPartial = _tmp_4 != 0;
                }
                final Integer _tmpFolder;
                if (cursor.isNull(_cursorIndexOfFolder)) {
                  _tmpFolder = null;
                } else {
                  _tmpFolder = cursor.getInt(_cursorIndexOfFolder);
                }
                final JournalEntryType _tmpType;
                final Integer _tmp_5;
                if (cursor.isNull(_cursorIndexOfType)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = cursor.getInt(_cursorIndexOfType);
                }
                _tmpType = __converters.intToJournalEntryType(_tmp_5);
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
                final String _tmpId;
                if (cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = cursor.getString(_cursorIndexOfId);
                }
                // Built in insert column order.
                _item_1 = new DbJournalEntry(_tmpCdrId,_tmpMailboxId,_tmpMailboxName,_tmpCalledNumber,_tmpCallerNumber,_tmpCallDescription,_tmpStartTimeMilliseconds,_tmpStartTime,_tmpDuration,_tmpDirection,_tmpResult,_tmpPartial,_tmpFolder,_tmpType,_tmpNames,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpId);
              } else {
                _item_1 = null;
              }
              final DbFunctionKey _item_2;
              // The function key is only built when the join matched at least one of its columns
              if (!cursor.isNull(_cursorIndexOfName) || !cursor.isNull(_cursorIndexOfState) || !cursor.isNull(_cursorIndexOfType_1) || !cursor.isNull(_cursorIndexOfJabberId_1) || !cursor.isNull(_cursorIndexOfEmail) || !cursor.isNull(_cursorIndexOfPhoneOne) || !cursor.isNull(_cursorIndexOfPhoneTwo) || !cursor.isNull(_cursorIndexOfPhoneMobile) || !cursor.isNull(_cursorIndexOfPhoneHome) || !cursor.isNull(_cursorIndexOfPhoneInternal) || !cursor.isNull(_cursorIndexOfFax) || !cursor.isNull(_cursorIndexOfFkImageHash) || !cursor.isNull(_cursorIndexOfPosition) || !cursor.isNull(_cursorIndexOfPresenceState) || !cursor.isNull(_cursorIndexOfState_1) || !cursor.isNull(_cursorIndexOfLastLoadedImageHash) || !cursor.isNull(_cursorIndexOfDoNotDisturb) || !cursor.isNull(_cursorIndexOfId_1)) {
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = cursor.getString(_cursorIndexOfName);
                }
                final FunctionKeyState _tmpState;
                final Integer _tmp_6;
                if (cursor.isNull(_cursorIndexOfState)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = cursor.getInt(_cursorIndexOfState);
                }
                _tmpState = __converters.intToFunctionKeyState(_tmp_6);
                final FunctionKeyType _tmpType_1;
                final Integer _tmp_7;
                if (cursor.isNull(_cursorIndexOfType_1)) {
                  _tmp_7 = null;
                } else {
                  _tmp_7 = cursor.getInt(_cursorIndexOfType_1);
                }
                // fk_type becomes FunctionKeyType.
                _tmpType_1 = __converters.intToFunctionKeyType(_tmp_7);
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
                if (cursor.isNull(_cursorIndexOfFkImageHash)) {
                  _tmpImageHash = null;
                } else {
                  _tmpImageHash = cursor.getString(_cursorIndexOfFkImageHash);
                }
                final int _tmpPosition;
                // fk_position is read without a null check.
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final ChatPresence _tmpPresenceState;
                final Integer _tmp_8;
                if (cursor.isNull(_cursorIndexOfPresenceState)) {
                  _tmp_8 = null;
                } else {
                  _tmp_8 = cursor.getInt(_cursorIndexOfPresenceState);
                }
                _tmpPresenceState = __converters.intToChatPresence(_tmp_8);
                final TelephonyState _tmpState_1;
                final Integer _tmp_9;
                if (cursor.isNull(_cursorIndexOfState_1)) {
                  _tmp_9 = null;
                } else {
                  _tmp_9 = cursor.getInt(_cursorIndexOfState_1);
                }
                _tmpState_1 = __converters.intToTelephonyState(_tmp_9);
                final String _tmpLastLoadedImageHash;
                if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                  _tmpLastLoadedImageHash = null;
                } else {
                  _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                }
                final boolean _tmpDoNotDisturb;
                final int _tmp_10;
                _tmp_10 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                // Nonzero means do-not-disturb is on.
                _tmpDoNotDisturb = _tmp_10 != 0;
                final String _tmpId_1;
                if (cursor.isNull(_cursorIndexOfId_1)) {
                  _tmpId_1 = null;
                } else {
                  _tmpId_1 = cursor.getString(_cursorIndexOfId_1);
                }
                _item_2 = new DbFunctionKey(_tmpName,_tmpState,_tmpType_1,_tmpJabberId_1,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpPresenceState,_tmpState_1,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId_1);
              } else {
                _item_2 = null;
              }
              final DbJournalEntryWithFunctionKey _item_3;
              // Appended in cursor order.
              _item_3 = new DbJournalEntryWithFunctionKey(_item_1,_item_2);
              _result.add(_item_3);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public List<String> getIds(final JournalEntryType type) {
    final String _sql = "SELECT _id FROM JOURNAL_ENTRY_TABLE WHERE type = ? ORDER BY start_time DESC";
    // One argument slot. The query object comes from Room's pool and goes back to it in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // When the converter yields null the type is bound as NULL; type = NULL matches nothing, so
    // the result is an empty list.
    final Integer _tmp = __converters.journalEntryTypeToInt(type);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // Checked after binding but before the query touches the database.
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil for the cursor as is, without copying it first; no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized to the row count. A NULL _id is kept as a null element, so the list has one element
      // per matching row.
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
      // The cursor is closed and the statement released on every path. The statement must not be
      // used after release, because the pool may hand it to another query.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getJabberIds(final JournalEntryType type) {
    final String _sql = "SELECT jabber_id FROM JOURNAL_ENTRY_TABLE WHERE type = ? ORDER BY start_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The same type encoding as on insert, so the int matches stored rows.
    final Integer _tmp = __converters.journalEntryTypeToInt(type);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the calling thread.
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
        // A NULL jabber_id is added as null rather than skipped.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor closes, returning the query to Room's pool.
      _statement.release();
    }
  }

  @Override
  public Completable deleteItemByIds(final List<String> ids) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement text depends on the list size, so it is built and compiled anew on each
        // run instead of coming from a shared statement.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM JOURNAL_ENTRY_TABLE WHERE _id IN (");
        // For example, two ids produce "IN (?,?)", and an empty list leaves "IN ()" and deletes
        // nothing. The list must stay within SQLite's host-parameter limit.
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Bound in list order from position 1. A null id binds NULL, which matches no row.
        // Duplicate ids cause no extra work, as IN treats them as one.
        for (String _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          // All matching rows go in one statement inside the transaction, so either all of them
          // are deleted or, on failure, none.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Empty list: no converter instance has to be supplied from outside, since the Converters used
   * here is created by this class itself.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
