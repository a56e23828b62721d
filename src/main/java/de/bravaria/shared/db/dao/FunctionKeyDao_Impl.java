/*
 * Stores, changes, deletes and reads DbFunctionKey rows in FUNCTION_KEY_TABLE on behalf of the
 * abstract FunctionKeyDao it extends, mapping each entity to eighteen columns and back. Writes go
 * through four entity adapters and two shared statements, all built once in the constructor
 * against the same RoomDatabase. Each write runs inside its own begin, mark-successful, end
 * transaction, so an exception rolls that write back. Most methods return RxJava Single, Maybe or
 * Completable values whose callables do nothing until subscribed and repeat their work on each
 * subscription; insertSynchronously, insertAllSynchronously and getNameFromJabberId run directly
 * on the calling thread instead. One Converters instance turns the enum fields into nullable
 * integers on the way in and turns stored integers back into enums on the way out.
 */
package de.bravaria.shared.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.bravaria.integration.uci.java.v30.values.ChatPresence;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyState;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType;
import de.bravaria.integration.uci.java.v30.values.TelephonyState;
import de.bravaria.shared.db.Converters;
import de.bravaria.shared.db.entities.DbFunctionKey;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Unchecked warnings are suppressed because the adapter fields below are declared with the raw
 * EntityInsertionAdapter and EntityDeletionOrUpdateAdapter types, while the instances assigned to
 * them are typed for DbFunctionKey.
 */
