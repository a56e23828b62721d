/*
 * Stores and reads avatar rows, each holding an image hash and a last-accessed UTC timestamp, in
 * AVATAR_TABLE through Room. The constructor builds every insert, delete and update statement
 * once, and the methods reuse them. Each write runs exactly one adapter or shared-statement call
 * inside its own transaction. The RxJava variants defer that work until subscription, while the
 * synchronous variants run on the calling thread. Only insertAvatarSynchronously replaces on
 * conflict; every other insert ignores conflicting rows.
 */
package de.bravaria.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.bravaria.db.entities.DbAvatar;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AvatarDao_Impl extends AvatarDao {
  private final RoomDatabase __db;

  // The replace-on-conflict adapter is used only by insertAvatarSynchronously, so a clashing row
  // is overwritten, for example to refresh its timestamp; whether a clash occurs depends on the
  // table's unique constraints.
  private final EntityInsertionAdapter<DbAvatar> __insertionAdapterOfDbAvatar;

  // The ignore-on-conflict adapter is shared by all other insert methods; a clashing row is left
  // as it was and the new values are dropped.
  private final EntityInsertionAdapter<DbAvatar> __insertionAdapterOfDbAvatar_1;

  private final EntityDeletionOrUpdateAdapter<DbAvatar> __deletionAdapterOfDbAvatar;

  private final EntityDeletionOrUpdateAdapter<DbAvatar> __updateAdapterOfDbAvatar;

  // Shared statements hand out one compiled statement per acquire, and each acquire must be paired
  // with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAvatar;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public AvatarDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbAvatar = new EntityInsertionAdapter<DbAvatar>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `AVATAR_TABLE` (`image_hash`,`last_accessed_timestamp_utc`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbAvatar value) {
        // A null hash is bound as SQL NULL rather than throwing.
        if (value.getImageHash() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getImageHash());
        }
        stmt.bindLong(2, value.getLastAccessedTimestampUtc());
      }
    };
    this.__insertionAdapterOfDbAvatar_1 = new EntityInsertionAdapter<DbAvatar>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `AVATAR_TABLE` (`image_hash`,`last_accessed_timestamp_utc`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbAvatar value) {
        if (value.getImageHash() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getImageHash());
        }
        stmt.bindLong(2, value.getLastAccessedTimestampUtc());
      }
    };
    this.__deletionAdapterOfDbAvatar = new EntityDeletionOrUpdateAdapter<DbAvatar>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `AVATAR_TABLE` WHERE `image_hash` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbAvatar value) {
        if (value.getImageHash() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getImageHash());
        }
      }
    };
    this.__updateAdapterOfDbAvatar = new EntityDeletionOrUpdateAdapter<DbAvatar>(__db) {
      @Override
      public String createQuery() {
        // The same hash is bound both as the new value and in the WHERE clause, so in effect only
        // the timestamp of the row matching that hash changes; hash "abc" with time 500 sets that
        // row's timestamp to 500.
        return "UPDATE OR ABORT `AVATAR_TABLE` SET `image_hash` = ?,`last_accessed_timestamp_utc` = ? WHERE `image_hash` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbAvatar value) {
        if (value.getImageHash() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getImageHash());
        }
        stmt.bindLong(2, value.getLastAccessedTimestampUtc());
        // Slot 3 repeats the slot 1 binding so the WHERE clause targets the row being written.
        if (value.getImageHash() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageHash());
        }
      }
    };
    this.__preparedStmtOfDeleteAvatar = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AVATAR_TABLE WHERE image_hash = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AVATAR_TABLE";
        return _query;
      }
    };
  }

  @Override
  public void insertAvatarSynchronously(final DbAvatar item) {
    // Room throws here if the caller is inside a coroutine-based transaction, because blocking
    // calls must not run there.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbAvatar.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<Long> insert(final DbAvatar item) {
    // Nothing touches the database until subscription, and any exception from the insert is
    // delivered to the subscriber as an error.
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Under OR IGNORE, an insert that is skipped because of a conflict yields -1 on Android
          // instead of a row id.
          final Long _result = __insertionAdapterOfDbAvatar_1.insertAndReturnId(item);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void insertSynchronously(final DbAvatar item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbAvatar_1.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable insertIgnoreId(final DbAvatar item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDbAvatar_1.insert(item);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insertAll(final List<? extends DbAvatar> items) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is written inside one transaction, so an exception part-way leaves none
          // of the rows committed.
          __insertionAdapterOfDbAvatar_1.insert(items);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void insertAllSynchronously(final List<? extends DbAvatar> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbAvatar_1.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable delete(final DbAvatar item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Deletes by hash only; if no row matches, nothing happens and no error is raised.
          __deletionAdapterOfDbAvatar.handle(item);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable update(final DbAvatar item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // If no row has this hash, the update changes nothing; OR ABORT fails the call only on a
          // constraint violation.
          __updateAdapterOfDbAvatar.handle(item);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void deleteAvatarSynchronously(final String imageHash) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction begins, and it is released in the
    // finally block so it returns to the pool even when execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAvatar.acquire();
    int _argIndex = 1;
    // Binding NULL makes the WHERE clause "image_hash = NULL", which SQL never treats as true, so
    // a null hash deletes nothing.
    if (imageHash == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, imageHash);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the statement is not handed out again while still in
      // use.
      __preparedStmtOfDeleteAvatar.release(_stmt);
    }
  }

  @Override
  public void clearTableSynchronously() {
    __db.assertNotSuspendingTransaction();
    // Same acquire and release pattern as deleteAvatarSynchronously, with no arguments to bind;
    // this removes every row.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  @Override
  public List<DbAvatar> getAvatarListSynchronously() {
    // Ascending order puts the least recently accessed avatars first; stored timestamps 300, 100
    // and 200 come back as 100, 200, 300.
    final String _sql = "SELECT * FROM AVATAR_TABLE ORDER BY last_accessed_timestamp_utc ASC";
    // The 0 says that the query has no bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Passing null means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The call throws if the result set lacks this column, so a schema mismatch fails loudly
      // instead of returning wrong data.
      final int _cursorIndexOfImageHash = CursorUtil.getColumnIndexOrThrow(_cursor, "image_hash");
      final int _cursorIndexOfLastAccessedTimestampUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_timestamp_utc");
      // Sizing the list from the row count avoids regrowth while the rows are copied.
      final List<DbAvatar> _result = new ArrayList<DbAvatar>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbAvatar _item;
        final String _tmpImageHash;
        // A NULL hash column is mapped to a null Java string.
        if (_cursor.isNull(_cursorIndexOfImageHash)) {
          _tmpImageHash = null;
        } else {
          _tmpImageHash = _cursor.getString(_cursorIndexOfImageHash);
        }
        final long _tmpLastAccessedTimestampUtc;
        _tmpLastAccessedTimestampUtc = _cursor.getLong(_cursorIndexOfLastAccessedTimestampUtc);
        _item = new DbAvatar(_tmpImageHash,_tmpLastAccessedTimestampUtc);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // The entity needs no type converters, so Room receives an empty list.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
