/*
 * Maps rows of JOURNAL_ENTRY_TABLE, of DbChatList and of the FUNCTION_KEY_TABLE rows LEFT-JOINed
 * to them onto entity objects, and writes journal entities back, through Room's SQLite wrappers.
 * The constructor builds every insert, update, delete and fixed-SQL statement helper once against
 * the single RoomDatabase field. One shared Converters instance turns Dates, enums and Booleans
 * into the nullable integers stored in the columns, and turns them back when rows are read. Writes
 * either run at once on the caller's thread inside a transaction, or are wrapped in RxJava
 * Single/Completable objects that do nothing until subscribed. Reads return lists directly, return
 * a Single, or return paging factories whose data sources reload when either joined table changes.
 * Three overrides wrap superclass logic in one transaction, so the several calls that logic makes
 * commit or roll back together.
 */
package de.bravaria.db.dao;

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

import de.bravaria.db.Converters;
import de.bravaria.db.entities.DbChatList;
import de.bravaria.db.entities.DbChatListWithFunctionKey;
import de.bravaria.db.entities.DbChatMessage;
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
 * Concrete form of the abstract ChatListDao: each abstract query method gets hand-bound SQL here,
 * and each concrete superclass method that needs atomicity gets a transaction boundary. Every
 * field is final and set in the constructor; the only state that changes later lives inside Room's
 * statement helpers, which hand out compiled statements and take them back.
 */
@SuppressWarnings("unchecked")
public final class ChatListDao_Impl extends ChatListDao {
  /**
   * Database that every statement, transaction, query and invalidation observer in this class runs
   * against; the constructor passes it to each adapter so they all compile their SQL against it.
   */
  private final RoomDatabase __db;

  /**
   * Insert helper using INSERT OR REPLACE: a row that clashes with an existing key is replaced by
   * the new one. It is used only by insertOrUpdateEntry.
   */
  private final EntityInsertionAdapter<DbJournalEntry> __insertionAdapterOfDbJournalEntry;

  /**
   * Insert helper using INSERT OR IGNORE: a row that clashes with an existing key is skipped and
   * the stored row is kept. It is used by insert, insertSynchronously, insertIgnoreId, insertAll
   * and insertAllSynchronously.
   */
  private final EntityInsertionAdapter<DbJournalEntry> __insertionAdapterOfDbJournalEntry_1;

  /**
   * Single converter instance used by every bind and every row mapping in this class to turn Date
   * and the enum types into nullable Long or Integer column values and back; whenever it yields
   * null, the code below binds SQL NULL.
   */
  private final Converters __converters = new Converters();

  /**
   * Deletes one journal row matched by the entity's type and _id together; every other field of
   * the entity passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<DbJournalEntry> __deletionAdapterOfDbJournalEntry;

  /**
   * Rewrites all 19 columns of the journal row matched by the entity's type and _id.
   */
  private final EntityDeletionOrUpdateAdapter<DbJournalEntry> __updateAdapterOfDbJournalEntry;