@SuppressWarnings("unchecked")
public final class FunctionKeyDao_Impl extends FunctionKeyDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against; its
   * beginTransaction and endTransaction calls bracket each write.
   */
  private final RoomDatabase __db;

  /**
   * One converter instance is shared by all bind and read paths. Wherever it returns null for an
   * enum, the bind code stores SQL NULL instead of a number.
   */
  private final Converters __converters = new Converters();

  /**
   * INSERT OR IGNORE adapter used by insert, insertSynchronously, insertIgnoreId, insertAll and
   * insertAllSynchronously. A row that conflicts with an existing constraint is skipped rather
   * than raising an error, so data already stored is left untouched.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDbFunctionKey;

  /**
   * INSERT OR REPLACE adapter used by insertOrUpdateFunctionKey and insertFunctionKeys. On a
   * constraint conflict SQLite removes the old row and writes the new one, so every column is
   * overwritten, including columns the caller left null.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDbFunctionKey_1;

  /**
   * Deletes by fk_id only; every other field of the entity passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDbFunctionKey;

  /**
   * Rewrites all eighteen columns of the row whose fk_id equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDbFunctionKey;

  /**
   * Compiled once and handed out through acquire and release for each call of
   * updateLastLoadedImageHash.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastLoadedImageHash;

  /**
   * Used by deleteAllNotifications. Its SQL has no WHERE clause, so running it empties the whole
   * function key table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNotifications;

  /**
   * Only wires the adapters and shared statements to the given database; no row is read or written
   * until a DAO method uses them.
   */
  public FunctionKeyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert that keeps the existing row when the new one conflicts with it.
    this.__insertionAdapterOfDbFunctionKey = new EntityInsertionAdapter<DbFunctionKey>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the 1-based bind indices used in bind below: fk_name is 1,
        // fk_position is 13, fk_do_not_disturb is 17 and fk_id is 18.
        return "INSERT OR IGNORE INTO `FUNCTION_KEY_TABLE` (`fk_name`,`fk_state`,`fk_type`,`fk_jabber_id`,`fk_email`,`fk_phone_one`,`fk_phone_two`,`fk_phone_mobile`,`fk_phone_home`,`fk_phone_internal`,`fk_fax`,`fk_image_hash`,`fk_position`,`fk_chat_state`,`fk_telephony_state`,`fk_last_loaded_image_hash`,`fk_do_not_disturb`,`fk_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbFunctionKey value) {
        // Every nullable String follows the same pattern: NULL is bound when the getter returns
        // null, so bindString is only ever called with a real value.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        final Integer _tmp;
        // The enum state becomes an Integer through the converter. A null result is stored as SQL
        // NULL rather than as a number.
        _tmp = __converters.functionKeyStateToInt(value.getState());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Integer _tmp_1;
        // The type is converted the same way. getNameFromJabberId and loadNameFromJabberId later
        // compare fk_type against the integer this converter produces, so the mapping must stay
        // stable.
        _tmp_1 = __converters.functionKeyTypeToInt(value.getType());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        if (value.getJabberId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getJabberId());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        if (value.getPhoneNumberOne() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhoneNumberOne());
        }
        if (value.getPhoneNumberTwo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPhoneNumberTwo());
        }
        if (value.getPhoneNumberMobile() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhoneNumberMobile());
        }
        if (value.getPhoneNumberHome() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPhoneNumberHome());
        }
        if (value.getPhoneNumberInternal() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPhoneNumberInternal());
        }
        if (value.getFax() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFax());
        }
        if (value.getImageHash() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImageHash());
        }
        // Position is a primitive, so it is always bound as a number and never as NULL.
        stmt.bindLong(13, value.getPosition());
        final Integer _tmp_2;
        // Chat presence and telephony state each pass through their own converter, and a null
        // conversion result binds NULL at indices 14 and 15.
        _tmp_2 = __converters.chatPresenceToInt(value.getChatState());
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_2);
        }
        final Integer _tmp_3;
        _tmp_3 = __converters.telephonyStateToInt(value.getTelephonyState());
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_3);
        }
        if (value.getLastLoadedImageHash() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLastLoadedImageHash());
        }
        final int _tmp_4;
        // The boolean is stored as an integer. For example, a key with do-not-disturb on gets
        // fk_do_not_disturb = 1, and one with it off gets 0.
        _tmp_4 = value.getDoNotDisturbSetting() ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        // The id is bound last to match fk_id at the end of the column list. A null id is bound as
        // NULL.
        if (value.get_id() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.get_id());
        }
      }
    };
    // Same binding as the ignore adapter; only the conflict clause in its SQL differs. Any column
    // change has to be made in this adapter, the ignore adapter and the update adapter alike.
    this.__insertionAdapterOfDbFunctionKey_1 = new EntityInsertionAdapter<DbFunctionKey>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a key written here always ends up stored with exactly these values,
        // whether or not a conflicting row existed before.
        return "INSERT OR REPLACE INTO `FUNCTION_KEY_TABLE` (`fk_name`,`fk_state`,`fk_type`,`fk_jabber_id`,`fk_email`,`fk_phone_one`,`fk_phone_two`,`fk_phone_mobile`,`fk_phone_home`,`fk_phone_internal`,`fk_fax`,`fk_image_hash`,`fk_position`,`fk_chat_state`,`fk_telephony_state`,`fk_last_loaded_image_hash`,`fk_do_not_disturb`,`fk_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbFunctionKey value) {
        // This bind must stay index-for-index identical to the ignore adapter's, or the two insert
        // paths would store different values for the same entity.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        final Integer _tmp;
        _tmp = __converters.functionKeyStateToInt(value.getState());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = __converters.functionKeyTypeToInt(value.getType());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        if (value.getJabberId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getJabberId());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        if (value.getPhoneNumberOne() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhoneNumberOne());
        }
        if (value.getPhoneNumberTwo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPhoneNumberTwo());
        }
        if (value.getPhoneNumberMobile() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhoneNumberMobile());
        }
        if (value.getPhoneNumberHome() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPhoneNumberHome());
        }
        if (value.getPhoneNumberInternal() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPhoneNumberInternal());
        }
        if (value.getFax() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFax());
        }
        if (value.getImageHash() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImageHash());
        }
        stmt.bindLong(13, value.getPosition());
        final Integer _tmp_2;
        _tmp_2 = __converters.chatPresenceToInt(value.getChatState());
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_2);
        }
        final Integer _tmp_3;
        _tmp_3 = __converters.telephonyStateToInt(value.getTelephonyState());
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_3);
        }
        if (value.getLastLoadedImageHash() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLastLoadedImageHash());
        }
        final int _tmp_4;
        _tmp_4 = value.getDoNotDisturbSetting() ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        if (value.get_id() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.get_id());
        }
      }
    };
    // Delete adapter, used by delete(item).
    this.__deletionAdapterOfDbFunctionKey = new EntityDeletionOrUpdateAdapter<DbFunctionKey>(__db) {
      @Override
      public String createQuery() {
        // Only fk_id is matched. A DbFunctionKey with a null id binds NULL, and since NULL never
        // compares equal in SQL, nothing is deleted.
        return "DELETE FROM `FUNCTION_KEY_TABLE` WHERE `fk_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbFunctionKey value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.get_id());
        }
      }
    };
    // Update adapter, used by update(item).
    this.__updateAdapterOfDbFunctionKey = new EntityDeletionOrUpdateAdapter<DbFunctionKey>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and undo its changes. That
        // failure surfaces as an exception from update() and prevents the transaction from being
        // marked successful.
        return "UPDATE OR ABORT `FUNCTION_KEY_TABLE` SET `fk_name` = ?,`fk_state` = ?,`fk_type` = ?,`fk_jabber_id` = ?,`fk_email` = ?,`fk_phone_one` = ?,`fk_phone_two` = ?,`fk_phone_mobile` = ?,`fk_phone_home` = ?,`fk_phone_internal` = ?,`fk_fax` = ?,`fk_image_hash` = ?,`fk_position` = ?,`fk_chat_state` = ?,`fk_telephony_state` = ?,`fk_last_loaded_image_hash` = ?,`fk_do_not_disturb` = ?,`fk_id` = ? WHERE `fk_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbFunctionKey value) {
        // Indices 1 to 17 mirror the insert bind exactly, because the SET list repeats the insert
        // column order.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        final Integer _tmp;
        _tmp = __converters.functionKeyStateToInt(value.getState());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = __converters.functionKeyTypeToInt(value.getType());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        if (value.getJabberId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getJabberId());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        if (value.getPhoneNumberOne() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhoneNumberOne());
        }
        if (value.getPhoneNumberTwo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPhoneNumberTwo());
        }
        if (value.getPhoneNumberMobile() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhoneNumberMobile());
        }
        if (value.getPhoneNumberHome() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPhoneNumberHome());
        }
        if (value.getPhoneNumberInternal() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPhoneNumberInternal());
        }
        if (value.getFax() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFax());
        }
        if (value.getImageHash() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImageHash());
        }
        stmt.bindLong(13, value.getPosition());
        final Integer _tmp_2;
        _tmp_2 = __converters.chatPresenceToInt(value.getChatState());
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_2);
        }
        final Integer _tmp_3;
        _tmp_3 = __converters.telephonyStateToInt(value.getTelephonyState());
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_3);
        }
        if (value.getLastLoadedImageHash() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLastLoadedImageHash());
        }
        final int _tmp_4;
        _tmp_4 = value.getDoNotDisturbSetting() ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        // Parameter 18 sets fk_id and parameter 19 selects the row by it. Both come from the same
        // get_id(), so this update never changes a row's id: a key with id X only touches the row
        // already stored as X.
        if (value.get_id() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.get_id());
        }
        if (value.get_id() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.get_id());
        }
      }
    };
    // Shared statement behind updateLastLoadedImageHash.
    this.__preparedStmtOfUpdateLastLoadedImageHash = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every row that has the given jabber id is changed, not just the first one.
        String _query = "UPDATE FUNCTION_KEY_TABLE SET fk_last_loaded_image_hash = ? WHERE fk_jabber_id = ?";
        return _query;
      }
    };
    // Shared statement behind deleteAllNotifications.
    this.__preparedStmtOfDeleteAllNotifications = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM FUNCTION_KEY_TABLE";
        return _query;
      }
    };
  }

  @Override
  public Single<Long> insert(final DbFunctionKey item) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // setTransactionSuccessful is only reached if the insert did not throw. endTransaction in
        // finally then commits, or rolls back when an exception skipped the success mark.
        __db.beginTransaction();
        try {
          Long _result = __insertionAdapterOfDbFunctionKey.insertAndReturnId(item);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void insertSynchronously(final DbFunctionKey item) {
    // Room's check that this blocking call is not made from inside a suspending transaction, done
    // before the transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbFunctionKey.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable insertIgnoreId(final DbFunctionKey item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDbFunctionKey.insert(item);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable insertAll(final List<? extends DbFunctionKey> items) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDbFunctionKey.insert(items);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public void insertAllSynchronously(final List<? extends DbFunctionKey> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbFunctionKey.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<Long> insertOrUpdateFunctionKey(final DbFunctionKey functionKey) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          Long _result = __insertionAdapterOfDbFunctionKey_1.insertAndReturnId(functionKey);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insertFunctionKeys(final List<DbFunctionKey> functionKeys) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDbFunctionKey_1.insert(functionKeys);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable delete(final DbFunctionKey item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfDbFunctionKey.handle(item);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable update(final DbFunctionKey item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfDbFunctionKey.handle(item);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable updateLastLoadedImageHash(final String jabberId,
      final String lastLoadedImageHash) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired and bound before the transaction starts.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastLoadedImageHash.acquire();
        // Index 1 is the SET value and index 2 the WHERE value, matching the order of the ? marks
        // in the SQL, which is the reverse of the parameter order of this method.
        int _argIndex = 1;
        if (lastLoadedImageHash == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, lastLoadedImageHash);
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
          // Releasing after endTransaction, inside finally, returns the shared statement for the
          // next caller even when executeUpdateDelete throws.
          __db.endTransaction();
          __preparedStmtOfUpdateLastLoadedImageHash.release(_stmt);
        }
        return null;
      }
    });
  }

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
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllNotifications.release(_stmt);
        }
        return null;
      }
    });
  }

  @Override
  public Maybe<DbFunctionKey> getFunctionKeyWithJabberId(final String jabberId) {
    final String _sql = "SELECT * FROM FUNCTION_KEY_TABLE WHERE fk_jabber_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (jabberId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jabberId);
    }
    return Maybe.fromCallable(new Callable<DbFunctionKey>() {
      @Override
      public DbFunctionKey call() throws Exception {
        // Reads without opening a transaction; the cursor covers all columns of the matching rows.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, so the reads below do not depend
          // on the column order of SELECT *. A missing column throws instead of reading the wrong
          // data.
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_name");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_state");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_type");
          final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_jabber_id");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_email");
          final int _cursorIndexOfPhoneNumberOne = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_one");
          final int _cursorIndexOfPhoneNumberTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_two");
          final int _cursorIndexOfPhoneNumberMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_mobile");
          final int _cursorIndexOfPhoneNumberHome = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_home");
          final int _cursorIndexOfPhoneNumberInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_internal");
          final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_fax");
          final int _cursorIndexOfImageHash = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_image_hash");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_position");
          final int _cursorIndexOfChatState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_chat_state");
          final int _cursorIndexOfTelephonyState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_telephony_state");
          final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_last_loaded_image_hash");
          final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_do_not_disturb");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_id");
          final DbFunctionKey _result;
          // moveToFirst is false on an empty result, which is the no-match case handled in the
          // else branch.
          if(_cursor.moveToFirst()) {
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final FunctionKeyState _tmpState;
            final Integer _tmp;
            // A NULL state column is handed to the converter as a null Integer rather than being
            // read as a number.
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfState);
            }
            _tmpState = __converters.intToFunctionKeyState(_tmp);
            final FunctionKeyType _tmpType;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfType);
            }
            _tmpType = __converters.intToFunctionKeyType(_tmp_1);
            final String _tmpJabberId;
            if (_cursor.isNull(_cursorIndexOfJabberId)) {
              _tmpJabberId = null;
            } else {
              _tmpJabberId = _cursor.getString(_cursorIndexOfJabberId);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpPhoneNumberOne;
            if (_cursor.isNull(_cursorIndexOfPhoneNumberOne)) {
              _tmpPhoneNumberOne = null;
            } else {
              _tmpPhoneNumberOne = _cursor.getString(_cursorIndexOfPhoneNumberOne);
            }
            final String _tmpPhoneNumberTwo;
            if (_cursor.isNull(_cursorIndexOfPhoneNumberTwo)) {
              _tmpPhoneNumberTwo = null;
            } else {
              _tmpPhoneNumberTwo = _cursor.getString(_cursorIndexOfPhoneNumberTwo);
            }
            final String _tmpPhoneNumberMobile;
            if (_cursor.isNull(_cursorIndexOfPhoneNumberMobile)) {
              _tmpPhoneNumberMobile = null;
            } else {
              _tmpPhoneNumberMobile = _cursor.getString(_cursorIndexOfPhoneNumberMobile);
            }
            final String _tmpPhoneNumberHome;
            if (_cursor.isNull(_cursorIndexOfPhoneNumberHome)) {
              _tmpPhoneNumberHome = null;
            } else {
              _tmpPhoneNumberHome = _cursor.getString(_cursorIndexOfPhoneNumberHome);
            }
            final String _tmpPhoneNumberInternal;
            if (_cursor.isNull(_cursorIndexOfPhoneNumberInternal)) {
              _tmpPhoneNumberInternal = null;
            } else {
              _tmpPhoneNumberInternal = _cursor.getString(_cursorIndexOfPhoneNumberInternal);
            }
            final String _tmpFax;
            if (_cursor.isNull(_cursorIndexOfFax)) {
              _tmpFax = null;
            } else {
              _tmpFax = _cursor.getString(_cursorIndexOfFax);
            }
            final String _tmpImageHash;
            if (_cursor.isNull(_cursorIndexOfImageHash)) {
              _tmpImageHash = null;
            } else {
              _tmpImageHash = _cursor.getString(_cursorIndexOfImageHash);
            }
            final int _tmpPosition;
            // Position has no NULL check and is read straight as an int, mirroring the primitive
            // bind on the write side.
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final ChatPresence _tmpChatState;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfChatState)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfChatState);
            }
            _tmpChatState = __converters.intToChatPresence(_tmp_2);
            final TelephonyState _tmpTelephonyState;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTelephonyState)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfTelephonyState);
            }
            _tmpTelephonyState = __converters.intToTelephonyState(_tmp_3);
            final String _tmpLastLoadedImageHash;
            if (_cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
              _tmpLastLoadedImageHash = null;
            } else {
              _tmpLastLoadedImageHash = _cursor.getString(_cursorIndexOfLastLoadedImageHash);
            }
            final boolean _tmpDoNotDisturb;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDoNotDisturb);
            // Any nonzero stored value reads as true. For example, 1 gives true and 0 gives false.
            _tmpDoNotDisturb = _tmp_4 != 0;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            // Arguments are positional and follow the same order as the insert column list, from
            // name first to id last.
            _result = new DbFunctionKey(_tmpName,_tmpState,_tmpType,_tmpJabberId,_tmpEmail,_tmpPhoneNumberOne,_tmpPhoneNumberTwo,_tmpPhoneNumberMobile,_tmpPhoneNumberHome,_tmpPhoneNumberInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpChatState,_tmpTelephonyState,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The bound query is kept, because a later subscription
          // reruns it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<DbFunctionKey> getFunctionKey(final String jabberId) {
    final String _sql = "SELECT * FROM FUNCTION_KEY_TABLE WHERE fk_jabber_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (jabberId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jabberId);
    }
    return RxRoom.createSingle(new Callable<DbFunctionKey>() {
      @Override
      public DbFunctionKey call() throws Exception {
        // The query runs anew on each subscription with the jabberId bound at call time.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_name");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_state");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_type");
          final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_jabber_id");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_email");
          final int _cursorIndexOfPhoneNumberOne = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_one");
          final int _cursorIndexOfPhoneNumberTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_two");
          final int _cursorIndexOfPhoneNumberMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_mobile");
          final int _cursorIndexOfPhoneNumberHome = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_home");
          final int _cursorIndexOfPhoneNumberInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_internal");
          final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_fax");
          final int _cursorIndexOfImageHash = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_image_hash");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_position");
          final int _cursorIndexOfChatState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_chat_state");
          final int _cursorIndexOfTelephonyState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_telephony_state");
          final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_last_loaded_image_hash");
          final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_do_not_disturb");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_id");
          final DbFunctionKey _result;
          // If several rows match, only the first one is mapped, just as in the Maybe variant.
          if(_cursor.moveToFirst()) {
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final FunctionKeyState _tmpState;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfState);
            }
            _tmpState = __converters.intToFunctionKeyState(_tmp);
            final FunctionKeyType _tmpType;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfType);
            }
            _tmpType = __converters.intToFunctionKeyType(_tmp_1);
            final String _tmpJabberId;
            if (_cursor.isNull(_cursorIndexOfJabberId)) {
              _tmpJabberId = null;
            } else {
              _tmpJabberId = _cursor.getString(_cursorIndexOfJabberId);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpPhoneNumberOne;
            if (_cursor.isNull(_cursorIndexOfPhoneNumberOne)) {
              _tmpPhoneNumberOne = null;
            } else {
              _tmpPhoneNumberOne = _cursor.getString(_cursorIndexOfPhoneNumberOne);
            }
            final String _tmpPhoneNumberTwo;
            if (_cursor.isNull(_cursorIndexOfPhoneNumberTwo)) {
              _tmpPhoneNumberTwo = null;
            } else {
              _tmpPhoneNumberTwo = _cursor.getString(_cursorIndexOfPhoneNumberTwo);
            }
            final String _tmpPhoneNumberMobile;
            if (_cursor.isNull(_cursorIndexOfPhoneNumberMobile)) {
              _tmpPhoneNumberMobile = null;
            } else {
              _tmpPhoneNumberMobile = _cursor.getString(_cursorIndexOfPhoneNumberMobile);
            }
            final String _tmpPhoneNumberHome;
            if (_cursor.isNull(_cursorIndexOfPhoneNumberHome)) {
              _tmpPhoneNumberHome = null;
            } else {
              _tmpPhoneNumberHome = _cursor.getString(_cursorIndexOfPhoneNumberHome);
            }
            final String _tmpPhoneNumberInternal;
            if (_cursor.isNull(_cursorIndexOfPhoneNumberInternal)) {
              _tmpPhoneNumberInternal = null;
            } else {
              _tmpPhoneNumberInternal = _cursor.getString(_cursorIndexOfPhoneNumberInternal);
            }
            final String _tmpFax;
            if (_cursor.isNull(_cursorIndexOfFax)) {
              _tmpFax = null;
            } else {
              _tmpFax = _cursor.getString(_cursorIndexOfFax);
            }
            final String _tmpImageHash;
            if (_cursor.isNull(_cursorIndexOfImageHash)) {
              _tmpImageHash = null;
            } else {
              _tmpImageHash = _cursor.getString(_cursorIndexOfImageHash);
            }
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final ChatPresence _tmpChatState;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfChatState)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfChatState);
            }
            _tmpChatState = __converters.intToChatPresence(_tmp_2);
            final TelephonyState _tmpTelephonyState;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTelephonyState)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfTelephonyState);
            }
            _tmpTelephonyState = __converters.intToTelephonyState(_tmp_3);
            final String _tmpLastLoadedImageHash;
            if (_cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
              _tmpLastLoadedImageHash = null;
            } else {
              _tmpLastLoadedImageHash = _cursor.getString(_cursorIndexOfLastLoadedImageHash);
            }
            final boolean _tmpDoNotDisturb;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDoNotDisturb);
            _tmpDoNotDisturb = _tmp_4 != 0;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _result = new DbFunctionKey(_tmpName,_tmpState,_tmpType,_tmpJabberId,_tmpEmail,_tmpPhoneNumberOne,_tmpPhoneNumberTwo,_tmpPhoneNumberMobile,_tmpPhoneNumberHome,_tmpPhoneNumberInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpChatState,_tmpTelephonyState,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId);
          } else {
            _result = null;
          }
          // Turning the missing row into EmptyResultSetException gives subscribers an error
          // carrying the SQL text instead of a null value.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed even when the empty-result exception is thrown above.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public String getNameFromJabberId(final String jabberId, final FunctionKeyType functionKeyType) {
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
    // Converted with the same converter the writers use, so the comparison is against the integer
    // stored in fk_type. If the converter yields null, NULL is bound and no row can match.
    _tmp = __converters.functionKeyTypeToInt(functionKeyType);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // Checks that this blocking read is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        final String _tmp_1;
        // Column 0 is fk_name, the only column selected.
        if (_cursor.isNull(0)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(0);
        }
        _result = _tmp_1;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Unlike the reactive reads, this query is released right after use, because it runs exactly
      // once.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Maybe<String> loadNameFromJabberId(final String jabberId,
      final FunctionKeyType functionKeyType) {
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
    _tmp = __converters.functionKeyTypeToInt(functionKeyType);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    return Maybe.fromCallable(new Callable<String>() {
      @Override
      public String call() throws Exception {
        // Reruns on each subscription, reusing the arguments bound when the method was called.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if(_cursor.moveToFirst()) {
            final String _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<DbFunctionKey>> getAllFunctionKeys() {
    final String _sql = "SELECT * FROM FUNCTION_KEY_TABLE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<DbFunctionKey>>() {
      @Override
      public List<DbFunctionKey> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_name");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_state");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_type");
          final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_jabber_id");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_email");
          final int _cursorIndexOfPhoneNumberOne = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_one");
          final int _cursorIndexOfPhoneNumberTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_two");
          final int _cursorIndexOfPhoneNumberMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_mobile");
          final int _cursorIndexOfPhoneNumberHome = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_home");
          final int _cursorIndexOfPhoneNumberInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_internal");
          final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_fax");
          final int _cursorIndexOfImageHash = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_image_hash");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_position");
          final int _cursorIndexOfChatState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_chat_state");
          final int _cursorIndexOfTelephonyState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_telephony_state");
          final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_last_loaded_image_hash");
          final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_do_not_disturb");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_id");
          // Capacity is set to the row count so the list does not need to grow while it is filled.
          final List<DbFunctionKey> _result = new ArrayList<DbFunctionKey>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once and
          // the loop stops after the last one.
          while(_cursor.moveToNext()) {
            final DbFunctionKey _item;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final FunctionKeyState _tmpState;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfState);
            }
            _tmpState = __converters.intToFunctionKeyState(_tmp);
            final FunctionKeyType _tmpType;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfType);
            }
            _tmpType = __converters.intToFunctionKeyType(_tmp_1);
            final String _tmpJabberId;
            if (_cursor.isNull(_cursorIndexOfJabberId)) {
              _tmpJabberId = null;
            } else {
              _tmpJabberId = _cursor.getString(_cursorIndexOfJabberId);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpPhoneNumberOne;
            if (_cursor.isNull(_cursorIndexOfPhoneNumberOne)) {
              _tmpPhoneNumberOne = null;
            } else {
              _tmpPhoneNumberOne = _cursor.getString(_cursorIndexOfPhoneNumberOne);
            }
            final String _tmpPhoneNumberTwo;
            if (_cursor.isNull(_cursorIndexOfPhoneNumberTwo)) {
              _tmpPhoneNumberTwo = null;
            } else {
              _tmpPhoneNumberTwo = _cursor.getString(_cursorIndexOfPhoneNumberTwo);
            }
            final String _tmpPhoneNumberMobile;
            if (_cursor.isNull(_cursorIndexOfPhoneNumberMobile)) {
              _tmpPhoneNumberMobile = null;
            } else {
              _tmpPhoneNumberMobile = _cursor.getString(_cursorIndexOfPhoneNumberMobile);
            }
            final String _tmpPhoneNumberHome;
            if (_cursor.isNull(_cursorIndexOfPhoneNumberHome)) {
              _tmpPhoneNumberHome = null;
            } else {
              _tmpPhoneNumberHome = _cursor.getString(_cursorIndexOfPhoneNumberHome);
            }
            final String _tmpPhoneNumberInternal;
            if (_cursor.isNull(_cursorIndexOfPhoneNumberInternal)) {
              _tmpPhoneNumberInternal = null;
            } else {
              _tmpPhoneNumberInternal = _cursor.getString(_cursorIndexOfPhoneNumberInternal);
            }
            final String _tmpFax;
            if (_cursor.isNull(_cursorIndexOfFax)) {
              _tmpFax = null;
            } else {
              _tmpFax = _cursor.getString(_cursorIndexOfFax);
            }
            final String _tmpImageHash;
            if (_cursor.isNull(_cursorIndexOfImageHash)) {
              _tmpImageHash = null;
            } else {
              _tmpImageHash = _cursor.getString(_cursorIndexOfImageHash);
            }
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final ChatPresence _tmpChatState;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfChatState)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfChatState);
            }
            _tmpChatState = __converters.intToChatPresence(_tmp_2);
            final TelephonyState _tmpTelephonyState;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTelephonyState)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfTelephonyState);
            }
            _tmpTelephonyState = __converters.intToTelephonyState(_tmp_3);
            final String _tmpLastLoadedImageHash;
            if (_cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
              _tmpLastLoadedImageHash = null;
            } else {
              _tmpLastLoadedImageHash = _cursor.getString(_cursorIndexOfLastLoadedImageHash);
            }
            final boolean _tmpDoNotDisturb;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDoNotDisturb);
            // Same nonzero-means-true rule as the single-row reads.
            _tmpDoNotDisturb = _tmp_4 != 0;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            // Built from the same positional argument order as the other reads, so all three
            // mapping blocks must change together if a column is added.
            _item = new DbFunctionKey(_tmpName,_tmpState,_tmpType,_tmpJabberId,_tmpEmail,_tmpPhoneNumberOne,_tmpPhoneNumberTwo,_tmpPhoneNumberMobile,_tmpPhoneNumberHome,_tmpPhoneNumberInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpChatState,_tmpTelephonyState,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reports that this DAO needs no type converter instances supplied from outside; the only
   * converter it uses is created directly in the __converters field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