  /**
   * Reusable compiled DELETE of every journal row whose type column holds 2; acquired and released
   * around each run in deleteAllChatLists.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllChatLists;

  /**
   * Reusable compiled UPDATE that sets description, names and start time on the type-2 rows of one
   * jabber_id; the caller binds all four placeholders before every run.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastMessageAndNames;

  /**
   * Reusable compiled UPDATE like the one above, but it leaves the names column untouched and
   * binds three placeholders.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastMessage;

  /**
   * Reusable DELETE keyed by type and _id, the same pair the deletion adapter uses, but taking the
   * two values directly instead of an entity.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteEntryWithId;

  /**
   * Reusable DELETE of all rows of one type sharing a jabber_id; several rows can go in one run,
   * because jabber_id is not part of the type/_id pair.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteEntryWithJabberId;

  /**
   * Reusable DELETE with no WHERE clause: each run empties JOURNAL_ENTRY_TABLE of rows of every
   * type.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNotifications;

  /**
   * Builds every adapter and shared statement up front so later calls only bind values; the
   * helpers compile their createQuery text lazily, on first acquire, not here.
   */
  public ChatListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // REPLACE variant of the insert: on a key clash SQLite removes the existing row and inserts
    // this one, so afterwards the stored row holds exactly the entity's values in all 19 columns.
    this.__insertionAdapterOfDbJournalEntry = new EntityInsertionAdapter<DbJournalEntry>(__db) {
      @Override
      public String createQuery() {
        // The 19 placeholders follow the column list, and bind below must use the same numbering:
        // cdr_id is 1, start_time_ms is 7, start_time is 8, partial is 12, type is 14, jabber_id
        // is 18 and _id is 19.
        return "INSERT OR REPLACE INTO `JOURNAL_ENTRY_TABLE` (`cdr_id`,`mailbox_id`,`mailbox_name`,`called_number`,`caller_number`,`call_desc`,`start_time_ms`,`start_time`,`duration`,`direction`,`result`,`partial`,`folder`,`type`,`names`,`voicemail_id`,`group_id`,`jabber_id`,`_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbJournalEntry value) {
        // Each nullable text field follows the same pattern: a null getter result becomes SQL
        // NULL, anything else is bound as text at its fixed position.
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
        // start_time_ms is bound with no null check, matching the primitive long that every reader
        // below uses for this column.
        stmt.bindLong(7, value.getStartTimeMilliseconds());
        // start_time is stored as the Long the converter derives from the Date; a null result
        // stores NULL, and such rows sort last under the ORDER BY start_time DESC used by the read
        // queries.
        final Long _tmp = __converters.dateToTimestamp(value.getStartTime());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        // duration and folder are nullable integers: null stays NULL in the table rather than
        // turning into 0, and the readers give null back for it.
        if (value.getDuration() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDuration());
        }
        // direction and result are stored as the integers the converter assigns to each enum
        // value; the numbering lives in Converters, so changing it changes how rows already stored
        // read back.
        final Integer _tmp_1 = __converters.callListEntryDirectionToInt(value.getDirection());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        final Integer _tmp_2 = __converters.callListEntryResultToInt(value.getResult());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        // partial is a nullable Boolean kept as three states: true becomes 1, false becomes 0 and
        // null stays NULL; e.g. Boolean.FALSE is stored as 0 and reads back as false, because the
        // readers test for a non-zero value.
        final Integer _tmp_3;
        if (value.getPartial() == null) {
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
        // type goes through the converter; together with _id it is the pair the delete and update
        // adapters match on, and a row stored with a NULL type can never be matched by them, since
        // `type = NULL` is never true.
        final Integer _tmp_4 = __converters.journalEntryTypeToInt(value.getType());
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_4);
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
        // group_id is stored as given; the group queries filter it with IN and the own-entries
        // query compares it with '', so a NULL group_id satisfies neither.
        if (value.getGroupId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getGroupId());
        }
        // jabber_id is the column joined to fk_jabber_id in every read and the filter of the
        // per-jabber-id updates and deletes.
        if (value.getJabberId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getJabberId());
        }
        // _id is the last placeholder; a null id is stored as NULL, and the id-based deletes and
        // the update adapter can then not find that row.
        if (value.get_id() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.get_id());
        }
      }
    };
    // IGNORE variant: binding is identical to the REPLACE adapter, but a key clash leaves the
    // existing row untouched and raises no error.
    this.__insertionAdapterOfDbJournalEntry_1 = new EntityInsertionAdapter<DbJournalEntry>(__db) {
      @Override
      public String createQuery() {
        // Same column list and placeholder numbering as the REPLACE adapter; only the conflict
        // clause differs, so both bind methods must be changed together whenever a column is added
        // or reordered.
        return "INSERT OR IGNORE INTO `JOURNAL_ENTRY_TABLE` (`cdr_id`,`mailbox_id`,`mailbox_name`,`called_number`,`caller_number`,`call_desc`,`start_time_ms`,`start_time`,`duration`,`direction`,`result`,`partial`,`folder`,`type`,`names`,`voicemail_id`,`group_id`,`jabber_id`,`_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbJournalEntry value) {
        // Positions 1 to 6 are the six text columns in table order, each NULL when its getter
        // returns null.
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
        // As in the REPLACE adapter, start_time_ms is bound at position 7 without a null check.
        stmt.bindLong(7, value.getStartTimeMilliseconds());
        final Long _tmp = __converters.dateToTimestamp(value.getStartTime());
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
        final Integer _tmp_1 = __converters.callListEntryDirectionToInt(value.getDirection());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        final Integer _tmp_2 = __converters.callListEntryResultToInt(value.getResult());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        // The nullable Boolean partial is again mapped to 1, 0 or NULL before binding at position
        // 12.
        final Integer _tmp_3;
        if (value.getPartial() == null) {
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
        final Integer _tmp_4 = __converters.journalEntryTypeToInt(value.getType());
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_4);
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
        // _id last at 19, matching the final column named in the INSERT text.
        if (value.get_id() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.get_id());
        }
      }
    };
    // Delete adapter used by delete(): it binds only the entity's type and _id, so two entities
    // that differ in any other field delete the same row.
    this.__deletionAdapterOfDbJournalEntry = new EntityDeletionOrUpdateAdapter<DbJournalEntry>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause is the identity pair; an entity whose type converts to null, or whose
        // id is null, matches nothing and deletes nothing.
        return "DELETE FROM `JOURNAL_ENTRY_TABLE` WHERE `type` = ? AND `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbJournalEntry value) {
        // Placeholder 1 is the converted type, placeholder 2 the id, in the order of the WHERE
        // clause above.
        final Integer _tmp = __converters.journalEntryTypeToInt(value.getType());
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
    // Update adapter used by update(): it rewrites every column of the row identified by the
    // entity's type and _id; if no such row exists, nothing is written and no row is created.
    this.__updateAdapterOfDbJournalEntry = new EntityDeletionOrUpdateAdapter<DbJournalEntry>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT means a constraint clash aborts this statement with an exception;
        // update() then never marks its transaction successful, so the change is rolled back. The
        // 21 placeholders are the 19 SET values followed by the WHERE type and _id.
        return "UPDATE OR ABORT `JOURNAL_ENTRY_TABLE` SET `cdr_id` = ?,`mailbox_id` = ?,`mailbox_name` = ?,`called_number` = ?,`caller_number` = ?,`call_desc` = ?,`start_time_ms` = ?,`start_time` = ?,`duration` = ?,`direction` = ?,`result` = ?,`partial` = ?,`folder` = ?,`type` = ?,`names` = ?,`voicemail_id` = ?,`group_id` = ?,`jabber_id` = ?,`_id` = ? WHERE `type` = ? AND `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbJournalEntry value) {
        // Positions 1 to 19 mirror the insert adapters exactly, so the three bind methods share
        // one numbering.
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
        final Long _tmp = __converters.dateToTimestamp(value.getStartTime());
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
        final Integer _tmp_1 = __converters.callListEntryDirectionToInt(value.getDirection());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        final Integer _tmp_2 = __converters.callListEntryResultToInt(value.getResult());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.getPartial() == null) {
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
        // Position 14 sets type from the same getter that feeds position 20 below, so the SET
        // writes back the very type the WHERE matched.
        final Integer _tmp_4 = __converters.journalEntryTypeToInt(value.getType());
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_4);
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
        if (value.get_id() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.get_id());
        }
        // Positions 20 and 21 repeat the entity's type and _id for the WHERE clause; e.g. an
        // entity with _id "a" updates only the row whose _id is "a" and whose type matches, and
        // leaves a row with _id "a" of another type alone.
        final Integer _tmp_5 = __converters.journalEntryTypeToInt(value.getType());
        if (_tmp_5 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_5);
        }
        if (value.get_id() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.get_id());
        }
      }
    };
    // Fixed-SQL statements: each createQuery returns a constant, so the helper can keep one
    // compiled copy and hand it out again once it has been released.
    this.__preparedStmtOfDeleteAllChatLists = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose type column holds 2, whatever its jabber_id or group_id.
        final String _query = "DELETE FROM JOURNAL_ENTRY_TABLE WHERE type = 2";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastMessageAndNames = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Three SET placeholders, then the jabber_id filter; only rows of type 2 change, so a
        // jabber_id that has rows of other types only is left as it was.
        final String _query = "UPDATE JOURNAL_ENTRY_TABLE SET call_desc = ?, names = ?, start_time = ? WHERE type = 2 AND jabber_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same as the names variant but without touching the names column; three placeholders in
        // total.
        final String _query = "UPDATE JOURNAL_ENTRY_TABLE SET call_desc = ?, start_time = ? WHERE type = 2 AND jabber_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEntryWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both type and id are required; NULL bound to either makes the condition false for every
        // row.
        final String _query = "DELETE FROM JOURNAL_ENTRY_TABLE WHERE type = ? AND _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEntryWithJabberId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the _id delete, one run can remove many rows: every row of that type carrying the
        // given jabber_id.
        final String _query = "DELETE FROM JOURNAL_ENTRY_TABLE WHERE type = ? AND jabber_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllNotifications = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No filter at all: rows of every type are deleted.
        final String _query = "DELETE FROM JOURNAL_ENTRY_TABLE";
        return _query;
      }
    };
  }

  /**
   * Upsert returned as a Single: on subscribe it inserts or replaces the entry in its own
   * transaction and emits the rowid SQLite reports for the insert. Nothing runs until a subscriber
   * arrives, and each new subscription runs the insert again.
   */
  @Override
  public Single<Long> insertOrUpdateEntry(final DbJournalEntry fax) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnId acquires the compiled REPLACE statement, binds the entity, executes
          // it, releases the statement and returns the inserted rowid.
          final Long _result = __insertionAdapterOfDbJournalEntry.insertAndReturnId(fax);
          // Marked successful only after the insert returned; if it throws, endTransaction rolls
          // back and the Single emits the error instead of a value.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // endTransaction in finally commits when the transaction was marked successful and rolls
          // back otherwise, so the transaction is closed on every path.
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Insert-if-absent returned as a Single of the rowid. With INSERT OR IGNORE a clashing entry is
   * skipped, and Android's SQLite binding then reports -1 instead of a rowid, so a caller can tell
   * a skip from a real insert by that value.
   */
  @Override
  public Single<Long> insert(final DbJournalEntry item) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Uses the IGNORE adapter, unlike insertOrUpdateEntry above, so an existing row with the
          // same key keeps its current values.
          final Long _result = __insertionAdapterOfDbJournalEntry_1.insertAndReturnId(item);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Blocking counterpart of insert: runs on the calling thread, returns nothing, and skips a
   * clashing entry the same way.
   */
  @Override
  public void insertSynchronously(final DbJournalEntry item) {
    // Throws if the calling thread is inside a suspending Room transaction, where this blocking
    // call is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert rather than insertAndReturnId, so the rowid is not read back.
      __insertionAdapterOfDbJournalEntry_1.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Completable form of insert that drops the rowid; a clashing entry is skipped silently and the
   * Completable still completes normally.
   */
  @Override
  public Completable insertIgnoreId(final DbJournalEntry item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDbJournalEntry_1.insert(item);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        // Completable.fromCallable ignores the returned value; null is returned only because the
        // Callable is typed Void.
        return null;
      }
    });
  }

  /**
   * Inserts the whole list in one transaction on subscribe, so on an exception none of the items
   * stay written. Clashing items are skipped one by one without failing the batch, and an empty
   * list just commits an empty transaction.
   */
  @Override
  public Completable insertAll(final List<? extends DbJournalEntry> items) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The list insert reuses one compiled statement, rebinding and executing it for each
          // item in list order; when the list holds two entries with the same type and _id, the
          // first one is kept and the later one is ignored.
          __insertionAdapterOfDbJournalEntry_1.insert(items);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  /**
   * Blocking batch insert with the same one-transaction and skip-on-clash rules as insertAll, run
   * on the caller's thread.
   */
  @Override
  public void insertAllSynchronously(final List<? extends DbJournalEntry> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbJournalEntry_1.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Completable delete of the row matched by the entity's type and _id; a missing row is not an
   * error and the Completable still completes.
   */
  @Override
  public Completable delete(final DbJournalEntry item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds type and _id from the entity and runs the DELETE; the affected-row count
          // it returns is discarded.
          __deletionAdapterOfDbJournalEntry.handle(item);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  /**
   * Completable full-row update by type and _id; a missing row leaves the table unchanged and
   * still completes, while a constraint clash makes the Completable fail and rolls the change
   * back.
   */
  @Override
  public Completable update(final DbJournalEntry item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the 21-placeholder UPDATE for this one entity.
          __updateAdapterOfDbJournalEntry.handle(item);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  /**
   * Runs the superclass's own setLastReceivedMessage body inside one transaction, so all the reads
   * and writes it makes through this DAO commit together or, if it throws, roll back together.
   * Blocking transactions opened by the methods it calls on the same thread nest inside this outer
   * one, and only the outer end decides the commit.
   */
  @Override
  public void setLastReceivedMessage(final DbChatMessage lastStoredMessage, final String with,
      final String names) {
    __db.beginTransaction();
    try {
      // The super call holds the actual logic; this override only adds the transaction boundary
      // around it.
      super.setLastReceivedMessage(lastStoredMessage, with, names);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Transaction wrapper around the superclass's insertAndDeleteDuplicates, so its inserts and
   * deletes are applied as one unit; a failure part way leaves the table as it was before the
   * call.
   */
  @Override
  public void insertAndDeleteDuplicates(final List<DbJournalEntry> entries) {
    __db.beginTransaction();
    try {
      // The exception, if any, passes straight through after the finally block rolls back.
      super.insertAndDeleteDuplicates(entries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Transaction wrapper around insertAndSyncEntries: every change the superclass makes while
   * syncing the list becomes visible at once, and Room's invalidation observers are notified after
   * the commit rather than part way through.
   */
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

  /**
   * Deferred delete of all type-2 rows; it runs once for every subscription.
   */
  @Override
  public Completable deleteAllChatLists() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // acquire hands out the cached compiled statement when no one else holds it, or a freshly
        // compiled one otherwise; the release in finally gives it back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllChatLists.acquire();
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of deleted rows, which is not passed on to
          // subscribers.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
          // Released after endTransaction, and on failure too, so the cached statement is free for
          // the next caller in every case.
          __preparedStmtOfDeleteAllChatLists.release(_stmt);
        }
        return null;
      }
    });
  }

  /**
   * Updates, on the calling thread, the last message text, names and time of the type-2 rows for
   * one jabber_id. The parameters come in a different order from the SQL: lastMessage goes to
   * placeholder 1 (call_desc), names to 2, the date to 3 (start_time) and with to 4 (jabber_id). A
   * null with binds NULL, so no row matches and nothing changes.
   */
  @Override
  public void updateLastMessageAndNames(final String with, final String names,
      final String lastMessage, final Date lastMessageDate) {
    // Throws when called inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // Acquired before binding; every placeholder is rebound below, so values left from a previous
    // use of the cached statement cannot leak into this run.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMessageAndNames.acquire();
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
    // The date is converted the same way the insert adapters convert start_time, so the ordering
    // by start_time stays consistent with inserted rows; a null date sets start_time to NULL.
    final Long _tmp = __converters.dateToTimestamp(lastMessageDate);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    // The filter value is bound last although with is the method's first parameter.
    _argIndex = 4;
    if (with == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, with);
    }
    // A transaction around a single statement, so Room's invalidation tracker sees the change when
    // the transaction ends and paged lists reload.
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
   * Same as updateLastMessageAndNames minus the names column: placeholder 1 is call_desc, 2 is
   * start_time and 3 is jabber_id, and only type-2 rows for that jabber_id change.
   */
  @Override
  public void updateLastMessage(final String with, final String lastMessage,
      final Date lastMessageDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMessage.acquire();
    int _argIndex = 1;
    if (lastMessage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastMessage);
    }
    _argIndex = 2;
    // A null date, or a null conversion, clears start_time to NULL, which moves the row to the end
    // of the newest-first lists.
    final Long _tmp = __converters.dateToTimestamp(lastMessageDate);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    // The jabber_id filter comes last, matching the WHERE clause at the end of the SQL.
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
      __db.endTransaction();
      __preparedStmtOfUpdateLastMessage.release(_stmt);
    }
  }

  /**
   * Deletes on the calling thread the row with this type and _id; when nothing matches, nothing is
   * deleted and no error is raised.
   */
  @Override
  public void deleteEntryWithId(final JournalEntryType type, final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEntryWithId.acquire();
    int _argIndex = 1;
    // The enum is converted with the same converter used on insert, so a row written with a given
    // type is found again by that type; a null conversion binds NULL and matches nothing.
    final Integer _tmp = __converters.journalEntryTypeToInt(type);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    // A null id binds NULL; `_id = NULL` is never true, so nothing is removed.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Statement returned to the helper even when execution throws.
      __preparedStmtOfDeleteEntryWithId.release(_stmt);
    }
  }

  /**
   * Deletes on the calling thread every row of the given type whose jabber_id equals jabberId;
   * e.g. three rows sharing that jabber_id and type all go, while a row with the same jabber_id
   * but another type stays.
   */
  @Override
  public void deleteEntryWithJabberId(final JournalEntryType type, final String jabberId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEntryWithJabberId.acquire();
    int _argIndex = 1;
    final Integer _tmp = __converters.journalEntryTypeToInt(type);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    // A null jabberId matches no row, for the same reason as a null id in deleteEntryWithId.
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

  /**
   * Deferred delete of the whole journal table on subscribe, rows of every type included, in one
   * transaction.
   */
  @Override
  public Completable deleteAllNotifications() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNotifications.acquire();
        __db.beginTransaction();
        try {
          // Row count discarded; the Completable completes whether zero or many rows were removed.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllNotifications.release(_stmt);
        }
        return null;
      }
    });
  }

  /**
   * Paging factory over DbChatList joined to FUNCTION_KEY_TABLE, newest start_time first. Each
   * create() builds a fresh data source that reruns the same bound query in LIMIT/OFFSET windows
   * and is invalidated when either table changes, after which the paging library calls create()
   * again.
   */
  @Override
  public DataSource.Factory<Integer, DbChatListWithFunctionKey> observeChatListsWithFunctionKeys() {
    // The LEFT JOIN keeps every chat-list row even without a function key; a key joins only when
    // its fk_jabber_id passes the IS NOT test and equals jabber_id. If several keys share one
    // jabber id, the chat-list row appears once per key.
    final String _sql = "SELECT * FROM DbChatList LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) ORDER BY start_time DESC";
    // No arguments; this query object is built once here and shared by every data source the
    // factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Returned unconnected: the database is touched only when the paging library creates a data
    // source and loads a page.
    return new DataSource.Factory<Integer, DbChatListWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbChatListWithFunctionKey> create() {
        // Arguments: the database, the shared query, false so counts and pages are not loaded
        // inside a transaction, true to register the invalidation observer at construction, and
        // the two table names to watch.
        return new LimitOffsetDataSource<DbChatListWithFunctionKey>(__db, _statement, false, true, "DbChatList","FUNCTION_KEY_TABLE") {
          @Override
          protected List<DbChatListWithFunctionKey> convertRows(Cursor cursor) {
            // Column indexes are looked up by name on every page; getColumnIndexOrThrow throws
            // when a name is missing from the result, so a renamed column fails here rather than
            // reading the wrong field. The fk_ prefix keeps key columns apart from chat-list
            // columns under SELECT *.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int _cursorIndexOfCallDescription = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
            final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(cursor, "names");
            final int _cursorIndexOfFkName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfFkState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfFkType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfFkJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
            final int _cursorIndexOfFkEmail = CursorUtil.getColumnIndexOrThrow(cursor, "fk_email");
            final int _cursorIndexOfFkPhoneOne = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_one");
            final int _cursorIndexOfFkPhoneTwo = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_two");
            final int _cursorIndexOfFkPhoneMobile = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_mobile");
            final int _cursorIndexOfFkPhoneHome = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_home");
            final int _cursorIndexOfFkPhoneInternal = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_internal");
            final int _cursorIndexOfFkFax = CursorUtil.getColumnIndexOrThrow(cursor, "fk_fax");
            final int _cursorIndexOfFkImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfFkPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfFkChatState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfFkTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfFkLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfFkDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfFkId = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            // Presized to the window's row count; each cursor row becomes exactly one pair object.
            final List<DbChatListWithFunctionKey> _result = new ArrayList<DbChatListWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DbChatListWithFunctionKey _item;
              final DbChatList _tmpChatList;
              // The chat list counts as absent only when all five of its columns are NULL; a row
              // with only an _id still produces an object whose other fields are null.
              if (!(cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfStartTime) && cursor.isNull(_cursorIndexOfCallDescription) && cursor.isNull(_cursorIndexOfJabberId) && cursor.isNull(_cursorIndexOfNames))) {
                final String _tmpId;
                if (cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = cursor.getString(_cursorIndexOfId);
                }
                final Long _tmpStartTime;
                if (cursor.isNull(_cursorIndexOfStartTime)) {
                  _tmpStartTime = null;
                } else {
                  _tmpStartTime = cursor.getLong(_cursorIndexOfStartTime);
                }
                // start_time is read as a nullable Long and turned back into a Date by the
                // converter that wrote it.
                final Date _tmpStartTime_1 = __converters.fromTimestamp(_tmpStartTime);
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
                // Constructor order differs from the column order above: id, date, jabber id,
                // description, names.
                _tmpChatList = new DbChatList(_tmpId,_tmpStartTime_1,_tmpJabberId,_tmpCallDescription,_tmpNames);
              } else {
                _tmpChatList = null;
              }
              final DbFunctionKey _tmpFunctionKey;
              // The function key is null when all 18 fk_ columns are NULL, which is what the LEFT
              // JOIN yields for a chat list with no matching key.
              if (!(cursor.isNull(_cursorIndexOfFkName) && cursor.isNull(_cursorIndexOfFkState) && cursor.isNull(_cursorIndexOfFkType) && cursor.isNull(_cursorIndexOfFkJabberId) && cursor.isNull(_cursorIndexOfFkEmail) && cursor.isNull(_cursorIndexOfFkPhoneOne) && cursor.isNull(_cursorIndexOfFkPhoneTwo) && cursor.isNull(_cursorIndexOfFkPhoneMobile) && cursor.isNull(_cursorIndexOfFkPhoneHome) && cursor.isNull(_cursorIndexOfFkPhoneInternal) && cursor.isNull(_cursorIndexOfFkFax) && cursor.isNull(_cursorIndexOfFkImageHash) && cursor.isNull(_cursorIndexOfFkPosition) && cursor.isNull(_cursorIndexOfFkChatState) && cursor.isNull(_cursorIndexOfFkTelephonyState) && cursor.isNull(_cursorIndexOfFkLastLoadedImageHash) && cursor.isNull(_cursorIndexOfFkDoNotDisturb) && cursor.isNull(_cursorIndexOfFkId))) {
                final String _tmpFkName;
                if (cursor.isNull(_cursorIndexOfFkName)) {
                  _tmpFkName = null;
                } else {
                  _tmpFkName = cursor.getString(_cursorIndexOfFkName);
                }
                final Integer _tmp;
                if (cursor.isNull(_cursorIndexOfFkState)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getInt(_cursorIndexOfFkState);
                }
                // fk_state goes back to FunctionKeyState through the converter; a NULL column
                // hands null to it.
                final FunctionKeyState _tmpFkState = __converters.intToFunctionKeyState(_tmp);
                final Integer _tmp_1;
                if (cursor.isNull(_cursorIndexOfFkType)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getInt(_cursorIndexOfFkType);
                }
                final FunctionKeyType _tmpFkType = __converters.intToFunctionKeyType(_tmp_1);
                final String _tmpFkJabberId;
                if (cursor.isNull(_cursorIndexOfFkJabberId)) {
                  _tmpFkJabberId = null;
                } else {
                  _tmpFkJabberId = cursor.getString(_cursorIndexOfFkJabberId);
                }
                final String _tmpFkEmail;
                if (cursor.isNull(_cursorIndexOfFkEmail)) {
                  _tmpFkEmail = null;
                } else {
                  _tmpFkEmail = cursor.getString(_cursorIndexOfFkEmail);
                }
                final String _tmpFkPhoneOne;
                if (cursor.isNull(_cursorIndexOfFkPhoneOne)) {
                  _tmpFkPhoneOne = null;
                } else {
                  _tmpFkPhoneOne = cursor.getString(_cursorIndexOfFkPhoneOne);
                }
                final String _tmpFkPhoneTwo;
                if (cursor.isNull(_cursorIndexOfFkPhoneTwo)) {
                  _tmpFkPhoneTwo = null;
                } else {
                  _tmpFkPhoneTwo = cursor.getString(_cursorIndexOfFkPhoneTwo);
                }
                final String _tmpFkPhoneMobile;
                if (cursor.isNull(_cursorIndexOfFkPhoneMobile)) {
                  _tmpFkPhoneMobile = null;
                } else {
                  _tmpFkPhoneMobile = cursor.getString(_cursorIndexOfFkPhoneMobile);
                }
                final String _tmpFkPhoneHome;
                if (cursor.isNull(_cursorIndexOfFkPhoneHome)) {
                  _tmpFkPhoneHome = null;
                } else {
                  _tmpFkPhoneHome = cursor.getString(_cursorIndexOfFkPhoneHome);
                }
                final String _tmpFkPhoneInternal;
                if (cursor.isNull(_cursorIndexOfFkPhoneInternal)) {
                  _tmpFkPhoneInternal = null;
                } else {
                  _tmpFkPhoneInternal = cursor.getString(_cursorIndexOfFkPhoneInternal);
                }
                final String _tmpFkFax;
                if (cursor.isNull(_cursorIndexOfFkFax)) {
                  _tmpFkFax = null;
                } else {
                  _tmpFkFax = cursor.getString(_cursorIndexOfFkFax);
                }
                final String _tmpFkImageHash;
                if (cursor.isNull(_cursorIndexOfFkImageHash)) {
                  _tmpFkImageHash = null;
                } else {
                  _tmpFkImageHash = cursor.getString(_cursorIndexOfFkImageHash);
                }
                final int _tmpFkPosition;
                // fk_position is read into a primitive int with no null branch, unlike the
                // neighbouring columns.
                _tmpFkPosition = cursor.getInt(_cursorIndexOfFkPosition);
                final Integer _tmp_2;
                if (cursor.isNull(_cursorIndexOfFkChatState)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getInt(_cursorIndexOfFkChatState);
                }
                // Chat presence and telephony state are decoded like fk_state: nullable integer
                // first, then the converter.
                final ChatPresence _tmpFkChatState = __converters.intToChatPresence(_tmp_2);
                final Integer _tmp_3;
                if (cursor.isNull(_cursorIndexOfFkTelephonyState)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = cursor.getInt(_cursorIndexOfFkTelephonyState);
                }
                final TelephonyState _tmpFkTelephonyState = __converters.intToTelephonyState(_tmp_3);
                final String _tmpFkLastLoadedImageHash;
                if (cursor.isNull(_cursorIndexOfFkLastLoadedImageHash)) {
                  _tmpFkLastLoadedImageHash = null;
                } else {
                  _tmpFkLastLoadedImageHash = cursor.getString(_cursorIndexOfFkLastLoadedImageHash);
                }
                final boolean _tmpFkDoNotDisturb;
                final int _tmp_4;
                // fk_do_not_disturb is decoded as a flag: any non-zero integer is true and 0 is
                // false.
                _tmp_4 = cursor.getInt(_cursorIndexOfFkDoNotDisturb);
                _tmpFkDoNotDisturb = _tmp_4 != 0;
                final String _tmpFkId;
                if (cursor.isNull(_cursorIndexOfFkId)) {
                  _tmpFkId = null;
                } else {
                  _tmpFkId = cursor.getString(_cursorIndexOfFkId);
                }
                _tmpFunctionKey = new DbFunctionKey(_tmpFkName,_tmpFkState,_tmpFkType,_tmpFkJabberId,_tmpFkEmail,_tmpFkPhoneOne,_tmpFkPhoneTwo,_tmpFkPhoneMobile,_tmpFkPhoneHome,_tmpFkPhoneInternal,_tmpFkFax,_tmpFkImageHash,_tmpFkPosition,_tmpFkChatState,_tmpFkTelephonyState,_tmpFkLastLoadedImageHash,_tmpFkDoNotDisturb,_tmpFkId);
              } else {
                _tmpFunctionKey = null;
              }
              // Either side of the pair may be null, as decided by the two all-NULL checks above.
              _item = new DbChatListWithFunctionKey(_tmpChatList,_tmpFunctionKey);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Same join and ordering as observeChatListsWithFunctionKeys, filtered to rows whose
   * description, function-key name or jabber_id matches searchTerm.
   */
  @Override
  public DataSource.Factory<Integer, DbChatListWithFunctionKey> searchChatListsWithFunctionKeys(
      final String searchTerm) {
    // The term is used as a LIKE pattern exactly as passed, with no wildcards added: "%ann%" finds
    // "Joanna" in call_desc, while "ann" alone only matches a value equal to "ann" ignoring case.
    // For chat lists without a key, fk_name is NULL and that branch is simply not true.
    final String _sql = "SELECT * FROM DbChatList LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE call_desc LIKE ? COLLATE NOCASE OR fk_name LIKE ? COLLATE NOCASE OR jabber_id LIKE ? COLLATE NOCASE ORDER BY start_time DESC";
    // Three placeholders, all bound to the same term.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // A null term binds NULL to all three, and `x LIKE NULL` is never true, so the factory then
    // yields no rows.
    int _argIndex = 1;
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
    // Bound once before the factory is returned; every data source it creates pages through this
    // same term.
    return new DataSource.Factory<Integer, DbChatListWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbChatListWithFunctionKey> create() {
        // Watches the same two tables, so a renamed key or an updated chat list can change the
        // search results and triggers a reload.
        return new LimitOffsetDataSource<DbChatListWithFunctionKey>(__db, _statement, false, true, "DbChatList","FUNCTION_KEY_TABLE") {
          @Override
          protected List<DbChatListWithFunctionKey> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int _cursorIndexOfCallDescription = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
            final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(cursor, "names");
            final int _cursorIndexOfFkName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfFkState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfFkType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfFkJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
            final int _cursorIndexOfFkEmail = CursorUtil.getColumnIndexOrThrow(cursor, "fk_email");
            final int _cursorIndexOfFkPhoneOne = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_one");
            final int _cursorIndexOfFkPhoneTwo = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_two");
            final int _cursorIndexOfFkPhoneMobile = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_mobile");
            final int _cursorIndexOfFkPhoneHome = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_home");
            final int _cursorIndexOfFkPhoneInternal = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_internal");
            final int _cursorIndexOfFkFax = CursorUtil.getColumnIndexOrThrow(cursor, "fk_fax");
            final int _cursorIndexOfFkImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfFkPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfFkChatState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfFkTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfFkLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfFkDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfFkId = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            final List<DbChatListWithFunctionKey> _result = new ArrayList<DbChatListWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DbChatListWithFunctionKey _item;
              final DbChatList _tmpChatList;
              // The same all-NULL rule as in the unfiltered variant decides whether the chat-list
              // half exists.
              if (!(cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfStartTime) && cursor.isNull(_cursorIndexOfCallDescription) && cursor.isNull(_cursorIndexOfJabberId) && cursor.isNull(_cursorIndexOfNames))) {
                final String _tmpId;
                if (cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = cursor.getString(_cursorIndexOfId);
                }
                final Long _tmpStartTime;
                if (cursor.isNull(_cursorIndexOfStartTime)) {
                  _tmpStartTime = null;
                } else {
                  _tmpStartTime = cursor.getLong(_cursorIndexOfStartTime);
                }
                final Date _tmpStartTime_1 = __converters.fromTimestamp(_tmpStartTime);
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
                _tmpChatList = new DbChatList(_tmpId,_tmpStartTime_1,_tmpJabberId,_tmpCallDescription,_tmpNames);
              } else {
                _tmpChatList = null;
              }
              final DbFunctionKey _tmpFunctionKey;
              // A row that matched through call_desc or jabber_id can still lack a key, and then
              // this check leaves the key null.
              if (!(cursor.isNull(_cursorIndexOfFkName) && cursor.isNull(_cursorIndexOfFkState) && cursor.isNull(_cursorIndexOfFkType) && cursor.isNull(_cursorIndexOfFkJabberId) && cursor.isNull(_cursorIndexOfFkEmail) && cursor.isNull(_cursorIndexOfFkPhoneOne) && cursor.isNull(_cursorIndexOfFkPhoneTwo) && cursor.isNull(_cursorIndexOfFkPhoneMobile) && cursor.isNull(_cursorIndexOfFkPhoneHome) && cursor.isNull(_cursorIndexOfFkPhoneInternal) && cursor.isNull(_cursorIndexOfFkFax) && cursor.isNull(_cursorIndexOfFkImageHash) && cursor.isNull(_cursorIndexOfFkPosition) && cursor.isNull(_cursorIndexOfFkChatState) && cursor.isNull(_cursorIndexOfFkTelephonyState) && cursor.isNull(_cursorIndexOfFkLastLoadedImageHash) && cursor.isNull(_cursorIndexOfFkDoNotDisturb) && cursor.isNull(_cursorIndexOfFkId))) {
                final String _tmpFkName;
                if (cursor.isNull(_cursorIndexOfFkName)) {
                  _tmpFkName = null;
                } else {
                  _tmpFkName = cursor.getString(_cursorIndexOfFkName);
                }
                final Integer _tmp;
                if (cursor.isNull(_cursorIndexOfFkState)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getInt(_cursorIndexOfFkState);
                }
                final FunctionKeyState _tmpFkState = __converters.intToFunctionKeyState(_tmp);
                final Integer _tmp_1;
                if (cursor.isNull(_cursorIndexOfFkType)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getInt(_cursorIndexOfFkType);
                }
                final FunctionKeyType _tmpFkType = __converters.intToFunctionKeyType(_tmp_1);
                final String _tmpFkJabberId;
                if (cursor.isNull(_cursorIndexOfFkJabberId)) {
                  _tmpFkJabberId = null;
                } else {
                  _tmpFkJabberId = cursor.getString(_cursorIndexOfFkJabberId);
                }
                final String _tmpFkEmail;
                if (cursor.isNull(_cursorIndexOfFkEmail)) {
                  _tmpFkEmail = null;
                } else {
                  _tmpFkEmail = cursor.getString(_cursorIndexOfFkEmail);
                }
                final String _tmpFkPhoneOne;
                if (cursor.isNull(_cursorIndexOfFkPhoneOne)) {
                  _tmpFkPhoneOne = null;
                } else {
                  _tmpFkPhoneOne = cursor.getString(_cursorIndexOfFkPhoneOne);
                }
                final String _tmpFkPhoneTwo;
                if (cursor.isNull(_cursorIndexOfFkPhoneTwo)) {
                  _tmpFkPhoneTwo = null;
                } else {
                  _tmpFkPhoneTwo = cursor.getString(_cursorIndexOfFkPhoneTwo);
                }
                final String _tmpFkPhoneMobile;
                if (cursor.isNull(_cursorIndexOfFkPhoneMobile)) {
                  _tmpFkPhoneMobile = null;
                } else {
                  _tmpFkPhoneMobile = cursor.getString(_cursorIndexOfFkPhoneMobile);
                }
                final String _tmpFkPhoneHome;
                if (cursor.isNull(_cursorIndexOfFkPhoneHome)) {
                  _tmpFkPhoneHome = null;
                } else {
                  _tmpFkPhoneHome = cursor.getString(_cursorIndexOfFkPhoneHome);
                }
                final String _tmpFkPhoneInternal;
                if (cursor.isNull(_cursorIndexOfFkPhoneInternal)) {
                  _tmpFkPhoneInternal = null;
                } else {
                  _tmpFkPhoneInternal = cursor.getString(_cursorIndexOfFkPhoneInternal);
                }
                final String _tmpFkFax;
                if (cursor.isNull(_cursorIndexOfFkFax)) {
                  _tmpFkFax = null;
                } else {
                  _tmpFkFax = cursor.getString(_cursorIndexOfFkFax);
                }
                final String _tmpFkImageHash;
                if (cursor.isNull(_cursorIndexOfFkImageHash)) {
                  _tmpFkImageHash = null;
                } else {
                  _tmpFkImageHash = cursor.getString(_cursorIndexOfFkImageHash);
                }
                final int _tmpFkPosition;
                _tmpFkPosition = cursor.getInt(_cursorIndexOfFkPosition);
                final Integer _tmp_2;
                if (cursor.isNull(_cursorIndexOfFkChatState)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getInt(_cursorIndexOfFkChatState);
                }
                final ChatPresence _tmpFkChatState = __converters.intToChatPresence(_tmp_2);
                final Integer _tmp_3;
                if (cursor.isNull(_cursorIndexOfFkTelephonyState)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = cursor.getInt(_cursorIndexOfFkTelephonyState);
                }
                final TelephonyState _tmpFkTelephonyState = __converters.intToTelephonyState(_tmp_3);
                final String _tmpFkLastLoadedImageHash;
                if (cursor.isNull(_cursorIndexOfFkLastLoadedImageHash)) {
                  _tmpFkLastLoadedImageHash = null;
                } else {
                  _tmpFkLastLoadedImageHash = cursor.getString(_cursorIndexOfFkLastLoadedImageHash);
                }
                final boolean _tmpFkDoNotDisturb;
                final int _tmp_4;
                // Non-zero decoding, as in the unfiltered variant.
                _tmp_4 = cursor.getInt(_cursorIndexOfFkDoNotDisturb);
                _tmpFkDoNotDisturb = _tmp_4 != 0;
                final String _tmpFkId;
                if (cursor.isNull(_cursorIndexOfFkId)) {
                  _tmpFkId = null;
                } else {
                  _tmpFkId = cursor.getString(_cursorIndexOfFkId);
                }
                _tmpFunctionKey = new DbFunctionKey(_tmpFkName,_tmpFkState,_tmpFkType,_tmpFkJabberId,_tmpFkEmail,_tmpFkPhoneOne,_tmpFkPhoneTwo,_tmpFkPhoneMobile,_tmpFkPhoneHome,_tmpFkPhoneInternal,_tmpFkFax,_tmpFkImageHash,_tmpFkPosition,_tmpFkChatState,_tmpFkTelephonyState,_tmpFkLastLoadedImageHash,_tmpFkDoNotDisturb,_tmpFkId);
              } else {
                _tmpFunctionKey = null;
              }
              _item = new DbChatListWithFunctionKey(_tmpChatList,_tmpFunctionKey);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Single that, when subscribed, reads every DbChatList row for one jabber_id, newest first. The
   * argument is bound here, before subscription, but the rows are read at subscribe time, and each
   * new subscription reruns the query.
   */
  @Override
  public Single<List<DbChatList>> loadChatLists(final String with) {
    // With a null argument the `jabber_id = NULL` test matches nothing and the Single emits an
    // empty list.
    final String _sql = "SELECT * FROM DbChatList WHERE jabber_id = ? ORDER BY start_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (with == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, with);
    }
    // RxRoom.createSingle fails the Single with an EmptyResultSetException only when the callable
    // returns null; this callable always returns a list, possibly empty.
    return RxRoom.createSingle(new Callable<List<DbChatList>>() {
      @Override
      public List<DbChatList> call() throws Exception {
        // Plain query without a cancellation signal; false means the cursor is not copied into
        // memory first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfCallDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "call_desc");
          final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(_cursor, "jabber_id");
          final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(_cursor, "names");
          // Presized from the cursor's count; one DbChatList per row, in start_time order.
          final List<DbChatList> _result = new ArrayList<DbChatList>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DbChatList _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final Long _tmpStartTime;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmpStartTime = null;
            } else {
              _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            }
            final Date _tmpStartTime_1 = __converters.fromTimestamp(_tmpStartTime);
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
            _item = new DbChatList(_tmpId,_tmpStartTime_1,_tmpJabberId,_tmpCallDescription,_tmpNames);
            _result.add(_item);
          }
          // The list returned is a new ArrayList that the caller owns.
          return _result;
        } finally {
          // The cursor is closed even when a column lookup throws.
          _cursor.close();
        }
      }

      // The query object is not released after each run, so resubscribing reuses its binding; it
      // goes back to Room's pool only when this Callable object is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking lookup of one DbChatList for a jabber_id, or null when none exists.
   */
  @Override
  public DbChatList getChatList(final String with) {
    // LIMIT 1 without ORDER BY: if several rows share the jabber_id, SQLite decides which of them
    // comes first.
    final String _sql = "SELECT * FROM DbChatList WHERE jabber_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (with == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, with);
    }
    // Blocking read, so it refuses to run inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfCallDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "call_desc");
      final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(_cursor, "jabber_id");
      final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(_cursor, "names");
      final DbChatList _result;
      // When moveToFirst fails there is no row, and the result stays null rather than an exception
      // being thrown.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        final Date _tmpStartTime_1 = __converters.fromTimestamp(_tmpStartTime);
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
        _result = new DbChatList(_tmpId,_tmpStartTime_1,_tmpJabberId,_tmpCallDescription,_tmpNames);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor closed first, then the query object goes back to Room's pool; it must not be used
      // after this.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking read of every DbChatList row in whatever order SQLite returns them; an empty table
   * gives an empty list.
   */
  @Override
  public List<DbChatList> getAllChatLists() {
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
      // Presized from getCount, which makes the cursor count all rows before the loop.
      final List<DbChatList> _result = new ArrayList<DbChatList>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbChatList _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        final Date _tmpStartTime_1 = __converters.fromTimestamp(_tmpStartTime);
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
        _item = new DbChatList(_tmpId,_tmpStartTime_1,_tmpJabberId,_tmpCallDescription,_tmpNames);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up the fk_name of a function key by jabber id and key type; it returns null when no key
   * matches or when the first match has a NULL name.
   */
  @Override
  public String getNameFromJabberId(final String jabberId, final FunctionKeyType functionKeyType) {
    // No ORDER BY or LIMIT: only the first returned row is read, so with several matching keys
    // SQLite decides which name is returned.
    final String _sql = "SELECT fk_name FROM FUNCTION_KEY_TABLE WHERE fk_jabber_id = ? AND fk_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (jabberId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jabberId);
    }
    _argIndex = 2;
    // The key type is converted with functionKeyTypeToInt, the counterpart of intToFunctionKeyType
    // used when fk_type is read in the joins; a null conversion binds NULL and the lookup then
    // finds nothing.
    final Integer _tmp = __converters.functionKeyTypeToInt(functionKeyType);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is fk_name, the only selected column.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
   * Paging factory over every journal row of every type joined to its function key, newest
   * start_time first; its data sources reload when either table changes.
   */
  @Override
  public DataSource.Factory<Integer, DbJournalEntryWithFunctionKey> observeEntriesWithFunctionKeys(
      ) {
    // A journal row with no matching key still appears, with a null key; several keys with the
    // same jabber id repeat the row once per key.
    final String _sql = "SELECT * FROM JOURNAL_ENTRY_TABLE LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) ORDER BY start_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, DbJournalEntryWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbJournalEntryWithFunctionKey> create() {
        // Same observer setup as the chat-list factories, but watching JOURNAL_ENTRY_TABLE by
        // name.
        return new LimitOffsetDataSource<DbJournalEntryWithFunctionKey>(__db, _statement, false, true, "JOURNAL_ENTRY_TABLE","FUNCTION_KEY_TABLE") {
          @Override
          protected List<DbJournalEntryWithFunctionKey> convertRows(Cursor cursor) {
            // All 19 journal columns and 18 key columns are resolved by name; the names looked up
            // do not overlap, so SELECT * stays unambiguous for this mapping.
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
            final int _cursorIndexOfFkName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfFkState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfFkType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfFkJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
            final int _cursorIndexOfFkEmail = CursorUtil.getColumnIndexOrThrow(cursor, "fk_email");
            final int _cursorIndexOfFkPhoneOne = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_one");
            final int _cursorIndexOfFkPhoneTwo = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_two");
            final int _cursorIndexOfFkPhoneMobile = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_mobile");
            final int _cursorIndexOfFkPhoneHome = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_home");
            final int _cursorIndexOfFkPhoneInternal = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_internal");
            final int _cursorIndexOfFkFax = CursorUtil.getColumnIndexOrThrow(cursor, "fk_fax");
            final int _cursorIndexOfFkImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfFkPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfFkChatState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfFkTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfFkLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfFkDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfFkId = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            final List<DbJournalEntryWithFunctionKey> _result = new ArrayList<DbJournalEntryWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DbJournalEntryWithFunctionKey _item;
              final DbJournalEntry _tmpJournalEntry;
              // The journal entry is null only if all 19 of its columns are NULL; any single
              // non-NULL column is enough to build the entity.
              if (!(cursor.isNull(_cursorIndexOfCdrId) && cursor.isNull(_cursorIndexOfMailboxId) && cursor.isNull(_cursorIndexOfMailboxName) && cursor.isNull(_cursorIndexOfCalledNumber) && cursor.isNull(_cursorIndexOfCallerNumber) && cursor.isNull(_cursorIndexOfCallDescription) && cursor.isNull(_cursorIndexOfStartTimeMilliseconds) && cursor.isNull(_cursorIndexOfStartTime) && cursor.isNull(_cursorIndexOfDuration) && cursor.isNull(_cursorIndexOfDirection) && cursor.isNull(_cursorIndexOfResult) && cursor.isNull(_cursorIndexOfPartial) && cursor.isNull(_cursorIndexOfFolder) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfNames) && cursor.isNull(_cursorIndexOfVoicemailId) && cursor.isNull(_cursorIndexOfGroupId) && cursor.isNull(_cursorIndexOfJabberId) && cursor.isNull(_cursorIndexOfId))) {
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
                // start_time_ms is read into a primitive long without a null check, matching how
                // the insert adapters bind it unconditionally.
                _tmpStartTimeMilliseconds = cursor.getLong(_cursorIndexOfStartTimeMilliseconds);
                final Long _tmpStartTime;
                if (cursor.isNull(_cursorIndexOfStartTime)) {
                  _tmpStartTime = null;
                } else {
                  _tmpStartTime = cursor.getLong(_cursorIndexOfStartTime);
                }
                final Date _tmpStartTime_1 = __converters.fromTimestamp(_tmpStartTime);
                final Integer _tmpDuration;
                if (cursor.isNull(_cursorIndexOfDuration)) {
                  _tmpDuration = null;
                } else {
                  _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
                }
                final Integer _tmp;
                // A NULL direction passes null to the converter; what comes back for that case is
                // defined in Converters.
                if (cursor.isNull(_cursorIndexOfDirection)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getInt(_cursorIndexOfDirection);
                }
                final CallListEntryDirection _tmpDirection = __converters.intToCallListEntryDirection(_tmp);
                final Integer _tmp_1;
                if (cursor.isNull(_cursorIndexOfResult)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getInt(_cursorIndexOfResult);
                }
                final CallListEntryResult _tmpResult = __converters.intToCallListEntryResult(_tmp_1);
                // partial is decoded in two steps so NULL stays null: NULL gives null, 0 gives
                // false, any other integer gives true.
                final Boolean _tmpPartial;
                final Integer _tmp_2;
                if (cursor.isNull(_cursorIndexOfPartial)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getInt(_cursorIndexOfPartial);
                }
                if (_tmp_2 == null) {
                  _tmpPartial = null;
                } else {
                  _tmpPartial = _tmp_2 != 0;
                }
                // folder stays null when NULL, unlike fk_position further down, which has no null
                // branch.
                final Integer _tmpFolder;
                if (cursor.isNull(_cursorIndexOfFolder)) {
                  _tmpFolder = null;
                } else {
                  _tmpFolder = cursor.getInt(_cursorIndexOfFolder);
                }
                final Integer _tmp_3;
                if (cursor.isNull(_cursorIndexOfType)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = cursor.getInt(_cursorIndexOfType);
                }
                // type is read back as an integer and mapped to JournalEntryType by the converter
                // that wrote it.
                final JournalEntryType _tmpType = __converters.intToJournalEntryType(_tmp_3);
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
                // Constructor arguments follow the table's column order, cdr_id first and _id
                // last.
                _tmpJournalEntry = new DbJournalEntry(_tmpCdrId,_tmpMailboxId,_tmpMailboxName,_tmpCalledNumber,_tmpCallerNumber,_tmpCallDescription,_tmpStartTimeMilliseconds,_tmpStartTime_1,_tmpDuration,_tmpDirection,_tmpResult,_tmpPartial,_tmpFolder,_tmpType,_tmpNames,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpId);
              } else {
                _tmpJournalEntry = null;
              }
              final DbFunctionKey _tmpFunctionKey;
              // For rows without a matching key the LEFT JOIN makes every fk_ column NULL, so the
              // key stays null.
              if (!(cursor.isNull(_cursorIndexOfFkName) && cursor.isNull(_cursorIndexOfFkState) && cursor.isNull(_cursorIndexOfFkType) && cursor.isNull(_cursorIndexOfFkJabberId) && cursor.isNull(_cursorIndexOfFkEmail) && cursor.isNull(_cursorIndexOfFkPhoneOne) && cursor.isNull(_cursorIndexOfFkPhoneTwo) && cursor.isNull(_cursorIndexOfFkPhoneMobile) && cursor.isNull(_cursorIndexOfFkPhoneHome) && cursor.isNull(_cursorIndexOfFkPhoneInternal) && cursor.isNull(_cursorIndexOfFkFax) && cursor.isNull(_cursorIndexOfFkImageHash) && cursor.isNull(_cursorIndexOfFkPosition) && cursor.isNull(_cursorIndexOfFkChatState) && cursor.isNull(_cursorIndexOfFkTelephonyState) && cursor.isNull(_cursorIndexOfFkLastLoadedImageHash) && cursor.isNull(_cursorIndexOfFkDoNotDisturb) && cursor.isNull(_cursorIndexOfFkId))) {
                final String _tmpFkName;
                if (cursor.isNull(_cursorIndexOfFkName)) {
                  _tmpFkName = null;
                } else {
                  _tmpFkName = cursor.getString(_cursorIndexOfFkName);
                }
                final Integer _tmp_4;
                if (cursor.isNull(_cursorIndexOfFkState)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = cursor.getInt(_cursorIndexOfFkState);
                }
                final FunctionKeyState _tmpFkState = __converters.intToFunctionKeyState(_tmp_4);
                final Integer _tmp_5;
                if (cursor.isNull(_cursorIndexOfFkType)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = cursor.getInt(_cursorIndexOfFkType);
                }
                final FunctionKeyType _tmpFkType = __converters.intToFunctionKeyType(_tmp_5);
                final String _tmpFkJabberId;
                if (cursor.isNull(_cursorIndexOfFkJabberId)) {
                  _tmpFkJabberId = null;
                } else {
                  _tmpFkJabberId = cursor.getString(_cursorIndexOfFkJabberId);
                }
                final String _tmpFkEmail;
                if (cursor.isNull(_cursorIndexOfFkEmail)) {
                  _tmpFkEmail = null;
                } else {
                  _tmpFkEmail = cursor.getString(_cursorIndexOfFkEmail);
                }
                final String _tmpFkPhoneOne;
                if (cursor.isNull(_cursorIndexOfFkPhoneOne)) {
                  _tmpFkPhoneOne = null;
                } else {
                  _tmpFkPhoneOne = cursor.getString(_cursorIndexOfFkPhoneOne);
                }
                final String _tmpFkPhoneTwo;
                if (cursor.isNull(_cursorIndexOfFkPhoneTwo)) {
                  _tmpFkPhoneTwo = null;
                } else {
                  _tmpFkPhoneTwo = cursor.getString(_cursorIndexOfFkPhoneTwo);
                }
                final String _tmpFkPhoneMobile;
                if (cursor.isNull(_cursorIndexOfFkPhoneMobile)) {
                  _tmpFkPhoneMobile = null;
                } else {
                  _tmpFkPhoneMobile = cursor.getString(_cursorIndexOfFkPhoneMobile);
                }
                final String _tmpFkPhoneHome;
                if (cursor.isNull(_cursorIndexOfFkPhoneHome)) {
                  _tmpFkPhoneHome = null;
                } else {
                  _tmpFkPhoneHome = cursor.getString(_cursorIndexOfFkPhoneHome);
                }
                final String _tmpFkPhoneInternal;
                if (cursor.isNull(_cursorIndexOfFkPhoneInternal)) {
                  _tmpFkPhoneInternal = null;
                } else {
                  _tmpFkPhoneInternal = cursor.getString(_cursorIndexOfFkPhoneInternal);
                }
                final String _tmpFkFax;
                if (cursor.isNull(_cursorIndexOfFkFax)) {
                  _tmpFkFax = null;
                } else {
                  _tmpFkFax = cursor.getString(_cursorIndexOfFkFax);
                }
                final String _tmpFkImageHash;
                if (cursor.isNull(_cursorIndexOfFkImageHash)) {
                  _tmpFkImageHash = null;
                } else {
                  _tmpFkImageHash = cursor.getString(_cursorIndexOfFkImageHash);
                }
                final int _tmpFkPosition;
                // Position is read straight into an int with no null branch, as in the chat-list
                // mapping.
                _tmpFkPosition = cursor.getInt(_cursorIndexOfFkPosition);
                final Integer _tmp_6;
                if (cursor.isNull(_cursorIndexOfFkChatState)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = cursor.getInt(_cursorIndexOfFkChatState);
                }
                final ChatPresence _tmpFkChatState = __converters.intToChatPresence(_tmp_6);
                final Integer _tmp_7;
                if (cursor.isNull(_cursorIndexOfFkTelephonyState)) {
                  _tmp_7 = null;
                } else {
                  _tmp_7 = cursor.getInt(_cursorIndexOfFkTelephonyState);
                }
                final TelephonyState _tmpFkTelephonyState = __converters.intToTelephonyState(_tmp_7);
                final String _tmpFkLastLoadedImageHash;
                if (cursor.isNull(_cursorIndexOfFkLastLoadedImageHash)) {
                  _tmpFkLastLoadedImageHash = null;
                } else {
                  _tmpFkLastLoadedImageHash = cursor.getString(_cursorIndexOfFkLastLoadedImageHash);
                }
                final boolean _tmpFkDoNotDisturb;
                final int _tmp_8;
                _tmp_8 = cursor.getInt(_cursorIndexOfFkDoNotDisturb);
                _tmpFkDoNotDisturb = _tmp_8 != 0;
                final String _tmpFkId;
                if (cursor.isNull(_cursorIndexOfFkId)) {
                  _tmpFkId = null;
                } else {
                  _tmpFkId = cursor.getString(_cursorIndexOfFkId);
                }
                _tmpFunctionKey = new DbFunctionKey(_tmpFkName,_tmpFkState,_tmpFkType,_tmpFkJabberId,_tmpFkEmail,_tmpFkPhoneOne,_tmpFkPhoneTwo,_tmpFkPhoneMobile,_tmpFkPhoneHome,_tmpFkPhoneInternal,_tmpFkFax,_tmpFkImageHash,_tmpFkPosition,_tmpFkChatState,_tmpFkTelephonyState,_tmpFkLastLoadedImageHash,_tmpFkDoNotDisturb,_tmpFkId);
              } else {
                _tmpFunctionKey = null;
              }
              // One result per cursor row, kept in the query's start_time order.
              _item = new DbJournalEntryWithFunctionKey(_tmpJournalEntry,_tmpFunctionKey);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Like observeEntriesWithFunctionKeys, but restricted to rows whose group_id is one of groupIds;
   * the IN list gets one placeholder per id, built when this method is called.
   */
  @Override
  public DataSource.Factory<Integer, DbJournalEntryWithFunctionKey> observeEntriesWithFunctionKeysForGroup(
      final List<String> groupIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL is assembled at call time because the number of placeholders depends on the list
    // size.
    _stringBuilder.append("SELECT * FROM JOURNAL_ENTRY_TABLE LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE group_id IN (");
    // groupIds must not be null: size() is called on it directly and a null list throws here.
    final int _inputSize = groupIds.size();
    // appendPlaceholders writes n question marks separated by commas, e.g. three ids give IN
    // (?,?,?); an empty list gives IN (), which SQLite accepts and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY start_time DESC");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, since the rest of the SQL has no placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in list order starting at 1; a null id binds NULL, which equals no group_id,
    // and a repeated id only repeats a value in the IN list without repeating rows.
    for (String _item : groupIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The list was read once above; changing groupIds after this call does not change what the
    // factory queries.
    return new DataSource.Factory<Integer, DbJournalEntryWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbJournalEntryWithFunctionKey> create() {
        return new LimitOffsetDataSource<DbJournalEntryWithFunctionKey>(__db, _statement, false, true, "JOURNAL_ENTRY_TABLE","FUNCTION_KEY_TABLE") {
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
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfFkName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfFkState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfFkType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfFkJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
            final int _cursorIndexOfFkEmail = CursorUtil.getColumnIndexOrThrow(cursor, "fk_email");
            final int _cursorIndexOfFkPhoneOne = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_one");
            final int _cursorIndexOfFkPhoneTwo = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_two");
            final int _cursorIndexOfFkPhoneMobile = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_mobile");
            final int _cursorIndexOfFkPhoneHome = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_home");
            final int _cursorIndexOfFkPhoneInternal = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_internal");
            final int _cursorIndexOfFkFax = CursorUtil.getColumnIndexOrThrow(cursor, "fk_fax");
            final int _cursorIndexOfFkImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfFkPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfFkChatState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfFkTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfFkLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfFkDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfFkId = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            final List<DbJournalEntryWithFunctionKey> _result = new ArrayList<DbJournalEntryWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DbJournalEntryWithFunctionKey _item_1;
              final DbJournalEntry _tmpJournalEntry;
              // Same all-NULL rule as the unfiltered journal mapping decides whether the entry
              // half exists.
              if (!(cursor.isNull(_cursorIndexOfCdrId) && cursor.isNull(_cursorIndexOfMailboxId) && cursor.isNull(_cursorIndexOfMailboxName) && cursor.isNull(_cursorIndexOfCalledNumber) && cursor.isNull(_cursorIndexOfCallerNumber) && cursor.isNull(_cursorIndexOfCallDescription) && cursor.isNull(_cursorIndexOfStartTimeMilliseconds) && cursor.isNull(_cursorIndexOfStartTime) && cursor.isNull(_cursorIndexOfDuration) && cursor.isNull(_cursorIndexOfDirection) && cursor.isNull(_cursorIndexOfResult) && cursor.isNull(_cursorIndexOfPartial) && cursor.isNull(_cursorIndexOfFolder) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfNames) && cursor.isNull(_cursorIndexOfVoicemailId) && cursor.isNull(_cursorIndexOfGroupId) && cursor.isNull(_cursorIndexOfJabberId) && cursor.isNull(_cursorIndexOfId))) {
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
                final Long _tmpStartTime;
                if (cursor.isNull(_cursorIndexOfStartTime)) {
                  _tmpStartTime = null;
                } else {
                  _tmpStartTime = cursor.getLong(_cursorIndexOfStartTime);
                }
                final Date _tmpStartTime_1 = __converters.fromTimestamp(_tmpStartTime);
                final Integer _tmpDuration;
                if (cursor.isNull(_cursorIndexOfDuration)) {
                  _tmpDuration = null;
                } else {
                  _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
                }
                final Integer _tmp;
                if (cursor.isNull(_cursorIndexOfDirection)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getInt(_cursorIndexOfDirection);
                }
                final CallListEntryDirection _tmpDirection = __converters.intToCallListEntryDirection(_tmp);
                final Integer _tmp_1;
                if (cursor.isNull(_cursorIndexOfResult)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getInt(_cursorIndexOfResult);
                }
                final CallListEntryResult _tmpResult = __converters.intToCallListEntryResult(_tmp_1);
                final Boolean _tmpPartial;
                final Integer _tmp_2;
                if (cursor.isNull(_cursorIndexOfPartial)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getInt(_cursorIndexOfPartial);
                }
                if (_tmp_2 == null) {
                  _tmpPartial = null;
                } else {
                  _tmpPartial = _tmp_2 != 0;
                }
                final Integer _tmpFolder;
                if (cursor.isNull(_cursorIndexOfFolder)) {
                  _tmpFolder = null;
                } else {
                  _tmpFolder = cursor.getInt(_cursorIndexOfFolder);
                }
                final Integer _tmp_3;
                if (cursor.isNull(_cursorIndexOfType)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = cursor.getInt(_cursorIndexOfType);
                }
                final JournalEntryType _tmpType = __converters.intToJournalEntryType(_tmp_3);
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
                _tmpJournalEntry = new DbJournalEntry(_tmpCdrId,_tmpMailboxId,_tmpMailboxName,_tmpCalledNumber,_tmpCallerNumber,_tmpCallDescription,_tmpStartTimeMilliseconds,_tmpStartTime_1,_tmpDuration,_tmpDirection,_tmpResult,_tmpPartial,_tmpFolder,_tmpType,_tmpNames,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpId);
              } else {
                _tmpJournalEntry = null;
              }
              final DbFunctionKey _tmpFunctionKey;
              // The key half is built only when at least one fk_ column is non-NULL, as in the
              // other journal mappings.
              if (!(cursor.isNull(_cursorIndexOfFkName) && cursor.isNull(_cursorIndexOfFkState) && cursor.isNull(_cursorIndexOfFkType) && cursor.isNull(_cursorIndexOfFkJabberId) && cursor.isNull(_cursorIndexOfFkEmail) && cursor.isNull(_cursorIndexOfFkPhoneOne) && cursor.isNull(_cursorIndexOfFkPhoneTwo) && cursor.isNull(_cursorIndexOfFkPhoneMobile) && cursor.isNull(_cursorIndexOfFkPhoneHome) && cursor.isNull(_cursorIndexOfFkPhoneInternal) && cursor.isNull(_cursorIndexOfFkFax) && cursor.isNull(_cursorIndexOfFkImageHash) && cursor.isNull(_cursorIndexOfFkPosition) && cursor.isNull(_cursorIndexOfFkChatState) && cursor.isNull(_cursorIndexOfFkTelephonyState) && cursor.isNull(_cursorIndexOfFkLastLoadedImageHash) && cursor.isNull(_cursorIndexOfFkDoNotDisturb) && cursor.isNull(_cursorIndexOfFkId))) {
                final String _tmpFkName;
                if (cursor.isNull(_cursorIndexOfFkName)) {
                  _tmpFkName = null;
                } else {
                  _tmpFkName = cursor.getString(_cursorIndexOfFkName);
                }
                final Integer _tmp_4;
                if (cursor.isNull(_cursorIndexOfFkState)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = cursor.getInt(_cursorIndexOfFkState);
                }
                final FunctionKeyState _tmpFkState = __converters.intToFunctionKeyState(_tmp_4);
                final Integer _tmp_5;
                if (cursor.isNull(_cursorIndexOfFkType)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = cursor.getInt(_cursorIndexOfFkType);
                }
                final FunctionKeyType _tmpFkType = __converters.intToFunctionKeyType(_tmp_5);
                final String _tmpFkJabberId;
                if (cursor.isNull(_cursorIndexOfFkJabberId)) {
                  _tmpFkJabberId = null;
                } else {
                  _tmpFkJabberId = cursor.getString(_cursorIndexOfFkJabberId);
                }
                final String _tmpFkEmail;
                if (cursor.isNull(_cursorIndexOfFkEmail)) {
                  _tmpFkEmail = null;
                } else {
                  _tmpFkEmail = cursor.getString(_cursorIndexOfFkEmail);
                }
                final String _tmpFkPhoneOne;
                if (cursor.isNull(_cursorIndexOfFkPhoneOne)) {
                  _tmpFkPhoneOne = null;
                } else {
                  _tmpFkPhoneOne = cursor.getString(_cursorIndexOfFkPhoneOne);
                }
                final String _tmpFkPhoneTwo;
                if (cursor.isNull(_cursorIndexOfFkPhoneTwo)) {
                  _tmpFkPhoneTwo = null;
                } else {
                  _tmpFkPhoneTwo = cursor.getString(_cursorIndexOfFkPhoneTwo);
                }
                final String _tmpFkPhoneMobile;
                if (cursor.isNull(_cursorIndexOfFkPhoneMobile)) {
                  _tmpFkPhoneMobile = null;
                } else {
                  _tmpFkPhoneMobile = cursor.getString(_cursorIndexOfFkPhoneMobile);
                }
                final String _tmpFkPhoneHome;
                if (cursor.isNull(_cursorIndexOfFkPhoneHome)) {
                  _tmpFkPhoneHome = null;
                } else {
                  _tmpFkPhoneHome = cursor.getString(_cursorIndexOfFkPhoneHome);
                }
                final String _tmpFkPhoneInternal;
                if (cursor.isNull(_cursorIndexOfFkPhoneInternal)) {
                  _tmpFkPhoneInternal = null;
                } else {
                  _tmpFkPhoneInternal = cursor.getString(_cursorIndexOfFkPhoneInternal);
                }
                final String _tmpFkFax;
                if (cursor.isNull(_cursorIndexOfFkFax)) {
                  _tmpFkFax = null;
                } else {
                  _tmpFkFax = cursor.getString(_cursorIndexOfFkFax);
                }
                final String _tmpFkImageHash;
                if (cursor.isNull(_cursorIndexOfFkImageHash)) {
                  _tmpFkImageHash = null;
                } else {
                  _tmpFkImageHash = cursor.getString(_cursorIndexOfFkImageHash);
                }
                final int _tmpFkPosition;
                _tmpFkPosition = cursor.getInt(_cursorIndexOfFkPosition);
                final Integer _tmp_6;
                if (cursor.isNull(_cursorIndexOfFkChatState)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = cursor.getInt(_cursorIndexOfFkChatState);
                }
                final ChatPresence _tmpFkChatState = __converters.intToChatPresence(_tmp_6);
                final Integer _tmp_7;
                if (cursor.isNull(_cursorIndexOfFkTelephonyState)) {
                  _tmp_7 = null;
                } else {
                  _tmp_7 = cursor.getInt(_cursorIndexOfFkTelephonyState);
                }
                final TelephonyState _tmpFkTelephonyState = __converters.intToTelephonyState(_tmp_7);
                final String _tmpFkLastLoadedImageHash;
                if (cursor.isNull(_cursorIndexOfFkLastLoadedImageHash)) {
                  _tmpFkLastLoadedImageHash = null;
                } else {
                  _tmpFkLastLoadedImageHash = cursor.getString(_cursorIndexOfFkLastLoadedImageHash);
                }
                final boolean _tmpFkDoNotDisturb;
                final int _tmp_8;
                _tmp_8 = cursor.getInt(_cursorIndexOfFkDoNotDisturb);
                _tmpFkDoNotDisturb = _tmp_8 != 0;
                final String _tmpFkId;
                if (cursor.isNull(_cursorIndexOfFkId)) {
                  _tmpFkId = null;
                } else {
                  _tmpFkId = cursor.getString(_cursorIndexOfFkId);
                }
                _tmpFunctionKey = new DbFunctionKey(_tmpFkName,_tmpFkState,_tmpFkType,_tmpFkJabberId,_tmpFkEmail,_tmpFkPhoneOne,_tmpFkPhoneTwo,_tmpFkPhoneMobile,_tmpFkPhoneHome,_tmpFkPhoneInternal,_tmpFkFax,_tmpFkImageHash,_tmpFkPosition,_tmpFkChatState,_tmpFkTelephonyState,_tmpFkLastLoadedImageHash,_tmpFkDoNotDisturb,_tmpFkId);
              } else {
                _tmpFunctionKey = null;
              }
              _item_1 = new DbJournalEntryWithFunctionKey(_tmpJournalEntry,_tmpFunctionKey);
              _result.add(_item_1);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Paging factory over journal rows whose group_id equals '' or whose type is 2, joined to
   * function keys, newest first.
   */
  @Override
  public DataSource.Factory<Integer, DbJournalEntryWithFunctionKey> observeEntriesWithFunctionKeysForOwn(
      ) {
    // TYPE is written in upper case, and SQLite column names are case-insensitive, so it is the
    // same type column. A row with a NULL group_id and a type other than 2 is excluded, because
    // `NULL = ''` is not true.
    final String _sql = "SELECT * FROM JOURNAL_ENTRY_TABLE LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE group_id = '' OR TYPE = 2 ORDER BY start_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, DbJournalEntryWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbJournalEntryWithFunctionKey> create() {
        // Watches both tables, so a new type-2 row or a group_id change shows up on the next
        // reload.
        return new LimitOffsetDataSource<DbJournalEntryWithFunctionKey>(__db, _statement, false, true, "JOURNAL_ENTRY_TABLE","FUNCTION_KEY_TABLE") {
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
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfFkName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfFkState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfFkType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfFkJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
            final int _cursorIndexOfFkEmail = CursorUtil.getColumnIndexOrThrow(cursor, "fk_email");
            final int _cursorIndexOfFkPhoneOne = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_one");
            final int _cursorIndexOfFkPhoneTwo = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_two");
            final int _cursorIndexOfFkPhoneMobile = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_mobile");
            final int _cursorIndexOfFkPhoneHome = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_home");
            final int _cursorIndexOfFkPhoneInternal = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_internal");
            final int _cursorIndexOfFkFax = CursorUtil.getColumnIndexOrThrow(cursor, "fk_fax");
            final int _cursorIndexOfFkImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfFkPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfFkChatState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfFkTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfFkLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfFkDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfFkId = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            final List<DbJournalEntryWithFunctionKey> _result = new ArrayList<DbJournalEntryWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DbJournalEntryWithFunctionKey _item;
              final DbJournalEntry _tmpJournalEntry;
              // Entry half built under the same all-NULL rule as the other journal mappings.
              if (!(cursor.isNull(_cursorIndexOfCdrId) && cursor.isNull(_cursorIndexOfMailboxId) && cursor.isNull(_cursorIndexOfMailboxName) && cursor.isNull(_cursorIndexOfCalledNumber) && cursor.isNull(_cursorIndexOfCallerNumber) && cursor.isNull(_cursorIndexOfCallDescription) && cursor.isNull(_cursorIndexOfStartTimeMilliseconds) && cursor.isNull(_cursorIndexOfStartTime) && cursor.isNull(_cursorIndexOfDuration) && cursor.isNull(_cursorIndexOfDirection) && cursor.isNull(_cursorIndexOfResult) && cursor.isNull(_cursorIndexOfPartial) && cursor.isNull(_cursorIndexOfFolder) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfNames) && cursor.isNull(_cursorIndexOfVoicemailId) && cursor.isNull(_cursorIndexOfGroupId) && cursor.isNull(_cursorIndexOfJabberId) && cursor.isNull(_cursorIndexOfId))) {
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
                final Long _tmpStartTime;
                if (cursor.isNull(_cursorIndexOfStartTime)) {
                  _tmpStartTime = null;
                } else {
                  _tmpStartTime = cursor.getLong(_cursorIndexOfStartTime);
                }
                final Date _tmpStartTime_1 = __converters.fromTimestamp(_tmpStartTime);
                final Integer _tmpDuration;
                if (cursor.isNull(_cursorIndexOfDuration)) {
                  _tmpDuration = null;
                } else {
                  _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
                }
                final Integer _tmp;
                if (cursor.isNull(_cursorIndexOfDirection)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getInt(_cursorIndexOfDirection);
                }
                final CallListEntryDirection _tmpDirection = __converters.intToCallListEntryDirection(_tmp);
                final Integer _tmp_1;
                if (cursor.isNull(_cursorIndexOfResult)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getInt(_cursorIndexOfResult);
                }
                final CallListEntryResult _tmpResult = __converters.intToCallListEntryResult(_tmp_1);
                final Boolean _tmpPartial;
                final Integer _tmp_2;
                if (cursor.isNull(_cursorIndexOfPartial)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getInt(_cursorIndexOfPartial);
                }
                if (_tmp_2 == null) {
                  _tmpPartial = null;
                } else {
                  _tmpPartial = _tmp_2 != 0;
                }
                final Integer _tmpFolder;
                if (cursor.isNull(_cursorIndexOfFolder)) {
                  _tmpFolder = null;
                } else {
                  _tmpFolder = cursor.getInt(_cursorIndexOfFolder);
                }
                final Integer _tmp_3;
                if (cursor.isNull(_cursorIndexOfType)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = cursor.getInt(_cursorIndexOfType);
                }
                final JournalEntryType _tmpType = __converters.intToJournalEntryType(_tmp_3);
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
                _tmpJournalEntry = new DbJournalEntry(_tmpCdrId,_tmpMailboxId,_tmpMailboxName,_tmpCalledNumber,_tmpCallerNumber,_tmpCallDescription,_tmpStartTimeMilliseconds,_tmpStartTime_1,_tmpDuration,_tmpDirection,_tmpResult,_tmpPartial,_tmpFolder,_tmpType,_tmpNames,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpId);
              } else {
                _tmpJournalEntry = null;
              }
              final DbFunctionKey _tmpFunctionKey;
              // Key half null for journal rows without a matching key.
              if (!(cursor.isNull(_cursorIndexOfFkName) && cursor.isNull(_cursorIndexOfFkState) && cursor.isNull(_cursorIndexOfFkType) && cursor.isNull(_cursorIndexOfFkJabberId) && cursor.isNull(_cursorIndexOfFkEmail) && cursor.isNull(_cursorIndexOfFkPhoneOne) && cursor.isNull(_cursorIndexOfFkPhoneTwo) && cursor.isNull(_cursorIndexOfFkPhoneMobile) && cursor.isNull(_cursorIndexOfFkPhoneHome) && cursor.isNull(_cursorIndexOfFkPhoneInternal) && cursor.isNull(_cursorIndexOfFkFax) && cursor.isNull(_cursorIndexOfFkImageHash) && cursor.isNull(_cursorIndexOfFkPosition) && cursor.isNull(_cursorIndexOfFkChatState) && cursor.isNull(_cursorIndexOfFkTelephonyState) && cursor.isNull(_cursorIndexOfFkLastLoadedImageHash) && cursor.isNull(_cursorIndexOfFkDoNotDisturb) && cursor.isNull(_cursorIndexOfFkId))) {
                final String _tmpFkName;
                if (cursor.isNull(_cursorIndexOfFkName)) {
                  _tmpFkName = null;
                } else {
                  _tmpFkName = cursor.getString(_cursorIndexOfFkName);
                }
                final Integer _tmp_4;
                if (cursor.isNull(_cursorIndexOfFkState)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = cursor.getInt(_cursorIndexOfFkState);
                }
                final FunctionKeyState _tmpFkState = __converters.intToFunctionKeyState(_tmp_4);
                final Integer _tmp_5;
                if (cursor.isNull(_cursorIndexOfFkType)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = cursor.getInt(_cursorIndexOfFkType);
                }
                final FunctionKeyType _tmpFkType = __converters.intToFunctionKeyType(_tmp_5);
                final String _tmpFkJabberId;
                if (cursor.isNull(_cursorIndexOfFkJabberId)) {
                  _tmpFkJabberId = null;
                } else {
                  _tmpFkJabberId = cursor.getString(_cursorIndexOfFkJabberId);
                }
                final String _tmpFkEmail;
                if (cursor.isNull(_cursorIndexOfFkEmail)) {
                  _tmpFkEmail = null;
                } else {
                  _tmpFkEmail = cursor.getString(_cursorIndexOfFkEmail);
                }
                final String _tmpFkPhoneOne;
                if (cursor.isNull(_cursorIndexOfFkPhoneOne)) {
                  _tmpFkPhoneOne = null;
                } else {
                  _tmpFkPhoneOne = cursor.getString(_cursorIndexOfFkPhoneOne);
                }
                final String _tmpFkPhoneTwo;
                if (cursor.isNull(_cursorIndexOfFkPhoneTwo)) {
                  _tmpFkPhoneTwo = null;
                } else {
                  _tmpFkPhoneTwo = cursor.getString(_cursorIndexOfFkPhoneTwo);
                }
                final String _tmpFkPhoneMobile;
                if (cursor.isNull(_cursorIndexOfFkPhoneMobile)) {
                  _tmpFkPhoneMobile = null;
                } else {
                  _tmpFkPhoneMobile = cursor.getString(_cursorIndexOfFkPhoneMobile);
                }
                final String _tmpFkPhoneHome;
                if (cursor.isNull(_cursorIndexOfFkPhoneHome)) {
                  _tmpFkPhoneHome = null;
                } else {
                  _tmpFkPhoneHome = cursor.getString(_cursorIndexOfFkPhoneHome);
                }
                final String _tmpFkPhoneInternal;
                if (cursor.isNull(_cursorIndexOfFkPhoneInternal)) {
                  _tmpFkPhoneInternal = null;
                } else {
                  _tmpFkPhoneInternal = cursor.getString(_cursorIndexOfFkPhoneInternal);
                }
                final String _tmpFkFax;
                if (cursor.isNull(_cursorIndexOfFkFax)) {
                  _tmpFkFax = null;
                } else {
                  _tmpFkFax = cursor.getString(_cursorIndexOfFkFax);
                }
                final String _tmpFkImageHash;
                if (cursor.isNull(_cursorIndexOfFkImageHash)) {
                  _tmpFkImageHash = null;
                } else {
                  _tmpFkImageHash = cursor.getString(_cursorIndexOfFkImageHash);
                }
                final int _tmpFkPosition;
                _tmpFkPosition = cursor.getInt(_cursorIndexOfFkPosition);
                final Integer _tmp_6;
                if (cursor.isNull(_cursorIndexOfFkChatState)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = cursor.getInt(_cursorIndexOfFkChatState);
                }
                final ChatPresence _tmpFkChatState = __converters.intToChatPresence(_tmp_6);
                final Integer _tmp_7;
                if (cursor.isNull(_cursorIndexOfFkTelephonyState)) {
                  _tmp_7 = null;
                } else {
                  _tmp_7 = cursor.getInt(_cursorIndexOfFkTelephonyState);
                }
                final TelephonyState _tmpFkTelephonyState = __converters.intToTelephonyState(_tmp_7);
                final String _tmpFkLastLoadedImageHash;
                if (cursor.isNull(_cursorIndexOfFkLastLoadedImageHash)) {
                  _tmpFkLastLoadedImageHash = null;
                } else {
                  _tmpFkLastLoadedImageHash = cursor.getString(_cursorIndexOfFkLastLoadedImageHash);
                }
                final boolean _tmpFkDoNotDisturb;
                final int _tmp_8;
                _tmp_8 = cursor.getInt(_cursorIndexOfFkDoNotDisturb);
                _tmpFkDoNotDisturb = _tmp_8 != 0;
                final String _tmpFkId;
                if (cursor.isNull(_cursorIndexOfFkId)) {
                  _tmpFkId = null;
                } else {
                  _tmpFkId = cursor.getString(_cursorIndexOfFkId);
                }
                _tmpFunctionKey = new DbFunctionKey(_tmpFkName,_tmpFkState,_tmpFkType,_tmpFkJabberId,_tmpFkEmail,_tmpFkPhoneOne,_tmpFkPhoneTwo,_tmpFkPhoneMobile,_tmpFkPhoneHome,_tmpFkPhoneInternal,_tmpFkFax,_tmpFkImageHash,_tmpFkPosition,_tmpFkChatState,_tmpFkTelephonyState,_tmpFkLastLoadedImageHash,_tmpFkDoNotDisturb,_tmpFkId);
              } else {
                _tmpFunctionKey = null;
              }
              _item = new DbJournalEntryWithFunctionKey(_tmpJournalEntry,_tmpFunctionKey);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Search over all journal rows: a row is kept when called number, caller number, description,
   * start time or key name matches searchTerm as a LIKE pattern; results come newest first.
   */
  @Override
  public DataSource.Factory<Integer, DbJournalEntryWithFunctionKey> searchEntriesWithFunctionKeys(
      final String searchTerm) {
    // The parentheses group the five ORs. start_time holds the converter's number, so LIKE
    // compares the pattern against its decimal text; e.g. "%42%" matches any stored value whose
    // digits contain 42.
    final String _sql = "SELECT * FROM JOURNAL_ENTRY_TABLE LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE (called_number LIKE ? COLLATE NOCASE OR caller_number LIKE ? COLLATE NOCASE OR call_desc LIKE ? COLLATE NOCASE OR start_time LIKE ? COLLATE NOCASE OR fk_name LIKE ? COLLATE NOCASE) ORDER BY start_time DESC";
    // Five placeholders, all bound to the same term.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    // A null term binds NULL to every placeholder, and no row matches.
    int _argIndex = 1;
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
        // Invalidation on both tables, so renaming a key reruns the search and can bring rows in
        // or out through the fk_name branch.
        return new LimitOffsetDataSource<DbJournalEntryWithFunctionKey>(__db, _statement, false, true, "JOURNAL_ENTRY_TABLE","FUNCTION_KEY_TABLE") {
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
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfFkName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfFkState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfFkType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfFkJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
            final int _cursorIndexOfFkEmail = CursorUtil.getColumnIndexOrThrow(cursor, "fk_email");
            final int _cursorIndexOfFkPhoneOne = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_one");
            final int _cursorIndexOfFkPhoneTwo = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_two");
            final int _cursorIndexOfFkPhoneMobile = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_mobile");
            final int _cursorIndexOfFkPhoneHome = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_home");
            final int _cursorIndexOfFkPhoneInternal = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_internal");
            final int _cursorIndexOfFkFax = CursorUtil.getColumnIndexOrThrow(cursor, "fk_fax");
            final int _cursorIndexOfFkImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfFkPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfFkChatState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfFkTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfFkLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfFkDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfFkId = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            final List<DbJournalEntryWithFunctionKey> _result = new ArrayList<DbJournalEntryWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DbJournalEntryWithFunctionKey _item;
              final DbJournalEntry _tmpJournalEntry;
              // Same all-NULL rule for the entry half of each matching row.
              if (!(cursor.isNull(_cursorIndexOfCdrId) && cursor.isNull(_cursorIndexOfMailboxId) && cursor.isNull(_cursorIndexOfMailboxName) && cursor.isNull(_cursorIndexOfCalledNumber) && cursor.isNull(_cursorIndexOfCallerNumber) && cursor.isNull(_cursorIndexOfCallDescription) && cursor.isNull(_cursorIndexOfStartTimeMilliseconds) && cursor.isNull(_cursorIndexOfStartTime) && cursor.isNull(_cursorIndexOfDuration) && cursor.isNull(_cursorIndexOfDirection) && cursor.isNull(_cursorIndexOfResult) && cursor.isNull(_cursorIndexOfPartial) && cursor.isNull(_cursorIndexOfFolder) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfNames) && cursor.isNull(_cursorIndexOfVoicemailId) && cursor.isNull(_cursorIndexOfGroupId) && cursor.isNull(_cursorIndexOfJabberId) && cursor.isNull(_cursorIndexOfId))) {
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
                final Long _tmpStartTime;
                if (cursor.isNull(_cursorIndexOfStartTime)) {
                  _tmpStartTime = null;
                } else {
                  _tmpStartTime = cursor.getLong(_cursorIndexOfStartTime);
                }
                final Date _tmpStartTime_1 = __converters.fromTimestamp(_tmpStartTime);
                final Integer _tmpDuration;
                if (cursor.isNull(_cursorIndexOfDuration)) {
                  _tmpDuration = null;
                } else {
                  _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
                }
                final Integer _tmp;
                if (cursor.isNull(_cursorIndexOfDirection)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getInt(_cursorIndexOfDirection);
                }
                final CallListEntryDirection _tmpDirection = __converters.intToCallListEntryDirection(_tmp);
                final Integer _tmp_1;
                if (cursor.isNull(_cursorIndexOfResult)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getInt(_cursorIndexOfResult);
                }
                final CallListEntryResult _tmpResult = __converters.intToCallListEntryResult(_tmp_1);
                final Boolean _tmpPartial;
                final Integer _tmp_2;
                if (cursor.isNull(_cursorIndexOfPartial)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getInt(_cursorIndexOfPartial);
                }
                if (_tmp_2 == null) {
                  _tmpPartial = null;
                } else {
                  _tmpPartial = _tmp_2 != 0;
                }
                final Integer _tmpFolder;
                if (cursor.isNull(_cursorIndexOfFolder)) {
                  _tmpFolder = null;
                } else {
                  _tmpFolder = cursor.getInt(_cursorIndexOfFolder);
                }
                final Integer _tmp_3;
                if (cursor.isNull(_cursorIndexOfType)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = cursor.getInt(_cursorIndexOfType);
                }
                final JournalEntryType _tmpType = __converters.intToJournalEntryType(_tmp_3);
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
                _tmpJournalEntry = new DbJournalEntry(_tmpCdrId,_tmpMailboxId,_tmpMailboxName,_tmpCalledNumber,_tmpCallerNumber,_tmpCallDescription,_tmpStartTimeMilliseconds,_tmpStartTime_1,_tmpDuration,_tmpDirection,_tmpResult,_tmpPartial,_tmpFolder,_tmpType,_tmpNames,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpId);
              } else {
                _tmpJournalEntry = null;
              }
              final DbFunctionKey _tmpFunctionKey;
              // A row can match through its own columns while having no key; this check then
              // leaves the key null.
              if (!(cursor.isNull(_cursorIndexOfFkName) && cursor.isNull(_cursorIndexOfFkState) && cursor.isNull(_cursorIndexOfFkType) && cursor.isNull(_cursorIndexOfFkJabberId) && cursor.isNull(_cursorIndexOfFkEmail) && cursor.isNull(_cursorIndexOfFkPhoneOne) && cursor.isNull(_cursorIndexOfFkPhoneTwo) && cursor.isNull(_cursorIndexOfFkPhoneMobile) && cursor.isNull(_cursorIndexOfFkPhoneHome) && cursor.isNull(_cursorIndexOfFkPhoneInternal) && cursor.isNull(_cursorIndexOfFkFax) && cursor.isNull(_cursorIndexOfFkImageHash) && cursor.isNull(_cursorIndexOfFkPosition) && cursor.isNull(_cursorIndexOfFkChatState) && cursor.isNull(_cursorIndexOfFkTelephonyState) && cursor.isNull(_cursorIndexOfFkLastLoadedImageHash) && cursor.isNull(_cursorIndexOfFkDoNotDisturb) && cursor.isNull(_cursorIndexOfFkId))) {
                final String _tmpFkName;
                if (cursor.isNull(_cursorIndexOfFkName)) {
                  _tmpFkName = null;
                } else {
                  _tmpFkName = cursor.getString(_cursorIndexOfFkName);
                }
                final Integer _tmp_4;
                if (cursor.isNull(_cursorIndexOfFkState)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = cursor.getInt(_cursorIndexOfFkState);
                }
                final FunctionKeyState _tmpFkState = __converters.intToFunctionKeyState(_tmp_4);
                final Integer _tmp_5;
                if (cursor.isNull(_cursorIndexOfFkType)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = cursor.getInt(_cursorIndexOfFkType);
                }
                final FunctionKeyType _tmpFkType = __converters.intToFunctionKeyType(_tmp_5);
                final String _tmpFkJabberId;
                if (cursor.isNull(_cursorIndexOfFkJabberId)) {
                  _tmpFkJabberId = null;
                } else {
                  _tmpFkJabberId = cursor.getString(_cursorIndexOfFkJabberId);
                }
                final String _tmpFkEmail;
                if (cursor.isNull(_cursorIndexOfFkEmail)) {
                  _tmpFkEmail = null;
                } else {
                  _tmpFkEmail = cursor.getString(_cursorIndexOfFkEmail);
                }
                final String _tmpFkPhoneOne;
                if (cursor.isNull(_cursorIndexOfFkPhoneOne)) {
                  _tmpFkPhoneOne = null;
                } else {
                  _tmpFkPhoneOne = cursor.getString(_cursorIndexOfFkPhoneOne);
                }
                final String _tmpFkPhoneTwo;
                if (cursor.isNull(_cursorIndexOfFkPhoneTwo)) {
                  _tmpFkPhoneTwo = null;
                } else {
                  _tmpFkPhoneTwo = cursor.getString(_cursorIndexOfFkPhoneTwo);
                }
                final String _tmpFkPhoneMobile;
                if (cursor.isNull(_cursorIndexOfFkPhoneMobile)) {
                  _tmpFkPhoneMobile = null;
                } else {
                  _tmpFkPhoneMobile = cursor.getString(_cursorIndexOfFkPhoneMobile);
                }
                final String _tmpFkPhoneHome;
                if (cursor.isNull(_cursorIndexOfFkPhoneHome)) {
                  _tmpFkPhoneHome = null;
                } else {
                  _tmpFkPhoneHome = cursor.getString(_cursorIndexOfFkPhoneHome);
                }
                final String _tmpFkPhoneInternal;
                if (cursor.isNull(_cursorIndexOfFkPhoneInternal)) {
                  _tmpFkPhoneInternal = null;
                } else {
                  _tmpFkPhoneInternal = cursor.getString(_cursorIndexOfFkPhoneInternal);
                }
                final String _tmpFkFax;
                if (cursor.isNull(_cursorIndexOfFkFax)) {
                  _tmpFkFax = null;
                } else {
                  _tmpFkFax = cursor.getString(_cursorIndexOfFkFax);
                }
                final String _tmpFkImageHash;
                if (cursor.isNull(_cursorIndexOfFkImageHash)) {
                  _tmpFkImageHash = null;
                } else {
                  _tmpFkImageHash = cursor.getString(_cursorIndexOfFkImageHash);
                }
                final int _tmpFkPosition;
                _tmpFkPosition = cursor.getInt(_cursorIndexOfFkPosition);
                final Integer _tmp_6;
                if (cursor.isNull(_cursorIndexOfFkChatState)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = cursor.getInt(_cursorIndexOfFkChatState);
                }
                final ChatPresence _tmpFkChatState = __converters.intToChatPresence(_tmp_6);
                final Integer _tmp_7;
                if (cursor.isNull(_cursorIndexOfFkTelephonyState)) {
                  _tmp_7 = null;
                } else {
                  _tmp_7 = cursor.getInt(_cursorIndexOfFkTelephonyState);
                }
                final TelephonyState _tmpFkTelephonyState = __converters.intToTelephonyState(_tmp_7);
                final String _tmpFkLastLoadedImageHash;
                if (cursor.isNull(_cursorIndexOfFkLastLoadedImageHash)) {
                  _tmpFkLastLoadedImageHash = null;
                } else {
                  _tmpFkLastLoadedImageHash = cursor.getString(_cursorIndexOfFkLastLoadedImageHash);
                }
                final boolean _tmpFkDoNotDisturb;
                final int _tmp_8;
                _tmp_8 = cursor.getInt(_cursorIndexOfFkDoNotDisturb);
                _tmpFkDoNotDisturb = _tmp_8 != 0;
                final String _tmpFkId;
                if (cursor.isNull(_cursorIndexOfFkId)) {
                  _tmpFkId = null;
                } else {
                  _tmpFkId = cursor.getString(_cursorIndexOfFkId);
                }
                _tmpFunctionKey = new DbFunctionKey(_tmpFkName,_tmpFkState,_tmpFkType,_tmpFkJabberId,_tmpFkEmail,_tmpFkPhoneOne,_tmpFkPhoneTwo,_tmpFkPhoneMobile,_tmpFkPhoneHome,_tmpFkPhoneInternal,_tmpFkFax,_tmpFkImageHash,_tmpFkPosition,_tmpFkChatState,_tmpFkTelephonyState,_tmpFkLastLoadedImageHash,_tmpFkDoNotDisturb,_tmpFkId);
              } else {
                _tmpFunctionKey = null;
              }
              _item = new DbJournalEntryWithFunctionKey(_tmpJournalEntry,_tmpFunctionKey);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Search limited to a set of groups: a row must be in one of the groups and must also match the
   * five-way LIKE search.
   */
  @Override
  public DataSource.Factory<Integer, DbJournalEntryWithFunctionKey> searchEntriesWithFunctionKeysForGroup(
      final String searchTerm, final List<String> groupIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM JOURNAL_ENTRY_TABLE LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE group_id IN (");
    // A null groupIds throws on size(); an empty list yields IN (), so the whole search returns
    // nothing.
    final int _inputSize = groupIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The opening parenthesis keeps the ORs of the search inside the AND with the group filter;
    // without it a text match from another group would pass.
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
    // Placeholders: the n group ids first, then five copies of the term. E.g. two ids give 7
    // arguments: ids at 1 and 2, the term at 3 through 7.
    final int _argCount = 5 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Group ids are bound first, because their placeholders come first in the SQL text.
    int _argIndex = 1;
    for (String _item : groupIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Term positions are offset by the list size; with n = 2 the first term position is 1 + 2 = 3
    // and the last is 5 + 2 = 7.
    int _argIndex_1 = 1 + _inputSize;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex_1);
    } else {
      _statement.bindString(_argIndex_1, searchTerm);
    }
    _argIndex_1 = 2 + _inputSize;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex_1);
    } else {
      _statement.bindString(_argIndex_1, searchTerm);
    }
    _argIndex_1 = 3 + _inputSize;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex_1);
    } else {
      _statement.bindString(_argIndex_1, searchTerm);
    }
    _argIndex_1 = 4 + _inputSize;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex_1);
    } else {
      _statement.bindString(_argIndex_1, searchTerm);
    }
    _argIndex_1 = 5 + _inputSize;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex_1);
    } else {
      _statement.bindString(_argIndex_1, searchTerm);
    }
    // All binding happens before the factory is returned, and every data source it creates shares
    // these values.
    return new DataSource.Factory<Integer, DbJournalEntryWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbJournalEntryWithFunctionKey> create() {
        return new LimitOffsetDataSource<DbJournalEntryWithFunctionKey>(__db, _statement, false, true, "JOURNAL_ENTRY_TABLE","FUNCTION_KEY_TABLE") {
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
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfFkName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfFkState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfFkType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfFkJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
            final int _cursorIndexOfFkEmail = CursorUtil.getColumnIndexOrThrow(cursor, "fk_email");
            final int _cursorIndexOfFkPhoneOne = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_one");
            final int _cursorIndexOfFkPhoneTwo = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_two");
            final int _cursorIndexOfFkPhoneMobile = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_mobile");
            final int _cursorIndexOfFkPhoneHome = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_home");
            final int _cursorIndexOfFkPhoneInternal = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_internal");
            final int _cursorIndexOfFkFax = CursorUtil.getColumnIndexOrThrow(cursor, "fk_fax");
            final int _cursorIndexOfFkImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfFkPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfFkChatState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfFkTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfFkLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfFkDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfFkId = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            final List<DbJournalEntryWithFunctionKey> _result = new ArrayList<DbJournalEntryWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DbJournalEntryWithFunctionKey _item_1;
              final DbJournalEntry _tmpJournalEntry;
              // Entry half decoded like the other journal mappings.
              if (!(cursor.isNull(_cursorIndexOfCdrId) && cursor.isNull(_cursorIndexOfMailboxId) && cursor.isNull(_cursorIndexOfMailboxName) && cursor.isNull(_cursorIndexOfCalledNumber) && cursor.isNull(_cursorIndexOfCallerNumber) && cursor.isNull(_cursorIndexOfCallDescription) && cursor.isNull(_cursorIndexOfStartTimeMilliseconds) && cursor.isNull(_cursorIndexOfStartTime) && cursor.isNull(_cursorIndexOfDuration) && cursor.isNull(_cursorIndexOfDirection) && cursor.isNull(_cursorIndexOfResult) && cursor.isNull(_cursorIndexOfPartial) && cursor.isNull(_cursorIndexOfFolder) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfNames) && cursor.isNull(_cursorIndexOfVoicemailId) && cursor.isNull(_cursorIndexOfGroupId) && cursor.isNull(_cursorIndexOfJabberId) && cursor.isNull(_cursorIndexOfId))) {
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
                final Long _tmpStartTime;
                if (cursor.isNull(_cursorIndexOfStartTime)) {
                  _tmpStartTime = null;
                } else {
                  _tmpStartTime = cursor.getLong(_cursorIndexOfStartTime);
                }
                final Date _tmpStartTime_1 = __converters.fromTimestamp(_tmpStartTime);
                final Integer _tmpDuration;
                if (cursor.isNull(_cursorIndexOfDuration)) {
                  _tmpDuration = null;
                } else {
                  _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
                }
                final Integer _tmp;
                if (cursor.isNull(_cursorIndexOfDirection)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getInt(_cursorIndexOfDirection);
                }
                final CallListEntryDirection _tmpDirection = __converters.intToCallListEntryDirection(_tmp);
                final Integer _tmp_1;
                if (cursor.isNull(_cursorIndexOfResult)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getInt(_cursorIndexOfResult);
                }
                final CallListEntryResult _tmpResult = __converters.intToCallListEntryResult(_tmp_1);
                final Boolean _tmpPartial;
                final Integer _tmp_2;
                if (cursor.isNull(_cursorIndexOfPartial)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getInt(_cursorIndexOfPartial);
                }
                if (_tmp_2 == null) {
                  _tmpPartial = null;
                } else {
                  _tmpPartial = _tmp_2 != 0;
                }
                final Integer _tmpFolder;
                if (cursor.isNull(_cursorIndexOfFolder)) {
                  _tmpFolder = null;
                } else {
                  _tmpFolder = cursor.getInt(_cursorIndexOfFolder);
                }
                final Integer _tmp_3;
                if (cursor.isNull(_cursorIndexOfType)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = cursor.getInt(_cursorIndexOfType);
                }
                final JournalEntryType _tmpType = __converters.intToJournalEntryType(_tmp_3);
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
                _tmpJournalEntry = new DbJournalEntry(_tmpCdrId,_tmpMailboxId,_tmpMailboxName,_tmpCalledNumber,_tmpCallerNumber,_tmpCallDescription,_tmpStartTimeMilliseconds,_tmpStartTime_1,_tmpDuration,_tmpDirection,_tmpResult,_tmpPartial,_tmpFolder,_tmpType,_tmpNames,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpId);
              } else {
                _tmpJournalEntry = null;
              }
              final DbFunctionKey _tmpFunctionKey;
              // Key half null when the LEFT JOIN found no key for this row.
              if (!(cursor.isNull(_cursorIndexOfFkName) && cursor.isNull(_cursorIndexOfFkState) && cursor.isNull(_cursorIndexOfFkType) && cursor.isNull(_cursorIndexOfFkJabberId) && cursor.isNull(_cursorIndexOfFkEmail) && cursor.isNull(_cursorIndexOfFkPhoneOne) && cursor.isNull(_cursorIndexOfFkPhoneTwo) && cursor.isNull(_cursorIndexOfFkPhoneMobile) && cursor.isNull(_cursorIndexOfFkPhoneHome) && cursor.isNull(_cursorIndexOfFkPhoneInternal) && cursor.isNull(_cursorIndexOfFkFax) && cursor.isNull(_cursorIndexOfFkImageHash) && cursor.isNull(_cursorIndexOfFkPosition) && cursor.isNull(_cursorIndexOfFkChatState) && cursor.isNull(_cursorIndexOfFkTelephonyState) && cursor.isNull(_cursorIndexOfFkLastLoadedImageHash) && cursor.isNull(_cursorIndexOfFkDoNotDisturb) && cursor.isNull(_cursorIndexOfFkId))) {
                final String _tmpFkName;
                if (cursor.isNull(_cursorIndexOfFkName)) {
                  _tmpFkName = null;
                } else {
                  _tmpFkName = cursor.getString(_cursorIndexOfFkName);
                }
                final Integer _tmp_4;
                if (cursor.isNull(_cursorIndexOfFkState)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = cursor.getInt(_cursorIndexOfFkState);
                }
                final FunctionKeyState _tmpFkState = __converters.intToFunctionKeyState(_tmp_4);
                final Integer _tmp_5;
                if (cursor.isNull(_cursorIndexOfFkType)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = cursor.getInt(_cursorIndexOfFkType);
                }
                final FunctionKeyType _tmpFkType = __converters.intToFunctionKeyType(_tmp_5);
                final String _tmpFkJabberId;
                if (cursor.isNull(_cursorIndexOfFkJabberId)) {
                  _tmpFkJabberId = null;
                } else {
                  _tmpFkJabberId = cursor.getString(_cursorIndexOfFkJabberId);
                }
                final String _tmpFkEmail;
                if (cursor.isNull(_cursorIndexOfFkEmail)) {
                  _tmpFkEmail = null;
                } else {
                  _tmpFkEmail = cursor.getString(_cursorIndexOfFkEmail);
                }
                final String _tmpFkPhoneOne;
                if (cursor.isNull(_cursorIndexOfFkPhoneOne)) {
                  _tmpFkPhoneOne = null;
                } else {
                  _tmpFkPhoneOne = cursor.getString(_cursorIndexOfFkPhoneOne);
                }
                final String _tmpFkPhoneTwo;
                if (cursor.isNull(_cursorIndexOfFkPhoneTwo)) {
                  _tmpFkPhoneTwo = null;
                } else {
                  _tmpFkPhoneTwo = cursor.getString(_cursorIndexOfFkPhoneTwo);
                }
                final String _tmpFkPhoneMobile;
                if (cursor.isNull(_cursorIndexOfFkPhoneMobile)) {
                  _tmpFkPhoneMobile = null;
                } else {
                  _tmpFkPhoneMobile = cursor.getString(_cursorIndexOfFkPhoneMobile);
                }
                final String _tmpFkPhoneHome;
                if (cursor.isNull(_cursorIndexOfFkPhoneHome)) {
                  _tmpFkPhoneHome = null;
                } else {
                  _tmpFkPhoneHome = cursor.getString(_cursorIndexOfFkPhoneHome);
                }
                final String _tmpFkPhoneInternal;
                if (cursor.isNull(_cursorIndexOfFkPhoneInternal)) {
                  _tmpFkPhoneInternal = null;
                } else {
                  _tmpFkPhoneInternal = cursor.getString(_cursorIndexOfFkPhoneInternal);
                }
                final String _tmpFkFax;
                if (cursor.isNull(_cursorIndexOfFkFax)) {
                  _tmpFkFax = null;
                } else {
                  _tmpFkFax = cursor.getString(_cursorIndexOfFkFax);
                }
                final String _tmpFkImageHash;
                if (cursor.isNull(_cursorIndexOfFkImageHash)) {
                  _tmpFkImageHash = null;
                } else {
                  _tmpFkImageHash = cursor.getString(_cursorIndexOfFkImageHash);
                }
                final int _tmpFkPosition;
                _tmpFkPosition = cursor.getInt(_cursorIndexOfFkPosition);
                final Integer _tmp_6;
                if (cursor.isNull(_cursorIndexOfFkChatState)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = cursor.getInt(_cursorIndexOfFkChatState);
                }
                final ChatPresence _tmpFkChatState = __converters.intToChatPresence(_tmp_6);
                final Integer _tmp_7;
                if (cursor.isNull(_cursorIndexOfFkTelephonyState)) {
                  _tmp_7 = null;
                } else {
                  _tmp_7 = cursor.getInt(_cursorIndexOfFkTelephonyState);
                }
                final TelephonyState _tmpFkTelephonyState = __converters.intToTelephonyState(_tmp_7);
                final String _tmpFkLastLoadedImageHash;
                if (cursor.isNull(_cursorIndexOfFkLastLoadedImageHash)) {
                  _tmpFkLastLoadedImageHash = null;
                } else {
                  _tmpFkLastLoadedImageHash = cursor.getString(_cursorIndexOfFkLastLoadedImageHash);
                }
                final boolean _tmpFkDoNotDisturb;
                final int _tmp_8;
                _tmp_8 = cursor.getInt(_cursorIndexOfFkDoNotDisturb);
                _tmpFkDoNotDisturb = _tmp_8 != 0;
                final String _tmpFkId;
                if (cursor.isNull(_cursorIndexOfFkId)) {
                  _tmpFkId = null;
                } else {
                  _tmpFkId = cursor.getString(_cursorIndexOfFkId);
                }
                _tmpFunctionKey = new DbFunctionKey(_tmpFkName,_tmpFkState,_tmpFkType,_tmpFkJabberId,_tmpFkEmail,_tmpFkPhoneOne,_tmpFkPhoneTwo,_tmpFkPhoneMobile,_tmpFkPhoneHome,_tmpFkPhoneInternal,_tmpFkFax,_tmpFkImageHash,_tmpFkPosition,_tmpFkChatState,_tmpFkTelephonyState,_tmpFkLastLoadedImageHash,_tmpFkDoNotDisturb,_tmpFkId);
              } else {
                _tmpFunctionKey = null;
              }
              _item_1 = new DbJournalEntryWithFunctionKey(_tmpJournalEntry,_tmpFunctionKey);
              _result.add(_item_1);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Blocking read of every _id stored for one type, newest start_time first; a null _id shows up
   * as a null list element, and no match gives an empty list.
   */
  @Override
  public List<String> getIds(final JournalEntryType type) {
    final String _sql = "SELECT _id FROM JOURNAL_ENTRY_TABLE WHERE type = ? ORDER BY start_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Type converted like everywhere else; a null conversion binds NULL and gives an empty list.
    final Integer _tmp = __converters.journalEntryTypeToInt(type);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Presized from the cursor count; one string per row.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Column 0 is _id, the only selected column.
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
   * Blocking read of the jabber_id of each row of one type, newest first. Values are not
   * deduplicated: two rows with the same jabber_id give it twice, and rows without a jabber_id
   * give null elements.
   */
  @Override
  public List<String> getJabberIds(final JournalEntryType type) {
    final String _sql = "SELECT jabber_id FROM JOURNAL_ENTRY_TABLE WHERE type = ? ORDER BY start_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Integer _tmp = __converters.journalEntryTypeToInt(type);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same single-column read as getIds, with column 0 holding jabber_id.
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

  /**
   * Deferred delete of every journal row whose _id is in ids, whatever its type; the SQL is built
   * on each subscription, so the list is read at subscribe time, not when this method is called.
   */
  @Override
  public Completable deleteItemByIds(final List<String> ids) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Built inside the callable because the placeholder count depends on ids.size() at that
        // moment.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM JOURNAL_ENTRY_TABLE WHERE _id IN (");
        // One placeholder per id, e.g. three ids give IN (?,?,?); an empty list gives IN () and
        // deletes nothing.
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled directly from the database on every run instead of through a shared helper,
        // since the SQL text changes with the list size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Bound in list order; a null id matches no _id, and a repeated id deletes nothing extra,
        // because each row is removed at most once.
        for (String _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex ++;
        }
        // Binding happens before the transaction starts; only the execution itself runs inside it.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  /**
   * Reports that no type-converter instances have to be supplied from outside; the only converter
   * used here is the Converters field, which this class creates itself.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
